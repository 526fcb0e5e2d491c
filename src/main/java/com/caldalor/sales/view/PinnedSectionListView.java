package com.caldalor.sales.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the topmost visible item pinned at its top. The next
 * section row pushes the pinned one up as it arrives. The adapter marks section rows through
 * IPinnedSectionAdapter.
 */
public class PinnedSectionListView extends ListView {
    private View pinnedView;
    // 0, or negative while the next section row pushes the pinned one up
    private int pinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedView(firstVisibleItem, visibleItemCount);
            }
        });
    }

    private boolean isSection(ListAdapter adapter, int position) {
        return ((IPinnedSectionAdapter) adapter).isHeaderViewType(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int first, int visibleCount) {
        ListAdapter adapter = getAdapter();
        int section = first;
        if (adapter instanceof IPinnedSectionAdapter && visibleCount > 0) {
            while (section >= 0 && !isSection(adapter, section)) section--;
        } else {
            section = -1;
        }
        if (section < 0) {
            pinnedView = null;
        } else {
            // Rebound on every scroll, since filtering can change what a position holds.
            pinnedView = adapter.getView(section, pinnedView, this);
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedOffset = 0;
            for (int i = first + 1; i < first + visibleCount; i++) {
                if (isSection(adapter, i)) {
                    int top = getChildAt(i - first).getTop() - getPaddingTop();
                    pinnedOffset = Math.min(0, top - pinnedView.getMeasuredHeight());
                    break;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    public interface IPinnedSectionAdapter {
        boolean isHeaderViewType(int viewType);
    }
}
