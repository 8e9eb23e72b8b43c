/*
 * Builds property animations for views and the circular progress widget: spins, scales, vertical
 * bobs and integer counters that write each frame's value into a TextView. shrinkAndSpin,
 * animateProgress and startSpinner start their animator before returning it, while the others
 * return it unstarted for the caller to start, combine or schedule. startSpinner composes
 * translateYRepeat into an endlessly running set, so its caller owns cancelling it.
 */
package com.soldaro.goodcleaner.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

public class AnimationFactory {

    /**
     * Runs one full turn while shrinking both axes to zero over the same duration; nothing
     * restores the scale afterwards, so the view stays at scale 0.
     */
    public static Animator shrinkAndSpin(View view, long duration){

        ObjectAnimator spin = ObjectAnimator.ofFloat(view,
                View.ROTATION, 0, 360);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,
                View.SCALE_X, 1, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, 1, 0);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(spin,scaleX,scaleY);
        animationSet.setDuration(duration).start();
        return animationSet;
    }

    /**
     * The animated integer drives all three views each frame, and the rotation maps progress
     * linearly: 0 gives 225 degrees, 50 gives 360 and 100 gives 495, a 270-degree sweep. textView
     * must be non-null, while imageView may be null.
     */
    public static ValueAnimator animateProgress(final ArcProgress arcProgress,
                                                final TextView textView,
                                                final ImageView imageView,
                                                long duration, int progressFrom, int progressTo){
        ValueAnimator animator = ValueAnimator
                .ofInt(progressFrom,progressTo);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int)valueAnimator.getAnimatedValue();
                arcProgress.setProgress(progress);
                if(imageView != null)
                    imageView.setRotation(225 + (float) (progress * 2.7));
                textView.setText(progress + "");
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    public static ValueAnimator animateTextCounter(long duration, final TextView textView, int from
            , int to){
        // ofInt(int...) is the static ValueAnimator factory reached through ObjectAnimator, so no
        // target property is animated; only the listener changes the text, and the caller must
        // call start().
        ValueAnimator anim = ObjectAnimator.ofInt(from, to)
                .setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int animatedValue = (int)animation.getAnimatedValue();
                textView.setText(animatedValue+"");
            }
        });
        return anim;
    }

    /**
     * Scales X and Y together with a bounce. The duration is fixed at 150 ms
     * and the set is not started.
     */
    public static Animator scaleBounce(View view, float scaleFrom, float scaleTo){
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,
                View.SCALE_X, scaleFrom, scaleTo);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,
                View.SCALE_Y, scaleFrom, scaleTo);

        AnimatorSet animationSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is passed to both child animators, so X and Y
        // bounce in step.
        animationSet.setInterpolator(new BounceInterpolator());
        animationSet.playTogether(scaleX, scaleY);
        animationSet.setDuration(150);
        return animationSet;
    }

    /**Use this if you want to spin one object and translate the other object to y
     * @param spinningView that view which we want to rotate
     * @param translatingView that view which moves up and down
     * */
    public static AnimatorSet startSpinner(View spinningView, View translatingView, long spinDuration, long translateDuration){
        ObjectAnimator spin = ObjectAnimator.ofFloat(spinningView, View.ROTATION, 0, 360);
        spin.setRepeatCount(ObjectAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.setDuration(spinDuration);

        AnimatorSet set = new AnimatorSet();
        // The bob height is 10 dp converted by PlatformHelper.dpToPx and truncated to int; both
        // children repeat infinitely, so the set never finishes by itself and must be cancelled.
        set.playTogether(spin, translateYRepeat(translatingView, (int) PlatformHelper.dpToPx(10, spinningView.getContext()), translateDuration, ValueAnimator.INFINITE));
        set.start();
        return set;
    }

    public static Animator translateYRepeat(View view, int translateHeight, long duration, int repeat){
        // Start and end are read from the view's translationY when the animator is built, so an
        // already offset view moves relative to that offset; subtracting translateHeight moves it
        // up.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                view.getTranslationY(), view.getTranslationY() - translateHeight);
        translateY.setInterpolator(new DecelerateInterpolator());
        // REVERSE makes each odd repetition travel back down, so with repeat = 1 the view rises,
        // returns and ends where it started.
        translateY.setRepeatMode(ValueAnimator.REVERSE);
        translateY.setRepeatCount(repeat);
        translateY.setDuration(duration);
        return translateY;
    }

    /**
     * Unlike translateYRepeat this plays once and is not started; the bounce interpolator makes
     * the view settle translateHeight above where it started.
     */
    public static ObjectAnimator translateYBounce(View view, int translateHeight, long duration){
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                view.getTranslationY(), view.getTranslationY() - translateHeight).setDuration(duration);
        translateY.setInterpolator(new BounceInterpolator());
        return translateY;
    }
}
