/*
 * Lays all adapter items side by side and scrolls by moving their x positions rather than through
 * View scrolling. Any adapter change rebuilds every child. onMeasure gives children their natural
 * width, and onLayout clamps the drag offset and places them. A GestureDetector fed from
 * dispatchTouchEvent turns drags into offset changes and taps into item clicks. Selection is not
 * supported.
 */
package com.caldalor.sales.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Row of adapter views side by side, dragged sideways when wider than the view. Meant for short
 * lists such as a few photos: every item view is built, none is recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    // how far the row is dragged to the left, in px
    private int scrollX;
    private GestureDetector gestureDetector;
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event; with false and no child taking it, the
                // rest of the gesture might never arrive here.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which raises scrollX and
                // shifts the row left; onLayout clamps the value.
                scrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds already include the -scrollX shift, so the raw touch x compares
                    // directly, and child i is adapter position i because rebuild adds items in
                    // order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        removeAllViewsInLayout();
        // convertView is always null, so getView must build a new view for every item.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Items without params get wrap width and full height. Passing true skips a layout
            // request per child; one request is made after the loop.
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unspecified so each item takes its natural width, and the row may be wider
            // than the view.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // The row cannot be dragged past either end.
        scrollX = Math.max(0, Math.min(scrollX, total - getWidth()));
        // Three 150 px items in a 300 px view allow 0..150, so a drag to 200 becomes 150; a row
        // narrower than the view stays at 0.
        int x = -scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        // super still runs so item views get their own touches, and handled keeps the event stream
        // coming even when no child takes it.
        return super.dispatchTouchEvent(ev) || handled;
    }
}
