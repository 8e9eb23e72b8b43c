// Stand-in for lzyzsd CircleProgress's com.github.lzyzsd.circleprogress.ArcProgress (served by no
// registry here): a view (used in layouts) that draws an open ring, 270 degrees with the gap at
// the bottom, and fills it from its left end in proportion to the progress, 0 to 100.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private static final float START_ANGLE = 135f;
    private static final float ARC_ANGLE = 270f;
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Values outside 0 to 100 draw as the nearest end.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        paint.setColor(0x4DFFFFFF);
        canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE, false, paint);
        if (progress > 0) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE * progress / MAX, false, paint);
        }
    }
}
