/*
 * Launches floating image animations on demand, reusing a pool of image views. addPending raises a
 * counter; after start, a Timer thread takes one pending unit per tick and spins on obtainFreeItem
 * until an idle item exists. When none is idle, a view is inflated and posted to the handler,
 * which gives it a random image, adds it as free to the pool and to the container, so a later
 * retry finds it. The handler then starts a FloatAnimation on the item and marks it busy, and the
 * listener marks it free when the animation ends. obtainFreeItem returns null while image
 * resources are unset, so setImageResources must be called before pending work is taken.
 */
package com.fentavik.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavik.R;
import com.fentavik.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FloatAnimationManager {
    private final int flagOff = 0;
    private final int flagOn = 1;

    private ArrayList<ImageItem> freeItems = new ArrayList<>();

    /**
     * Animations requested but not yet launched; read and changed only under the manager's own
     * lock.
     */
    private int pendingCount;

    private RelativeLayout container;
    private RelativeLayout.LayoutParams layoutParams;
    private int[] imageResources;

    private Context context;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that builds
     * the manager; views are added and animations started here, not on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Runs on the handler thread: gives the new view a random image, marks it free
                // and adds it to the container.
                case flagOff:
                    View view = (View) msg.obj;
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_animation);

                    //随机设置图片
                    int index = (int) (Math.random() * imageResources.length);
                    imageView.setImageResource(imageResources[index]);

                    ImageItem item = new ImageItem(imageView, true);
                    freeItems.add(item);
                    container.addView(view, layoutParams);
                    break;
                case flagOn:
                    ImageItem pendingItem = (ImageItem) msg.obj;
                    // The drift range is the image width plus 15 dp on each side; the rise is the
                    // image height plus 200 dp, over 2000 ms.
                    float imageWidth = pendingItem.imageView.getWidth() + ScreenUtils.dpToPx(15.0f) * 2;
                    float imageHeight = pendingItem.imageView.getHeight() + ScreenUtils.dpToPx(200.0f);//要飞多高
                    FloatAnimation animation = new FloatAnimation(pendingItem.imageView.getX(), pendingItem.imageView.getY(), 2000, (int) imageWidth, (int) imageHeight, pendingItem.imageView);
                    animation.setAnimationListener(new ItemAnimationListener(pendingItem));
                    pendingItem.imageView.startAnimation(animation);
                    pendingItem.free = false;
                    break;
            }
        }
    };

    public FloatAnimationManager(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Returns the first idle item in insertion order, or null; null also comes back right after a
     * new view is queued, because that view joins the pool only later on the handler's thread.
     */
    private ImageItem obtainFreeItem() {
        if (imageResources == null) {
            return null;
        }
        synchronized (freeItems) {
            ImageItem freeItem = null;
            int size = freeItems.size();
            for (int i = 0; i < size; i++) {
                ImageItem item = freeItems.get(i);
                if (item.free) {
                    freeItem = item;
                    break;
                }
            }
            if (freeItem == null) {
                //如果没有空闲的图片,临时创建一个
                View view = LayoutInflater.from(context).inflate(R.layout.animation_image_layout, null, false);
                Message message = handler.obtainMessage();
                message.obj = view;
                message.what = flagOff;
                handler.sendMessage(message);
            }
            return freeItem;
        }
    }

    public void addPending() {
        // Uses the same lock as the timer task when changing the count.
        synchronized (this) {
            pendingCount++;
        }
    }

    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setImageResources(int[] imageResources) {
        this.imageResources = imageResources;
    }

    public void start() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Taking one unit per tick under the lock that addPending uses keeps updates from
                // being lost between threads and caps launches at one per tick.
                synchronized (FloatAnimationManager.this) {
                    if (pendingCount <= 0) {
                        return;
                    }
                    pendingCount--;
                }
                ImageItem obj = null;
                do {
                    obj = obtainFreeItem();
                } while (obj == null);
                Message message = handler.obtainMessage();
                message.obj = obj;
                message.what = flagOn;
                handler.sendMessage(message);
            }
        };
        // First run after 1000 ms, then about every 100 ms on a fixed delay; a run spinning in
        // obtainFreeItem holds up later ones.
        timer.schedule(timerTask, 1000, 100);
    }

    /**
     * Only future ticks stop; pendingCount and the pooled views are kept, so a later start resumes
     * with what was left.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private class ImageItem {
        ImageView imageView;
        /**
         * true means idle and reusable.
         */
        boolean free = false;

        public ImageItem(ImageView imageView, boolean free) {
            this.imageView = imageView;
            this.free = free;
        }
    }

    private class ItemAnimationListener implements Animation.AnimationListener {
        ImageItem item;

        public ItemAnimationListener(ImageItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Returns the item to the pool so obtainFreeItem can reuse its view.
            item.free = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
