/*
 * Plays a scale-out-and-back pulse on a view through one shared instance that holds no state.
 */
package com.caldalor.yyfqandroid.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewAnimator {
    private static final ViewAnimator instance = new ViewAnimator();

    public static ViewAnimator getInstance() {
        return instance;
    }

    /**
     * 以中心为原点缩放到scale倍再恢复,每个方向用时duration毫秒
     */
    public void scaleView(View view, float scale, int duration) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // One repeat in REVERSE mode plays the animation backwards once, so the view ends at its
        // normal size after 2×duration, e.g. 600ms for 300.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
