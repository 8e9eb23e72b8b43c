// Stand-in for wasabeef recyclerview-animators 2.x's
// jp.wasabeef.recyclerview.animators.SlideInDownAnimator: added rows slide down into place from
// one row higher, removed rows slide up out of it, while RecyclerView's fade runs.
package jp.wasabeef.recyclerview.animators;

import android.view.View;

public class SlideInDownAnimator extends BaseItemAnimator {

    @Override
    protected void shapeAdded(View view, float fraction) {
        view.setTranslationY(-view.getHeight() * (1f - fraction));
    }

    @Override
    protected void shapeRemoved(View view, float fraction) {
        view.setTranslationY(-view.getHeight() * fraction);
    }
}
