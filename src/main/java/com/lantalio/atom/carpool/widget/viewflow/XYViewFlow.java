/*
 * setSelection is the one place the flow changes page. It rebuilds the children for the window
 * around the position, reuses the old views as convert views, requests layout and tells the
 * indicator. onLayout places the children one width apart and scrolls to the current one. A drag
 * scrolls by hand, and on release it picks the next, previous or same position, which goes back
 * through setSelection, as do adapter changes through the observer.
 */
package com.lantalio.atom.carpool.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Pages through its adapter's views one at a time, side by side, with a horizontal drag or fling.
 * The views of the side buffer's positions on each side of the current one stay loaded.
 */
public class XYViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    /**
     * Positions kept loaded on each side of the current one. It is package-visible because
     * CircleFlowIndicator draws this many dots. Zero loads only the current view.
     */
    int mSideBuffer;
    private int mCurrent;
    /**
     * Adapter position of child 0, so the current view is child mCurrent - mFirst.
     */
    private int mFirst;
    private CircleFlowIndicator mIndicator;
    /**
     * Receives every event of a gesture, including those a child handled before interception, so
     * the release velocity covers the whole drag.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private float mDownX;
    /**
     * Set at the down and not updated by intercepted moves, so the first move onTouchEvent gets
     * scrolls the whole way from the down point.
     */
    private float mLastX;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the current position if the new data still has it, else goes back to 0. An
            // empty adapter then builds no children.
            setSelection(mCurrent < mAdapter.getCount() ? mCurrent : 0);
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public XYViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // Stops the old adapter from refreshing this flow.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null.
        mAdapter.registerDataSetObserver(mObserver);
        setSelection(0);
    }

    public void setSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        indicator.setViewFlow(this);
    }

    @Override
    public View getSelectedView() {
        // With no children, as with an empty adapter, this gives null.
        return getChildAt(mCurrent - mFirst);
    }

    @Override
    public void setSelection(int position) {
        ArrayList<View> recycled = new ArrayList<>();
        // The old children are offered in order to getView as convert views.
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mCurrent = position;
        // For example, side buffer 3 and position 4001 load positions 3998 to 4004, seven views,
        // with the current one as child 3. Position 0 loads 0 to 3.
        mFirst = Math.max(0, position - mSideBuffer);
        int last = Math.min(mAdapter.getCount() - 1, position + mSideBuffer);
        for (int p = mFirst; p <= last; p++) {
            View child = mAdapter.getView(p, recycled.isEmpty() ? null : recycled.remove(0), this);
            // Adds without a layout request each time, because the single requestLayout below
            // covers all of them.
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        // The layout that follows runs onLayout, which scrolls to the new current view and so
        // drops any drag offset.
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            // The indicator gets the raw position and wraps it onto its dots.
            mIndicator.onSwitched(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As wide as its parent lets it be, and as high as its highest view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is exactly the flow's width and as high as it asks.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        // resolveSize keeps the height within an AT_MOST or EXACTLY parent spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i starts i widths to the right.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
        }
        // For example, width 1080 and current child 3 give a scroll of 3240, so only the current
        // view shows.
        scrollTo((mCurrent - mFirst) * width, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with a clean velocity history.
            mVelocityTracker.clear();
            mDownX = mLastX = ev.getX();
        }
        mVelocityTracker.addMovement(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Once this returns true the framework cancels the child's gesture and sends later events to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap still reaches the card's buttons; a drag past the touch slop moves the flow.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving left gives a positive delta, which scrolls toward later views.
            scrollBy((int) (mLastX - ev.getX()), 0);
            mLastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = mVelocityTracker.getXVelocity();
            // Scroll distance from the current view's rest position, positive toward later views.
            int dragged = getScrollX() - (mCurrent - mFirst) * getWidth();
            int next = mCurrent;
            // Dragging past half a width or flinging faster than the system minimum picks a
            // neighbour, and a negative velocity is a leftward fling. For example, width 1000
            // dragged 800 to the left gives 800 > 500 and selects the next position.
            if (dragged > getWidth() / 2 || velocity < -mMinFlingVelocity) {
                next++;
            } else if (dragged < -getWidth() / 2 || velocity > mMinFlingVelocity) {
                next--;
            }
            // A neighbour out of range keeps the current position. The layout setSelection
            // requests then snaps the scroll back.
            setSelection(next >= 0 && next < mAdapter.getCount() ? next : mCurrent);
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true;
    }
}
