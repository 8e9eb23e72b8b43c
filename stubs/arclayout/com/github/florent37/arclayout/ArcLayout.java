// Stand-in for florent37 ArcLayout's com.github.florent37.arclayout.ArcLayout (served by no
// registry here): a FrameLayout (used in layouts) that shows itself and its children cut to an
// arc: the bottom edge bows out in a curve, so the bottom corners are cut away.
package com.github.florent37.arclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArcLayout extends FrameLayout {

    private final Path arcPath = new Path();
    private final float arcHeight;

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcHeight = 24 * getResources().getDisplayMetrics().density;
        // draw() must run even without a background, since it does the cutting.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcPath.reset();
        arcPath.moveTo(0, 0);
        arcPath.lineTo(w, 0);
        arcPath.lineTo(w, h - arcHeight);
        // The curve's lowest point, halfway along, touches the bottom edge.
        arcPath.quadTo(w / 2f, h + arcHeight, 0, h - arcHeight);
        arcPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        int saved = canvas.save();
        canvas.clipPath(arcPath);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
