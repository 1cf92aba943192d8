/*
 * Text ticker built on TextSwitcher: setResource copies the list and shows the first entry without
 * animation, startRolling schedules rollTask on the main looper, and each run advances the index
 * with wrap-around, animates to the next text and reschedules itself every 3 s until stopRolling
 * or detaching from the window removes it.
 */
package com.valbevan.insurancecn.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚动文字，每3秒向上滚动一条
 */
public class SwitcherView extends TextSwitcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> resource = new ArrayList<>();
    private int currentIndex = 0;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 entries the index runs 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % resource.size();
            // setText plays the in and out animations, unlike setCurrentText.
            setText(resource.get(currentIndex));
            handler.postDelayed(this, 3000);
        }
    };

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView tv = new TextView(context);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            return tv;
        });
        // Offsets are fractions of the view's own height: new text slides up from one height
        // below, the old text leaves one height upward, each over 300 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float from, float to) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(300);
        return a;
    }

    public void setResource(ArrayList<String> resource) {
        // Copied so later changes to the caller's list have no effect; an empty list leaves the
        // current text shown.
        this.resource = new ArrayList<>(resource);
        currentIndex = 0;
        if (!this.resource.isEmpty()) setCurrentText(this.resource.get(0));
    }

    public void startRolling() {
        // Removing first keeps repeated calls from stacking several pending tasks.
        stopRolling();
        // With fewer than two entries nothing is scheduled, which also keeps rollTask from taking
        // a modulo by zero.
        if (resource.size() > 1) handler.postDelayed(rollTask, 3000);
    }

    public void stopRolling() {
        handler.removeCallbacks(rollTask);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRolling();
    }
}
