// Stand-in for wasabeef recyclerview-animators 2.x's
// jp.wasabeef.recyclerview.animators.BaseItemAnimator (served by no registry here). RecyclerView's
// own DefaultItemAnimator does the work: it fades added and removed rows and moves the others.
// This adds the interpolator the callers set, and lets a subclass shape a row along its fade.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public abstract class BaseItemAnimator extends DefaultItemAnimator {

    private Interpolator interpolator;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Shapes an added row at the given fraction of its way in: 0 at the start, 1 in place.
     */
    protected void shapeAdded(View view, float fraction) {
    }

    /**
     * Shapes a removed row at the given fraction of its way out: 0 in place, 1 gone.
     */
    protected void shapeRemoved(View view, float fraction) {
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        follow(holder.itemView, true);
        return pending;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateRemove(holder);
        follow(holder.itemView, false);
        return pending;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        settle(holder.itemView);
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder holder) {
        settle(holder.itemView);
    }

    /**
     * DefaultItemAnimator runs the fade on the view's own ViewPropertyAnimator, so the
     * interpolator and the shaping ride on that animator.
     */
    private void follow(final View view, final boolean added) {
        ViewPropertyAnimator animator = view.animate();
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        shape(view, added, 0f);
        animator.setUpdateListener(animation -> shape(view, added, animation.getAnimatedFraction()));
    }

    private void shape(View view, boolean added, float fraction) {
        if (added) {
            shapeAdded(view, fraction);
        } else {
            shapeRemoved(view, fraction);
        }
    }

    /**
     * Puts the row back in shape once its animation ended or was cut short, since views are
     * reused.
     */
    private void settle(View view) {
        view.animate().setUpdateListener(null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
