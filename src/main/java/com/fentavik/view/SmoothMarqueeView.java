/*
 * A horizontally scrolling ticker that feeds a list of titles through two TextView children that
 * leapfrog each other. startMarqueee copies the titles, measures each one's pixel width in
 * initTitleInfo, and creates up to two children in addItem. While the window is visible, a Timer
 * ticks every millisecond and posts to the handler. The handler requests a new layout only after
 * the previous layout pass has finished. Each onLayout pass shifts both children one pixel left.
 * Once a child has scrolled far enough, the other child is moved to the right edge with the next
 * title. layoutComplete links onLayout and the handler, and startMarquee gates the timer ticks.
 */
package com.fentavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 平滑的跑马灯公告
 */
public class SmoothMarqueeView extends ViewGroup {

    private static String TAG = SmoothMarqueeView.class.getSimpleName();
    private Context context;
    /**
     * Two slots are enough because at most two titles are ever on screen. Slot 0 and slot 1 swap
     * roles as each leaves.
     */
    private MarqueeItem[] marqueeItemArr = new MarqueeItem[2];  //公告集合
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Holds the measured widths. A single title is stored twice so both slots always have content.
     */
    private ArrayList<TitleInfo> titleInfos = new ArrayList<TitleInfo>();
    private TitleClickListener listener;

    private Timer timer;
    private TimerTask task;
    /**
     * Read on the timer thread. While false, ticks post nothing and the text stands still.
     */
    private boolean startMarquee = false;

    private int width;  //该控件宽
    private static final int DEFAULT_TEXT_COLOR = 0XFF000000;

    private int textColor;  //字体颜色
    /**
     * 14sp converted to pixels, used only by the one-argument constructor. The attribute
     * constructors overwrite it.
     */
    private int textSize = ScreenUtils.spToPx(14);
    private int duration = 2000;
    /**
     * Index into titleInfos of the title most recently assigned to a slot. It wraps around modulo
     * the list size.
     */
    private int currentPos = 0; //当前位置

    /**
     * The blank gap in pixels between the end of one title and the start of the next.
     */
    private int itemSpaning = ScreenUtils.dpToPx(30);
    private int itemHeight = ScreenUtils.dpToPx(30);

    /**
     * Volatile because it is written during layout and read by the handler. It keeps at most one
     * layout request pending, so ticks arriving faster than layouts are dropped.
     */
    private volatile boolean layoutComplete = false;

    private boolean single = false; //说明titles中只有一个数据需要循环显示

    public SmoothMarqueeView(Context context) {
        super(context);
        this.context = context;
        textColor = DEFAULT_TEXT_COLOR;
    }

    public SmoothMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SmoothMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothMarqueeView, defStyleAttr, 0);

        // The default of 14 is in pixels here, not sp.
        textSize = a.getDimensionPixelSize(R.styleable.SmoothMarqueeView_marqueeTextSize, 14);
        textColor = a.getColor(R.styleable.SmoothMarqueeView_marqueeTextColor, DEFAULT_TEXT_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width whatever the measure mode. Height is always itemHeight (30dp).
        int _width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(_width, itemHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child index must have a filled slot in marqueeItemArr. Children come only from
        // addItem, which fills them together.
        int count = getChildCount();
        int _width = getWidth();

        // Each pass moves every child one pixel left, so scroll speed equals the layout rate.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //更新内部view的状态
            marqueeItemArr[i].posX = marqueeItemArr[i].posX - 1;

            // Fires when the title's end plus the gap reaches the right edge. For example, with
            // width 300, title width 500 and gap 30, it fires at posX -230: 500 - 230 + 30 lands
            // at 300. posX falls by exactly 1, so it hits the value once.
            if(Math.abs(marqueeItemArr[i].posX) == marqueeItemArr[i].titleInfo.strLenght  + itemSpaning - _width
                    && marqueeItemArr[i].posX < 0)
            {
                currentPos += 1;
                currentPos %= titleInfos.size();
                int pos;

                // Selects the other slot: 1 becomes 0 and 0 becomes 1.
                if(i == 1)

                    pos = i - 1;

                else

                    pos = i + 1;

                // The recycled slot starts just beyond the right edge and scrolls in from there.
                marqueeItemArr[pos].posX = _width;
                marqueeItemArr[pos].pos = currentPos;
                marqueeItemArr[pos].titleInfo = titleInfos.get(currentPos);
                marqueeItemArr[pos].textView.setText(titleInfos.get(currentPos).title);
                marqueeItemArr[pos].textView.setTag(currentPos);

            }

            // The height of one sample character at textSize, used to centre the text vertically.
            String hstr = "测";
            int h = (int)ScreenUtils.measureTextHeight(getContext(), hstr, textSize);

            //防止字体过少但长度没有控件长，导致的首尾相接
            if(marqueeItemArr[i].titleInfo.strLenght < _width)
            {
                // A title narrower than the view is widened to the full width, leaving blank space
                // behind it. This change to the shared TitleInfo is permanent.
                marqueeItemArr[i].titleInfo.strLenght = _width;

                // Slot 1 is repositioned from slot 0's widened length, so the gap stays
                // itemSpaning.
                if(i == 1)

                    marqueeItemArr[i].posX = marqueeItemArr[i-1].posX + marqueeItemArr[i-1].titleInfo.strLenght + itemSpaning;
            }

            int l_ = marqueeItemArr[i].posX;
            // Top is centred on the glyph height; bottom is fixed at itemHeight.
            int t_ = (getHeight() - h)/2;
            int r_ = marqueeItemArr[i].posX + marqueeItemArr[i].titleInfo.strLenght;
            int b_ = itemHeight;

            child.layout( l_, t_, r_, b_);
        }

        // Lets the handler request the next layout pass.
        layoutComplete = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(layoutComplete) {
                layoutComplete = false;
                requestLayout();
            }
        }
    };

    private void initTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if(startMarquee)
                    handler.sendEmptyMessage(0);
            }
        };

        // The period is 1 ms. TimerTask runs on the Timer's own thread, so it only posts messages
        // and leaves views to the handler.
        timer.schedule(task, 0, 1);
    }

    /**
     * The timer runs only while the window shows, from when it first shows: a screen in the
     * background, or gone (the view detached), no longer ticks; shown again, it ticks on from
     * where it stopped.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A cancelled Timer cannot be rescheduled. It is discarded first so two timers never tick
        // at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (visibility == VISIBLE) {
            initTimer();
        }
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化标题
     */
    private void initTitleInfo() {
        int len = titles.size();
        // An empty list leaves titleInfos and single as they were, so the old titles keep
        // scrolling.
        if (len > 0) {
            titleInfos.clear();

            for (int i = 0; i < len; i++) {
                TitleInfo titleInfo = new TitleInfo();
                String strTitle = titles.get(i);
                // Measured width plus 10px of padding.
                titleInfo.strLenght = (int) ScreenUtils.measureTextWidthSp(context, strTitle, textSize) + 10;
                titleInfo.title = strTitle;
                titleInfos.add(titleInfo);
            }

            //给定的数据源只有一条数据时,为了画面流畅需要重复一次该数据
            if(len == 1)
            {
                // A second copy of the lone title, with its own TitleInfo, so widening one copy in
                // onLayout does not affect the other.
                TitleInfo titleInfo = new TitleInfo();
                String strTitle = titles.get(0);
                titleInfo.strLenght = (int) ScreenUtils.measureTextWidthSp(context, strTitle, textSize) + 10;
                titleInfo.title = strTitle;

                titleInfos.add(titleInfo);
                single = true;
            }
            else

                single = false;
        }
    }

    /**
     * 增加元素
     */
    private void addItem() {
        removeAllViews();

        int len = titleInfos.size();
        // At most two views exist, for one title duplicated or many titles alike.
        int addNum = len > 2 ? 2 : len;

        if (addNum > 0) {
            for (int i = 0; i < addNum; i++) {
                MarqueeItem item = new MarqueeItem();

                TitleInfo titleInfo = titleInfos.get(i);
                TextView textView = new TextView(getContext());
                textView.setText(titleInfo.title);
                textView.setTextColor(textColor);
                textView.setSingleLine();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTag(i);


                addView(textView, new LayoutParams(titleInfo.strLenght, itemHeight));

                item.titleInfo = titleInfo;
                item.textView = textView;
                item.pos = i;

                // Slot 0 starts at the left edge, and slot 1 starts one title width plus the gap
                // to its right.
                if(i == 0)

                    item.posX = 0;

                else

                    item.posX = titleInfos.get(i-1).strLenght + itemSpaning;

                marqueeItemArr[i] = item;
            }

            // Restarts the rotation from the first title and lets timer ticks through.
            currentPos = 0;
            startMarquee = true;
        }
    }

    public void startMarqueee(ArrayList<String> titles) {
        // A null list is ignored and the current titles keep running.
        if (null != titles) {
            this.titles.clear();
            this.titles.addAll(titles);
            initTitleInfo();
            addItem();
        }
    }

    //更新标题
    public void updateTitles(ArrayList<String> titles) {
        // Ticks are paused while the children and slots are rebuilt, then resumed.
        startMarquee = false;
        startMarqueee(titles);
        requestLayout();
        startMarquee = true;
    }


    private class MarqueeItem {
        TextView textView;  //显示的文本信息
        int posX;   //左边x坐标
        int pos;    //标题下标
        TitleInfo titleInfo;
    }

    private class TitleInfo {
        /**
         * May be raised to the view width by onLayout after measuring.
         */
        int strLenght;  //标题占的像素宽度
        String title;
    }

    public interface TitleClickListener {
        void click(int pos);
    }
}
