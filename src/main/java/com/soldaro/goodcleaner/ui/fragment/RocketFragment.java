/*
 * Plays the rocket launch screen, then hands its three texts on to ResultFragment. onCreate reads
 * title, detail and extra from the arguments, and onViewCreated shows the title and starts two
 * animations together. The rocket shakes and then flies off; when that ends, the fragment is
 * replaced by a ResultFragment built from the same texts. Meanwhile a Handler steps the smoke
 * image through thirteen frames, 50 ms apart, and hides it after the last. The smoke loop and the
 * end of the shake both check isAdded() and stop once the fragment is detached.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.AnimationFactory;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.helper.PreferenceUtils;

public class RocketFragment extends BaseFragment {
    @BindView(R.id.ll_rocket)
    protected LinearLayout llRocket;
    @BindView(R.id.img_smoke)
    protected ImageView imgSmoke;
    @BindView(R.id.tv_optimize)
    protected TextView tvOptimize;
    /**
     * Filled from the "str1", "str3" and "str4" arguments and passed on unchanged to
     * ResultFragment.newInstance.
     */
    private String title, detail, extra;
    /**
     * A Handler made with no arguments posts to the thread that creates it, here the main thread
     * from onViewCreated.
     */
    private Handler handler;
    /**
     * Always the runnable posted last, so removeCallbacks can cancel the pending frame.
     */
    private Runnable smokeRunnable;

    /**
     * Uses the same argument keys as ResultFragment, with no askPermission flag.
     */
    public static RocketFragment newInstance(String title, String detail, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("str1", title);
        bundle.putString("str3", detail);
        bundle.putString("str4", extra);

        RocketFragment myFragment = new RocketFragment();
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getArguments();

        // Without arguments or "str1", title stays null, and onViewCreated(View, Bundle) sets that null as the
        // text.
        if (args == null)
            getFragmentManager().popBackStack();
        else if (args.containsKey("str1")) {
            title = args.getString("str1");
            detail = args.getString("str3");
            extra = args.getString("str4");
        } else
            getFragmentManager().popBackStack();
    }

    @OnClick(R.id.rl_back)
    protected void back(){
        getFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rocket, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvOptimize.setText(title);

        startRocketAnimation();
        startSmokeAnimation();
    }

    private void startRocketAnimation() {
        // Shakes the rocket layout by 12dp, converted to pixels for this screen. The fly-off
        // starts only when this animation ends.
        Animator vibrationAnim = AnimationFactory.translateYRepeat(llRocket,
                (int) PlatformHelper.dpToPx(12, getContext()), 200, 3);

        vibrationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When isAdded() is false the fly-off is skipped, so no ResultFragment transaction
                // follows.
                if (!isAdded()) {

                    return;
                }

                // Started from the shake's end callback, so the two animations run one after the
                // other.
                Animator anim = AnimationFactory.translateYBounce(llRocket,
                        PlatformHelper.getScreenHeight(getContext()), 300);

                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        runWhenReady(new Runnable() {
                            @Override
                            public void run() {
                                // store the optimization flag and its time
                                if (title.equalsIgnoreCase(getResources().getString(R.string.optimize))) {
                                    PreferenceUtils.setAllGood(getContext(), true);
                                    PreferenceUtils.setPts(getContext(), System.currentTimeMillis());
                                }

                                // Replaces the content of main_fragment with the result screen.
                                // The three texts arrive unchanged, and askPermission defaults to
                                // true.
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.main_fragment, ResultFragment.newInstance(title, detail, extra))
                                        .commit();

                            }
                        });
                    }
                });

                anim.start();
            }
        });

        vibrationAnim.start();
    }

    private void startSmokeAnimation() {
        // Each start makes a new Handler, and the first frame shows 50 ms later.
        handler = new Handler();
        smokeRunnable = new Runnable() {
            @Override
            public void run() {
                showSmokeFrame(0);
            }
        };

        handler.postDelayed(smokeRunnable, 50);
    }

    private void showSmokeFrame(int frame) {
        // Once detached, the pending frame is cancelled and the chain ends, so no view or resource
        // is touched.
        if (!isAdded()) {
            handler.removeCallbacks(smokeRunnable);
            return;
        }

        // Frame n shows drawable smoke_(n+1), so frame 0 shows smoke_1 and frame 12 shows
        // smoke_13. Larger numbers change no image here.
        switch (frame) {
            case 0:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_1));
            break;
            case 1:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_2));
            break;
            case 2:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_3));
            break;
            case 3:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_4));
            break;
            case 4:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_5));
            break;
            case 5:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_6));
            break;
            case 6:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_7));
            break;
            case 7:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_8));
            break;
            case 8:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_9));
            break;
            case 9:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_10));
            break;
            case 10:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_11));
            break;
            case 11:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_12));
            break;
            case 12:
                imgSmoke.setImageDrawable(getResources().getDrawable(R.drawable.smoke_13));
            break;
            default:
            break;
        }
        // The call with 13 hides the image and ends the loop; lower numbers post the next frame 50
        // ms on. So frame 0 shows at 50 ms, and the image hides at about 700 ms.
        if (frame > 12) {
            imgSmoke.setVisibility(View.GONE);
            handler.removeCallbacks(smokeRunnable);
        } else {
            // A fresh runnable per frame captures the next number, and smokeRunnable is updated so
            // removeCallbacks targets the one now pending.
            smokeRunnable = new Runnable() {
                @Override
                public void run() {
                    showSmokeFrame(frame + 1);
                }
            };
            handler.postDelayed(smokeRunnable, 50);
        }
    }
}
