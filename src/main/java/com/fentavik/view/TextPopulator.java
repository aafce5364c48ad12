/*
 * Lays out a list of strings as a wrapping grid of tappable tag views inside a RelativeLayout and
 * tracks which ones are selected. populateSeenItRow rebuilds everything: for each string,
 * addSeenItText inflates a view and sizes it from the measured text. setSeenItLayoutParams then
 * chains that view to the right of the previous one, or starts a new row below the first view of
 * the current row, with widthCount and rowCount as running state. onClick works in single-select
 * mode (selectPos plus SelectInterface) or multi-select mode (hasSelect plus MulSelectInterface),
 * and both modes repaint the views kept in views.
 */
package com.fentavik.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TextPopulator implements View.OnClickListener {

    private String TAG = "TextPopulator";
    /**
     * Minimum text width in pixels; both constructors replace it with 50dp.
     */
    private int TEXT_LIMIT_WIDTH = 100;
    private int imaxTextWidth = 0;
    private List<String> list = new ArrayList<String>();
    private RelativeLayout parentLayout;
    /**
     * widthCount is the width used so far in the current row, rowCount the views placed since that
     * row began, windowsWidth the usable row width, and selectPos the single-mode selection, -1
     * for none.
     */
    private int widthCount = 0, rowCount = 0, windowsWidth = 0, selectPos = -1;
    private View[] views;
    private Context context;
    private boolean mulSelect;
    /**
     * Multi-select state: item indices as decimal strings, kept in the order they were picked.
     */
    private ArrayList<String> hasSelect = new ArrayList<>();

    private TextPopulator.SelectInterface callBack;
    private TextPopulator.MulSelectInterface mulCallBack;

    public interface SelectInterface {
        void select(int position);
    }

    public interface MulSelectInterface {
        void select(String position);
    }

    /**
     * Single-select mode: mulSelect stays false and taps report the index to callBack.
     */
    public TextPopulator(Context context, SelectInterface callBack) {
        this.context = context;
        this.callBack = callBack;
        TEXT_LIMIT_WIDTH = ScreenUtils.dpToPx(context, 50);
    }

    /**
     * With mulSelect true, taps toggle entries in hasSelect; the listener is attached separately
     * through setMulSelectInterface.
     */
    public TextPopulator(Context context, boolean mulSelect) {
        this.context = context;
        this.mulSelect = mulSelect;
        TEXT_LIMIT_WIDTH = ScreenUtils.dpToPx(context, 50);
    }

    private void addSeenItText(RelativeLayout allGetGroceriesLayout, String productname,
                               int i) {

        //动态实现TextView的加载内容，宽度是自己量的，已确定值为参照系
        int maxTextWidth = (int) ScreenUtils.measureTextWidth(context, productname, 14);
        // Text narrower than the limit is widened to it, so short labels share a minimum width.
        imaxTextWidth =
                maxTextWidth > TEXT_LIMIT_WIDTH ? maxTextWidth : TEXT_LIMIT_WIDTH;

        // Adds 10dp on each side, e.g. a 40dp label becomes max(40, 50) + 20 = 70dp wide.
        imaxTextWidth = imaxTextWidth + ScreenUtils.dpToPx(context, 10) * 2;

        // The extra 10dp matches the leftMargin set in setSeenItLayoutParams, so row width
        // accounting includes the gap.
        int textWidth = imaxTextWidth + ScreenUtils.dpToPx(context, 10);

        // Counted before positioning, so setSeenItLayoutParams sees this view already included in
        // rowCount.
        rowCount++;
        TextView textView = null;
        View root = LayoutInflater.from(context).inflate(R.layout.single_gray_bg_textview, null, false);
        views[i] = root;

        textView = (TextView) root.findViewById(R.id.tv_single_text);
        // The initial highlight comes from the stored selection, so a selection set before
        // populating shows once the views are built.
        if (mulSelect) {

            if (hasSelect.contains(i + "")) {
                root.findViewById(R.id.iv_bottom_tap).setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.pink_round_5_bg);
            } else {
                root.findViewById(R.id.iv_bottom_tap).setVisibility(View.GONE);
                textView.setBackgroundResource(R.drawable.gray_round_5_bg);
            }
        } else {
            if (selectPos == i) {
                root.findViewById(R.id.iv_bottom_tap).setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.pink_round_5_bg);
            } else {
                root.findViewById(R.id.iv_bottom_tap).setVisibility(View.GONE);
                textView.setBackgroundResource(R.drawable.gray_round_5_bg);
            }

        }


        textView.setText(productname);
        textView.setGravity(Gravity.CENTER);
        android.widget.RelativeLayout.LayoutParams textParams = (android.widget.RelativeLayout.LayoutParams) textView
                .getLayoutParams();
        textParams.width = imaxTextWidth;
        textView.setLayoutParams(textParams);
        // The view is added before its layout params are read, since a view inflated with a null
        // root has none until addView supplies the parent's defaults.
        allGetGroceriesLayout.addView(root);
        setSeenItLayoutParams(root, textWidth, i);
        root.setTag(i);
        root.setOnClickListener(this);
    }

    private String getMulSelectKey() {
        String key = "";
        for (int i = 0, length = hasSelect.size(); i < length; i++) {
            key += hasSelect.get(i) + ",";
        }
        // Joins in pick order without a trailing comma, e.g. ["2","0"] gives "2,0"; an empty
        // selection gives "".
        return key.length() > 0 ? key.substring(0, key.length() - 1) : key;
    }

    private void setSeenItLayoutParams(View root, int textWidth, int i) {

        android.widget.RelativeLayout.LayoutParams relativeParam = (android.widget.RelativeLayout.LayoutParams) root
                .getLayoutParams();
        // Ids start at 1 so view i can be referenced as i+1 in the rules of later views.
        root.setId(i + 1);
        // Starts a new row when the remaining width cannot fit this view including its margin.
        if (windowsWidth - widthCount < textWidth) {
            if (i == 0) {
                relativeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            } else {
                // id of the first view in the row just finished
                int pos = i + 1 - rowCount + 1;
                // The new row holds only this view, so the counters restart from it.
                rowCount = 1;
                widthCount = textWidth;
                // With items 0 to 2 on the first row, item 3 arrives with rowCount 4, so pos = 3 +
                // 1 - 4 + 1 = 1, the id of item 0.
                relativeParam.addRule(RelativeLayout.BELOW,
                        pos);
                relativeParam.addRule(
                        RelativeLayout.ALIGN_PARENT_LEFT);
            }

        } else {
            // Same row: accumulate the width and place this view to the right of the previous one,
            // top-aligned with it.
            widthCount += textWidth;
            relativeParam.addRule(RelativeLayout.ALIGN_TOP,
                    root.getId() - 1);
            relativeParam.addRule(RelativeLayout.RIGHT_OF, root.getId() - 1);
        }

        relativeParam.leftMargin = ScreenUtils.dpToPx(context, 10);
        relativeParam.bottomMargin = ScreenUtils.dpToPx(context, 10);
        root.setLayoutParams(relativeParam);
    }

    /**
     * Only resets the visuals; selectPos and hasSelect keep their values, so a later updateSelect
     * or rebuild brings the highlight back.
     */
    public void clearSelect() {
        if (views != null)
            for (int i = 0; i < views.length; i++) {
                // Goes by child index rather than by id, so it depends on the child order of the
                // inflated layout.
                ViewGroup root = (ViewGroup) views[i];
                root.getChildAt(0).setBackgroundResource(R.drawable.gray_round_5_bg);
                root.getChildAt(1).setVisibility(View.GONE);
            }
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (mulSelect) {
            // Toggles membership, so tapping a selected item unselects it.
            if (hasSelect.contains(pos + ""))
                hasSelect.remove(pos + "");
            else
                hasSelect.add(pos + "");

            if (mulCallBack != null)
                mulCallBack.select(getMulSelectKey());
            updateSelect();
        } else {
            // The views are repainted before the listener hears of the new index.
            setSelectPos(pos);
            if (callBack != null)
                callBack.select(pos);
        }
    }

    public void populateSeenItRow(RelativeLayout allGetGroceriesLayout,
                                  List<String> list) {
        this.parentLayout = allGetGroceriesLayout;
        // Old views are removed even when the new list is empty, so a null or empty list leaves
        // the layout blank while views and list keep their previous contents.
        allGetGroceriesLayout.removeAllViews();

        if (null == list || list.size() <= 0) {
            return;
        }

        this.list = list;
        int count = list.size();//个数
        // The usable row width is the screen width minus 60dp.
        windowsWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 60);

        views = new View[count];
        widthCount = 0;
        rowCount = 0;

        for (int i = 0; i < count; i++) {
            addSeenItText(allGetGroceriesLayout, list.get(i), i);
        }
    }

    public void setMulSelectInterface(TextPopulator.MulSelectInterface mulCallBack) {
        this.mulCallBack = mulCallBack;
    }

    public void setSelect(String hasSelect) {
        if (hasSelect != null) {
            // Empty parts are skipped, so "1,,3" adds "1" and "3"; entries are appended to the
            // current selection rather than replacing it.
            String[] seleced = hasSelect.split(",");
            for (int i = 0; i < seleced.length; i++)
                if (seleced[i].length() > 0)
                    this.hasSelect.add(seleced[i]);
        }
        // If no views exist yet, this only stores the selection, which addSeenItText applies when
        // it builds them.
        updateSelect();
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // A selectPos of -1 passes this check and grays every view; a position at or beyond the
        // view count leaves the views untouched but is still stored.
        if (views != null && views.length > this.selectPos) {
            for (int i = 0; i < views.length; i++) {
                if (selectPos == i) {
                    ViewGroup root = (ViewGroup) views[i];
                    root.getChildAt(0).setBackgroundResource(R.drawable.pink_round_5_bg);
                    root.getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    ViewGroup root = (ViewGroup) views[i];
                    root.getChildAt(0).setBackgroundResource(R.drawable.gray_round_5_bg);
                    root.getChildAt(1).setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateSelect() {

        if (views != null)
            for (int i = 0; i < views.length; i++) {
                if (hasSelect.contains("" + i)) {
                    ViewGroup root = (ViewGroup) views[i];
                    root.getChildAt(0).setBackgroundResource(R.drawable.pink_round_5_bg);
                    root.getChildAt(1).setVisibility(View.VISIBLE);
                } else {
                    ViewGroup root = (ViewGroup) views[i];
                    root.getChildAt(0).setBackgroundResource(R.drawable.gray_round_5_bg);
                    root.getChildAt(1).setVisibility(View.GONE);
                }
            }

    }

}
