// Stand-in for wasabeef recyclerview-animators 2.x's
// jp.wasabeef.recyclerview.animators.ScaleInRightAnimator: added rows grow from their right edge,
// removed rows shrink into it, while RecyclerView's fade runs.
package jp.wasabeef.recyclerview.animators;

import android.view.View;

public class ScaleInRightAnimator extends BaseItemAnimator {

    @Override
    protected void shapeAdded(View view, float fraction) {
        scale(view, fraction);
    }

    @Override
    protected void shapeRemoved(View view, float fraction) {
        scale(view, 1f - fraction);
    }

    private void scale(View view, float scale) {
        view.setPivotX(view.getWidth());
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
