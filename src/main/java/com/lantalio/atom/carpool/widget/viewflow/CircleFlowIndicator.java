/*
 * Draws a centred row of dots sized from its own height. XYViewFlow sets the dot count through its
 * side buffer and calls onSwitched on every selection.
 */
package com.lantalio.atom.carpool.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot for each of the flow's orders (its side buffer), the current one marked.
 */
public class CircleFlowIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private XYViewFlow mViewFlow;
    private int mCurrent;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewFlow(XYViewFlow viewFlow) {
        mViewFlow = viewFlow;
        invalidate();
    }

    public void onSwitched(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mViewFlow == null ? 0 : mViewFlow.mSideBuffer;
        float radius = getHeight() / 4f;
        // Dots are 2r wide and 6r apart, so the row spans (3n-2)*2r. For example, height 20, three
        // dots and width 100 give r 5, a span of 70 and centres at 20, 50 and 80.
        float x = (getWidth() - (count * 3 - 2) * 2 * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            // The flow passes raw positions, which wrap onto the dots. With no dots the loop never
            // runs, so the modulo never sees zero.
            mPaint.setColor(i == mCurrent % count ? 0xFF1E6FD9 : 0xFFBBBBBB);
            canvas.drawCircle(x + i * 6 * radius, getHeight() / 2f, radius, mPaint);
        }
    }
}
