/*
 * Builds one TextView per adapter page when setViewPager registers pageListener and calls
 * notifyDataSetChanged. From then on, pageListener keeps currentPosition and currentOffset in step
 * with the pager, restyles the tabs when a page is selected and redraws the underline on each
 * scroll frame. It then forwards every event to the delegate listener. A tab tap moves the pager
 * through onTabClick, which in turn fires onPageSelected. The style setters store a value and
 * restyle the existing tabs, and a later rebuild reuses the stored values, so they may be called
 * before or after setViewPager.
 */
package com.caldalor.sales.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldalor.sales.R;

/**
 * One equal-width tab per pager page, titled from the adapter's page titles. The current tab is
 * drawn in the accent colour with an underline that follows the pager while it scrolls.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int currentPosition;
    private float currentOffset;
    private int textColor = 0xFF666666;
    private int selectedTextColor;
    private int textSize;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the underline is never drawn.
        setWillNotDraw(false);
        // 2dp converted to pixels for the display's density, e.g. 4px at density 2.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // 14sp in pixels, so it follows the user's font scale; kept as pixels, which is why
        // updateTabStyles passes COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedTextColor = getResources().getColor(R.color.color_2e8ce6);
        indicatorPaint.setColor(selectedTextColor);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first means repeated calls with the same pager leave a single registration of
        // pageListener.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * The strip listens to the pager itself; page events are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter, e.g. after its titles changed.
     */
    public void notifyDataSetChanged() {
        // With no pager there is no adapter to read, so the current tabs stay.
        if (pager == null) return;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Taken from the pager so that after a rebuild the highlighted tab matches the page on
        // screen.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    protected TextView addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab selects its own page.
                onTabClick(position);
            }
        });
        // Width 0 with weight 1 splits the strip evenly, e.g. three tabs on a 900px strip get
        // 300px each.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    /**
     * The pager then calls onPageSelected on pageListener, which restyles the tabs and redraws.
     */
    protected void onTabClick(int position) {
        pager.setCurrentItem(position);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child having been added by addTab.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            // Only the tab at currentPosition gets the accent colour; all others use textColor.
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /**
     * @param size in pixels
     */
    public void setTextSize(int size) {
        textSize = size;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        // Nothing to draw before the tabs are built, or if the pager reports a position past the
        // last tab.
        if (currentPosition >= count) return;
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // While scrolling, the underline slides towards the next tab.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = getChildAt(currentPosition + 1);
            // Linear interpolation: with the current tab at 0–300, the next at 300–600 and an
            // offset of 0.25, the bar spans 75–375.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The bar is indicatorHeight pixels tall and sits on the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the left-hand page and the offset is the fraction towards
            // the next; tab colours are left for onPageSelected.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Colours change only here, not on every scroll frame.
            updateTabStyles();
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };
}
