/*
 * After inflation, gives each child RadioButton a two-state background from segment and a matching
 * text colour. Checked segments get a tint fill with white text; the others get a white fill with
 * a tint outline and tint text. The styling runs once, so buttons added later keep the default
 * look.
 */
package com.caldalor.sales.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldalor.sales.R;

/**
 * RadioGroup drawn as a segmented control: outlined segments, the checked one filled, outer
 * corners rounded.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int tint = getResources().getColor(R.color.color_2e8ce6);
        float density = getResources().getDisplayMetrics().density;
        // 4dp corner radius in pixels.
        float r = 4 * density;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton button = (RadioButton) getChildAt(i);
            // Only the first button's left corners and the last button's right corners are
            // rounded; a lone button gets all four.
            float left = i == 0 ? r : 0;
            float right = i == count - 1 ? r : 0;
            // Pairs of x/y radii, clockwise from top-left: top-left, top-right, bottom-right,
            // bottom-left.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tint, tint, density));
            // The empty state set matches any state, and StateListDrawable takes the first match,
            // so it must come after the checked entry.
            background.addState(new int[0], segment(radii, Color.WHITE, tint, density));
            button.setBackgroundDrawable(background);
            // Hides the radio circle, leaving only the segment.
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setGravity(Gravity.CENTER);
            button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{Color.WHITE, tint}));
        }
    }

    private static GradientDrawable segment(float[] radii, int fill, int stroke, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fill);
        // A stroke width of 1dp in pixels, truncated.
        drawable.setStroke((int) density, stroke);
        return drawable;
    }
}
