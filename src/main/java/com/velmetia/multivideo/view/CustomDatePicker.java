/*
 * Builds a dialog of five number wheels (year, month, day, hour, minute) whose limits come from
 * the start and end times parsed at construction. The year wheel spans the start and end years,
 * and the month and time wheels span their full ranges. updateDayRange resizes the day wheel to
 * the chosen month whenever the year or month changes. show sets the wheels to a time clamped into
 * range. On select, getSelectedTime reads the wheels and clamps again, and the result is formatted
 * for the listener.
 */
package com.velmetia.multivideo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.velmetia.multivideo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog of wheels to pick a date, and with setShowTime(true) the hour and minute, between a
 * start and an end time ("yyyy-MM-dd HH:mm"); the chosen time goes to the listener in the same
 * form.
 */
public class CustomDatePicker {
    /**
     * Both reading and writing use this one pattern, so input and output strings have the same
     * form.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final OnTimeSelectedListener listener;
    private final Calendar startTime;
    private final Calendar endTime;
    private final Dialog dialog;
    private final NumberPicker[] pickers;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public CustomDatePicker(Context context, OnTimeSelectedListener listener, String startTime, String endTime) {
        this.listener = listener;
        // Parsed first, while startTime is still null, so an unreadable start becomes the current
        // time.
        this.startTime = parse(startTime);
        // Parsed after startTime is set, so an unreadable end becomes the start, which collapses
        // the range to one instant.
        this.endTime = parse(endTime);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, null, false);
        dialog.setContentView(root);
        yearPicker = (NumberPicker) root.findViewById(R.id.np_year);
        monthPicker = (NumberPicker) root.findViewById(R.id.np_month);
        dayPicker = (NumberPicker) root.findViewById(R.id.np_day);
        hourPicker = (NumberPicker) root.findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) root.findViewById(R.id.np_minute);
        pickers = new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        // Only the year wheel is bounded by start and end. The month, day and time wheels allow
        // any value, and getSelectedTime clamps the result afterward.
        yearPicker.setMinValue(this.startTime.get(Calendar.YEAR));
        yearPicker.setMaxValue(this.endTime.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Sets the day limit for the wheels' initial values, the start year and month 1.
        updateDayRange();
        // Also used for the year wheel, since February's length depends on the year.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthChange);
        monthPicker.setOnValueChangedListener(monthChange);
        root.findViewById(R.id.tv_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.tv_picker_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the clamped time is formatted and sent;
                // cancel only dismisses.
                CustomDatePicker.this.listener.onTimeSelected(format.format(getSelectedTime().getTime()));
            }
        });
        // Date-only by default; the caller turns the time wheels on after construction.
        setShowTime(false);
    }

    /**
     * Shows or hides the hour and minute wheels; hidden, the time of day picked is 00:00.
     */
    public void setShowTime(boolean showTime) {
        hourPicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the wheels wrap from their last value to their first.
     */
    public void setLoop(boolean loop) {
        for (NumberPicker picker : pickers) {
            picker.setWrapSelectorWheel(loop);
        }
    }

    /**
     * Opens the dialog with the wheels at the given time, kept within the start and end.
     */
    public void show(String time) {
        // The time is clamped first, so the wheels never open outside the range; an unreadable
        // time opens at the start.
        Calendar selected = clamp(parse(time));
        yearPicker.setValue(selected.get(Calendar.YEAR));
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        // setValue doesn't fire the change listeners, so the day range is updated by hand before
        // the day is set. Otherwise a day of 31 could fall outside the old month's limit.
        updateDayRange();
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(selected.get(Calendar.MINUTE));
        dialog.show();
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // getActualMaximum gives the month's length. For example, month 2 gives 29 in a leap year
        // and 28 otherwise, and month 4 gives 30.
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar getSelectedTime() {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        // The hour wheel's visibility stands for setShowTime; when it is hidden, the time is taken
        // as 00:00.
        boolean showTime = hourPicker.getVisibility() == View.VISIBLE;
        selected.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                showTime ? hourPicker.getValue() : 0, showTime ? minutePicker.getValue() : 0);
        // Clamping can move the time of day. With the time hidden, picking the start's own day
        // gives 00:00; if the start is at 09:30, that is earlier, so the start itself, 09:30, is
        // returned.
        return clamp(selected);
    }

    private Calendar clamp(Calendar time) {
        if (time.before(startTime)) {
            // Copies are returned so that changing the result can't move the bounds.
            return (Calendar) startTime.clone();
        }
        if (time.after(endTime)) {
            return (Calendar) endTime.clone();
        }
        return time;
    }

    /**
     * A time that can't be read counts as the start (as now while the start itself is read).
     */
    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException | NullPointerException e) {
            if (startTime != null) {
                calendar.setTime(startTime.getTime());
            }
        }
        return calendar;
    }
}
