/*
 * Animates the removal of the junk-file entries passed under "selected", then shows a
 * ResultFragment with their total size. onViewCreated sums the size of each entry into totalBytes,
 * shows shownBytes (starting at zero) and calls startCleaningSequence. That method posts
 * spawnFlyingIcon on a Handler every 300 ms. Each call adds the next entry's size to shownBytes,
 * shows it, and flies an icon chosen by the entry's type toward the middle of the screen. Two
 * later posts first set tvSize to the full totalBytes, then replace main_fragment with a
 * ResultFragment built from formatSizeParts of that total.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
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
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.PlatformHelper;
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;

import java.util.List;

public class TrashFragment2 extends BaseFragment {

    @BindView (R.id.parent)
    protected RelativeLayout parent;
    @BindView (R.id.tv_size)
    protected TextView tvSize;

    /**
     * Null when the arguments are missing or lack "selected"; onViewCreated then stops early.
     */
    private List<JunkFilesEvent> trashItems;
    /**
     * totalBytes is the sum over every entry. shownBytes is the running sum of the entries
     * animated so far, so the label climbs toward totalBytes.
     */
    private long totalBytes, shownBytes;
    /**
     * Index of the next entry spawnFlyingIcon reads. Each spawned icon moves it on by one.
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
        // There is no check here beyond null arguments, so a bundle without "selected" leaves
        // trashItems null.
        trashItems = args.getParcelableArrayList("selected");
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
        // Without a list (popped in onCreate, or no "selected") there is nothing to show.
        if (trashItems == null) {
            return;
        }

        // Every entry counts; there is no selection filter.
        for (JunkFilesEvent pi : trashItems) {
            totalBytes += pi.size;
        }

        // The label starts at zero, since no icon has spawned yet.
        tvSize.setText(DeviceMemoryInfo.formatSize(shownBytes, 1, " "));
        startCleaningSequence();
    }

    private void startCleaningSequence() {
        // Delay in ms between two flying icons
        final long timeStart = 300;

        Handler handler = new Handler();
        // One Runnable is posted many times. Each run animates whichever entry animatedCount
        // points to, so items go in list order.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                runWhenReady(() -> spawnFlyingIcon());
            }
        };

        // Large lists animate only a random number of icons (6 to 30)
        int animatedEvents;
        // nextInt(25) yields 0 to 24, giving 6 to 30 icons. Lists of 30 entries or fewer animate
        // every entry.
        if (trashItems.size() > 30) {
            animatedEvents = 6 + random.nextInt(25);
        } else {
            animatedEvents = trashItems.size();
        }

        for (int i = 0; i < animatedEvents; i++) {
            // Icons spawn at 0, 300, 600 ... ms. E.g. 40 entries and a draw of 10 give 16 icons,
            // the last at 4500 ms.
            handler.postDelayed(runnable, i * timeStart);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        // When not every entry was animated, shownBytes falls short of the total.
                        // This sets the full total at timeStart × animatedEvents, which is 4800 ms
                        // in the 16-icon example.
                        tvSize.setText(DeviceMemoryInfo.formatSize(totalBytes, 1, " "));
                    }
                });
            }
        }, timeStart * animatedEvents);

        // The screen switch comes one second after the full total is shown: 5800 ms in the 16-icon
        // example, or 1000 ms for an empty list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        // ResultFragment gets "Clean" plus the two strings formatSizeParts returns
                        // for the total.
                        String[] data = DeviceMemoryInfo.formatSizeParts(totalBytes, 1);
                        getFragmentManager().beginTransaction()
                                .replace(R.id.main_fragment, ResultFragment.newInstance("Clean", data[0], data[1]))
                                .commit();
                    }
                });
            }
        }, (timeStart * animatedEvents) + 1000);
    }

    private void spawnFlyingIcon() {

        final ImageView iconView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) PlatformHelper.dpToPx(45, getContext()), (int) PlatformHelper.dpToPx(45, getContext()));

        // Random offset from the left or right edge; the icon then flies toward the center
        int offset = random.nextInt(2) * 200 + random.nextInt(3) * 100 + (random.nextInt(2) + 1) * 50;
        // The placement is the same as for a single icon: a margin of 50 to 509 px, e.g. 200 + 100
        // + 50 + 7 = 357, from a randomly chosen left or right edge.
        int margin = offset + random.nextInt(10);
        ObjectAnimator oa = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, iconView.getTranslationX(), margin - (PlatformHelper.getScreenWidth(getContext()) / 2));

        if (random.nextBoolean()) {
            layoutParams.setMargins(margin, 0, 0, 0);
            oa = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, iconView.getTranslationX(), (PlatformHelper.getScreenWidth(getContext()) / 2) - margin - PlatformHelper.dpToPx(15, getContext()));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, margin, 0);
        }

        // Calls past the end of the list add nothing and leave shownBytes unchanged.
        if (trashItems.size() > animatedCount) {
            // E.g. entries of 2 MB and 3 MB show 2 MB after the first icon and 5 MB after the
            // second.
            shownBytes  += trashItems.get(animatedCount).size;
            tvSize.setText(DeviceMemoryInfo.formatSize(shownBytes, 1, " "));

            // The icon depends only on the entry's type. A type outside these four cases leaves
            // the ImageView without a drawable.
            switch (trashItems.get(animatedCount).type) {
                case APK:
                    // Context.getDrawable exists from API 21; older versions go through
                    // Resources.getDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconView.setImageDrawable(getContext().getDrawable(R.drawable.apk_files));
                    } else {
                        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.apk_files));
                    }
                    break;
                case LOG:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconView.setImageDrawable(getContext().getDrawable(R.drawable.log_files2));
                    } else {
                        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.log_files2));
                    }
                    break;
                case JS:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconView.setImageDrawable(getContext().getDrawable(R.drawable.ads_files));
                    } else {
                        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ads_files));
                    }
                    break;
                case EMPTY:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iconView.setImageDrawable(getContext().getDrawable(R.drawable.empty_directories));
                    } else {
                        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.empty_directories));
                    }
                    break;
            }

            iconView.setLayoutParams(layoutParams);
            parent.addView(iconView);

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
                    // The icon is hidden at the end of its fall only while the fragment is
                    // attached.
                    if (isAdded()) {
                        iconView.setVisibility(View.GONE);
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // Each icon takes 700 ms, longer than the 300 ms spacing, so up to three icons are in
            // flight at once.
            animatorSet.setDuration(700);
            animatorSet.playTogether(oy, oa);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
            animatedCount++;
        }

    }

}
