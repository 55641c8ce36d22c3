/*
 * Draws a vertical picker by building a detached LinearLayout of adapter item views around
 * currentItem and translating it so the current row lands between two lines in the middle. Touches
 * become a pixel scrollingOffset that scrollBy folds into whole-item steps; a release snaps to the
 * nearest row, and a release without a drag counts as a tap on the row under the finger.
 * setCurrentItem clamps the index, pushes it to the adapter and tells the changed listeners, and
 * both drags and taps go through it. Row height comes from measuring the first built row and is
 * cleared when the adapter or its data changes.
 */
package com.SolteZo.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.SolteZo.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's items around the current one, which sits in the
 * middle between two lines. Dragging scrolls item by item, a tap on an item reports it to the
 * click listeners; every change of the current item goes to the changed listeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * Pixel shift of the drawn rows from rest while dragging, positive when the finger moved down;
     * scrollBy keeps it under one row height.
     */
    private int scrollingOffset;
    /**
     * Zero means unknown; itemHeight() then builds the rows to learn it.
     */
    private int itemHeight;
    private float lastTouchY;
    private float downY;
    /**
     * Becomes true only once the finger has moved beyond touchSlop from downY; until then a
     * release is treated as a tap.
     */
    private boolean scrolling;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private LinearLayout itemsLayout;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * After a data change, setCurrentItem re-clamps the index to the new count, and clearing the
     * height makes the next measure rebuild the rows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            itemHeight = 0;
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2f);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Moving the observer from the old adapter to the new one stops the old adapter's
            // changes from reaching this view.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The position is reset directly rather than through setCurrentItem, so the changed
        // listeners are not told.
        currentItem = 0;
        scrollingOffset = 0;
        itemHeight = 0;
        if (viewAdapter != null) {
            viewAdapter.setSelectItemIndex(currentItem);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (kept inside the items) and tells the changed listeners. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            // With no items nothing changes, not even the scroll offset.
            return;
        }
        // e.g. with 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            viewAdapter.setSelectItemIndex(index);
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
        }
        // Cleared even when the index is unchanged, so calling with the same index still snaps the
        // rows back to rest.
        scrollingOffset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    /** Lays out the visible items, the current one in the middle, into a detached layout. */
    private void buildItems(int width) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        if (viewAdapter == null) {
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        // One extra row above and one below the visible ones fill the gap while a drag shifts the
        // rows; e.g. current 7 asks for indices 4 to 10. When the adapter returns null, its empty
        // item takes the row, and if that is null too, no row is added.
        for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
            View item = viewAdapter.getItem(i, null, itemsLayout);
            if (item == null) {
                item = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (item != null) {
                itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Width is exact and height unbounded so each row takes its natural height; the layout is
        // laid out by hand because it is never attached to a window.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // Only the first row is measured, and the centring in onDraw and the tap maths treat
            // every row as that tall.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    private int itemHeight() {
        if (itemHeight == 0) {
            buildItems(Math.max(getWidth(), 1));
        }
        // Returning 1 instead of 0 keeps the tap division in onTouchEvent from dividing by zero.
        return itemHeight == 0 ? 1 : itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(Math.max(width, 1));
        // The natural height is five rows; an EXACTLY spec replaces it and AT_MOST caps it.
        int height = itemHeight * VISIBLE_ITEMS;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on every draw so the rows always match the current item.
        buildItems(getWidth());
        int h = itemHeight();
        int center = getHeight() / 2;
        canvas.save();
        // child 0 is the item one above the visible ones; the current item is child half + 1.
        int top = center - h / 2 - (VISIBLE_ITEMS / 2 + 1) * h + scrollingOffset;
        // e.g. height 250 and h 50: center 125, top -50, so the current row, child 3, starts at
        // 100, exactly between the lines at 100 and 150.
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, linePaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastTouchY = event.getY();
                // Keeps parents such as scroll views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // Moving by the change since the last event rather than since the down keeps
                    // the offset from counting the same distance twice.
                    scrollBy((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    int h = itemHeight();
                    // Snaps to the nearer row; with h 60, an offset of 35 makes the item above
                    // current, while 25 stays put.
                    if (Math.abs(scrollingOffset) > h / 2) {
                        setCurrentItem(currentItem - Integer.signum(scrollingOffset));
                    }
                    // setCurrentItem already clears the offset, but this also covers a release
                    // that made no step.
                    scrollingOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int h = itemHeight();
                    // Rows are counted from the top line of the middle slot; with height 250 and h
                    // 50, y 120 gives floor(20/50) = 0, the current item, and y 40 gives
                    // floor(-60/50) = -2.
                    int rows = (int) Math.floor((event.getY() - (getHeight() / 2f - h / 2f)) / h);
                    int index = currentItem + rows;
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        // Click listeners hear the index before it becomes current and the changed
                        // listeners run.
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                break;
        }
        return true;
    }

    /** Follows the finger; every full item height passed moves the current item by one. */
    private void scrollBy(int dy) {
        int h = itemHeight();
        scrollingOffset += dy;
        int count = viewAdapter.getItemsCount();
        // A downward shift past one row makes the item above current; e.g. h 50, offset 120 and
        // current 5 end as current 3 with offset 20.
        while (scrollingOffset >= h && currentItem > 0) {
            scrollingOffset -= h;
            setCurrentItemKeepOffset(currentItem - 1);
        }
        while (scrollingOffset <= -h && currentItem < count - 1) {
            scrollingOffset += h;
            setCurrentItemKeepOffset(currentItem + 1);
        }
        // At the first or last item the rows can't be pulled past the end, so the overshoot is
        // dropped.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /**
     * setCurrentItem clears the offset; keeping the leftover drag stops the rows from jumping
     * under the finger.
     */
    private void setCurrentItemKeepOffset(int index) {
        int offset = scrollingOffset;
        setCurrentItem(index);
        scrollingOffset = offset;
    }
}
