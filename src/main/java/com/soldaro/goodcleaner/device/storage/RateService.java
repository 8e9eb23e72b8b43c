/*
 * Shows a rating overlay with five star images and animates them when the superclass calls
 * onRatingShown. onCreate inflates rate_overlay, hands it to the inherited initWindow and looks up
 * the stars. onRatingShown then starts one combined animation that spins and pulses every star
 * without end. Clients bind to reach the instance through RateBinder.
 */
package com.soldaro.goodcleaner.device.storage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cleaner.com.accessibilitycorelib.RateThisAppService;

import com.soldaro.goodcleaner.R;

public class RateService extends RateThisAppService {

    private final IBinder binder = new RateBinder();

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;

    public RateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The findViewById calls below search overlayView, so the layout must be inflated first;
        // it is inflated without a parent.
        overlayView = layoutInflater.inflate(R.layout.rate_overlay, null);
        initWindow(overlayView);
        star1 = (ImageView) overlayView.findViewById(R.id.star_rate_1);
        star2 = (ImageView) overlayView.findViewById(R.id.star_rate_2);
        star3 = (ImageView) overlayView.findViewById(R.id.star_rate_3);
        star4 = (ImageView) overlayView.findViewById(R.id.star_rate_4);
        star5 = (ImageView) overlayView.findViewById(R.id.star_rate_5);
    }

    @Override
    protected void onRatingShown() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Stars 1 to 3 rotate from 0 to 360 degrees and stars 4 and 5 the opposite way; all five
        // start together.
        animatorSet.playTogether(
                animateStar(star1, false),
                animateStar(star2, false),
                animateStar(star3, false),
                animateStar(star4, true),
                animateStar(star5, true)
        );
        animatorSet.start();
    }

    /**
     * reverse only flips the rotation direction; the pulse scales from 1 to 1.3 in both cases.
     */
    private AnimatorSet animateStar(ImageView imageView, boolean reverse) {
        ObjectAnimator rotateAnimator;
        Animator scaleAnimator;
        if (reverse) {
            rotateAnimator = createRotation(imageView, 360, 0);
            scaleAnimator = createPulse(imageView, 1f, 1.3f);
        } else {
            rotateAnimator = createRotation(imageView, 0, 360);
            scaleAnimator = createPulse(imageView, 1f, 1.3f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotateAnimator, scaleAnimator);
        return animatorSet;
    }

    /**
     * A linear 700 ms turn that repeats forever in REVERSE mode, so the view swings from start to
     * end and back instead of spinning on.
     */
    private ObjectAnimator createRotation(View view, float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, start, end);
        animator.setDuration(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    /**
     * Scales both axes together from start to end and back every 700 ms, repeating forever; the
     * linear interpolator set on the AnimatorSet applies to both child animators.
     */
    private Animator createPulse(View view, float start, float end) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, start, end);
        scaleXAnimator.setDuration(700);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, start, end);
        scaleYAnimator.setDuration(700);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        return animatorSet;
    }

    /**
     * Returned from onBind so that a bound client can call getService to reach this instance.
     */
    public class RateBinder extends Binder {
        public RateService getService() {
            return RateService.this;
        }
    }
}
