/*
 * Shows the total cache size of the selected packages passed in the arguments, flies one package
 * icon toward the middle of the screen, and then replaces itself with a ResultFragment. onCreate
 * reads the arguments, or pops the back stack if they are incomplete. onViewCreated puts the
 * summed size into tvSize and calls startCleaningSequence. That method posts two delayed steps on
 * a Handler, each passed through runWhenReady. At 500 ms spawnFlyingIcon animates the item at
 * animatedCount, and at 2000 ms the fragment in main_fragment is swapped for a ResultFragment
 * built from summary, subtitle and caption.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.device.storage.PackageInfo;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PlatformHelper;

import java.util.List;

public class TrashFragment extends BaseFragment {

    @BindView (R.id.parent)
    protected RelativeLayout parent;
    @BindView (R.id.tv_size)
    protected TextView tvSize;

    /**
     * Parcelable list read from "list_key". It stays null when onCreate pops the fragment.
     */
    private List<PackageInfo> trashItems;
    /**
     * Index of the next item whose icon spawnFlyingIcon animates. It only grows.
     */
    private int animatedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            getFragmentManager().popBackStack();
            return;
        }
        // The presence of "str1" is taken as the sign that the full argument set was supplied.
        // Otherwise the fragment leaves without showing anything.
        if (args.containsKey("str1")) {
            summary = args.getString("str1");
            subtitle = args.getString("str3");
            caption = args.getString("str4");
            trashItems = args.getParcelableArrayList("list_key");
        } else {
            getFragmentManager().popBackStack();
            return;
        }
    }

    @OnClick (R.id.rl_back)
    protected void back() {
        getFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trash, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a list (popped in onCreate, or no "list_key") there is nothing to show.
        if (trashItems == null) {
            return;
        }

        long totalSize = 0;
        // Only items with selected set count. E.g. 10 MB selected, 5 MB unselected and 3 MB
        // selected give 13 MB.
        for (PackageInfo pi : trashItems) {
            totalSize = pi.selected ? totalSize + pi.cacheSize : totalSize;
        }

        tvSize.setText(DeviceMemoryInfo.formatSize(totalSize, 1, " "));

        startCleaningSequence();
    }

    private void startCleaningSequence() {
        final long timeStart = 500;
        final long timeBefore = 2000;     // Time before switching to new fragment

        // Both posts are timed from this call, 1500 ms apart.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is posted once, so at most one icon flies in this fragment.
                runWhenReady(() -> spawnFlyingIcon());
            }
        }, timeStart);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        // replace, not add, so this fragment leaves main_fragment when the result
                        // screen is committed.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, ResultFragment.newInstance(summary, subtitle, caption))
                                .commit();
                    }
                });
            }
        }, timeBefore);

    }

    private void spawnFlyingIcon() {

        final ImageView iconView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) PlatformHelper.dpToPx(45, getContext()), (int) PlatformHelper.dpToPx(45, getContext()));

        // Random offset from the left or right edge; the icon then flies toward the center
        int offset = random.nextInt(2) * 200 + random.nextInt(3) * 100 + (random.nextInt(2) + 1) * 50;
        // offset is the sum of three random parts, {0,200} + {0,100,200} + {50,100}, so it lies
        // from 50 to 500. Adding 0 to 9 gives a margin of 50 to 509 px from the chosen edge, e.g.
        // 200 + 100 + 50 + 7 = 357.
        int margin = offset + random.nextInt(10);
        // This is the target for the right-edge case: with margin 357 on a 1080 px wide screen,
        // the icon moves 357 - 540 = -183, toward the middle.
        ObjectAnimator oa = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, iconView.getTranslationX(), margin - (PlatformHelper.getScreenWidth(getContext()) / 2));

        if (random.nextBoolean()) {
            layoutParams.setMargins(margin, 0, 0, 0);
            // The left-edge case overwrites oa: the icon moves right by half the screen width,
            // less the margin, less 15 dp.
            oa = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, iconView.getTranslationX(), (PlatformHelper.getScreenWidth(getContext()) / 2) - margin - PlatformHelper.dpToPx(15, getContext()));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, margin, 0);
        }

        // An empty list or an index past the end adds nothing to the layout.
        if (trashItems.size() > animatedCount) {
            iconView.setImageDrawable(trashItems.get(animatedCount).icon);
            iconView.setLayoutParams(layoutParams);
            parent.addView(iconView);

            // The icon falls by half the screen height less 100 px from its current translation.
            final float endYPosition = iconView.getTranslationY() + ((PlatformHelper.getScreenHeight(getContext()) / 2) - 100);

            ObjectAnimator oy = ObjectAnimator.ofFloat(
                    iconView,
                    View.TRANSLATION_Y,
                    iconView.getTranslationY(),
                    endYPosition
            );

            oy.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The icon is hidden only while the fragment is still attached.
                    if (isAdded()) {
                        iconView.setVisibility(View.GONE);
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // Both axes run together for 700 ms with acceleration.
            animatorSet.setDuration(700);
            animatorSet.playTogether(oy, oa);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
            animatedCount++;
        }

    }

}
