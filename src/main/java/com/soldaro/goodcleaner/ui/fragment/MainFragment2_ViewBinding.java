/*
 * Wires the views of the layout bound to a MainFragment2 into that fragment's fields and routes
 * taps on them to its handler methods. The constructor does all lookups and listener setup in one
 * pass, so every required id must be present in the source view tree when it runs. unbind() then
 * undoes the work: it clears the fragment's view fields, detaches every click listener, and drops
 * the target. Construction and unbind() share the private view fields, which exist only so that
 * unbind() can reach the clicked views again.
 */
package com.soldaro.goodcleaner.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.florent37.arclayout.ArcLayout;
import com.soldaro.goodcleaner.R;

public class MainFragment2_ViewBinding<T extends MainFragment2> implements Unbinder {
  /**
   * The fragment being filled. unbind() sets it to null, and that null is what makes a second
   * unbind() call fail.
   */
  protected T target;

  /**
   * Each private view field holds a clickable view so unbind() can detach its listener. Some of
   * these views, such as the WhatsApp, rating-close, ad-tree, boost, junk-cache and top-apps ones,
   * are stored nowhere else because the target has no field for them.
   */
  private View viewStar1;

  private View viewCleanCache;

  private View viewStar2;

  private View viewStar3;

  private View viewStar4;

  private View viewStar5;

  private View viewOptimizeBoost;

  private View viewWhatsApp;

  private View viewCloseAd;

  private View viewCloseRating;

  private View viewAdTree;

  private View viewJunkCacheFiles;

  private View viewTopApps;

  public MainFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message. Butter Knife throws
    // IllegalStateException if the id is missing from source or the view is not a TextView, so a
    // layout change breaks binding at once rather than leaving a null field.
    target.usedStoragePercent = Utils.findRequiredViewAsType(source, R.id.used_storage_percents, "field 'usedStoragePercent'", TextView.class);
    target.romPercents = Utils.findRequiredViewAsType(source, R.id.rom_percents, "field 'romPercents'", TextView.class);
    target.romProgress = Utils.findRequiredViewAsType(source, R.id.rom_progress, "field 'romProgress'", ProgressBar.class);
    target.ramPercents = Utils.findRequiredViewAsType(source, R.id.ram_percents, "field 'ramPercents'", TextView.class);
    target.ramProgress = Utils.findRequiredViewAsType(source, R.id.ram_progress, "field 'ramProgress'", ProgressBar.class);
    // This view is both a field and a click source, so it is looked up once and then cast. The
    // description names both uses so a lookup failure shows what depended on it.
    view = Utils.findRequiredView(source, R.id.clean_cache, "field 'cleanCache' and method 'clean'");
    target.cleanCache = Utils.castView(view, R.id.clean_cache, "field 'cleanCache'", ConstraintLayout.class);
    viewCleanCache = view;
    // Butter Knife's debouncing listener drops a tap that arrives before the previous tap's
    // re-enable has run, so a quick double tap calls clean() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
    target.leftCircle = Utils.findRequiredView(source, R.id.left_circle, "field 'leftCircle'");
    target.rightCircle = Utils.findRequiredView(source, R.id.right_circle, "field 'rightCircle'");
    target.blackOverlay = Utils.findRequiredView(source, R.id.black_overlay, "field 'blackOverlay'");
    target.adMain = Utils.findRequiredViewAsType(source, R.id.ad_main, "field 'adMain'", LinearLayout.class);
    target.adMainContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adMainContainer'", RelativeLayout.class);
    target.boxLayout = Utils.findRequiredViewAsType(source, R.id.box_layout, "field 'boxLayout'", RelativeLayout.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.curved_layout, "field 'circle'", ArcLayout.class);
    target.boxView = Utils.findRequiredViewAsType(source, R.id.box_view, "field 'boxView'", ImageView.class);
    target.parachuteView = Utils.findRequiredViewAsType(source, R.id.parachute_view, "field 'parachuteView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_ad, "field 'closeAd' and method 'closeAd'");
    target.closeAd = Utils.castView(view, R.id.close_ad, "field 'closeAd'", ImageView.class);
    viewCloseAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
    target.adMobView = Utils.findRequiredViewAsType(source, R.id.adMobView, "field 'adMobView'", FrameLayout.class);
    target.viewRate = Utils.findRequiredView(source, R.id.view_rate, "field 'viewRate'");
    target.rateBlackOverlay = Utils.findRequiredView(source, R.id.rate_black_overlay, "field 'rateBlackOverlay'");
    // All five stars share clickOnStars, and each passes the tapped view itself. The handler
    // therefore tells the stars apart by the ImageView it receives, not by which listener fired.
    view = Utils.findRequiredView(source, R.id.star1, "field 'star1' and method 'clickOnStars'");
    target.star1 = Utils.castView(view, R.id.star1, "field 'star1'", ImageView.class);
    viewStar1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to ImageView for argument 0 of clickOnStars. If the
        // types do not match, it throws with a message naming both methods.
        target.clickOnStars(Utils.castParam(p0, "doClick", 0, "clickOnStars", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.star2, "field 'star2' and method 'clickOnStars'");
    target.star2 = Utils.castView(view, R.id.star2, "field 'star2'", ImageView.class);
    viewStar2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnStars(Utils.castParam(p0, "doClick", 0, "clickOnStars", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.star3, "field 'star3' and method 'clickOnStars'");
    target.star3 = Utils.castView(view, R.id.star3, "field 'star3'", ImageView.class);
    viewStar3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnStars(Utils.castParam(p0, "doClick", 0, "clickOnStars", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.star4, "field 'star4' and method 'clickOnStars'");
    target.star4 = Utils.castView(view, R.id.star4, "field 'star4'", ImageView.class);
    viewStar4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnStars(Utils.castParam(p0, "doClick", 0, "clickOnStars", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.star5, "field 'star5' and method 'clickOnStars'");
    target.star5 = Utils.castView(view, R.id.star5, "field 'star5'", ImageView.class);
    viewStar5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOnStars(Utils.castParam(p0, "doClick", 0, "clickOnStars", 0, ImageView.class));
      }
    });
    // This view is bound only for its click, so the description names just the method, and the
    // view is kept only in viewWhatsApp.
    view = Utils.findRequiredView(source, R.id.whatsapp_ll, "method 'openWhatsAppActivity'");
    viewWhatsApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWhatsAppActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_rating, "method 'closeRateDialog'");
    viewCloseRating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeRateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_tree, "method 'showAd'");
    viewAdTree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.optimize_boost, "method 'boost'");
    viewOptimizeBoost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boost();
      }
    });
    view = Utils.findRequiredView(source, R.id.junk_cache_files, "method 'junkCache'");
    viewJunkCacheFiles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.junkCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_apps_ll, "method 'topApps'");
    viewTopApps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topApps();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time lands here, because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields means it no longer holds views from a destroyed layout. Code
    // in the fragment that reads these fields afterward will see null.
    target.usedStoragePercent = null;
    target.romPercents = null;
    target.romProgress = null;
    target.ramPercents = null;
    target.ramProgress = null;
    target.cleanCache = null;
    target.leftCircle = null;
    target.rightCircle = null;
    target.blackOverlay = null;
    target.adMain = null;
    target.adMainContainer = null;
    target.boxLayout = null;
    target.circle = null;
    target.boxView = null;
    target.parachuteView = null;
    target.closeAd = null;
    target.adMobView = null;
    target.viewRate = null;
    target.rateBlackOverlay = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;

    // Each anonymous listener captures target, so it has to be detached from its view. Otherwise
    // the view would keep the fragment reachable and a late tap could call into it.
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewCloseAd.setOnClickListener(null);
    viewCloseAd = null;
    viewStar1.setOnClickListener(null);
    viewStar1 = null;
    viewStar2.setOnClickListener(null);
    viewStar2 = null;
    viewStar3.setOnClickListener(null);
    viewStar3 = null;
    viewStar4.setOnClickListener(null);
    viewStar4 = null;
    viewStar5.setOnClickListener(null);
    viewStar5 = null;
    viewWhatsApp.setOnClickListener(null);
    viewWhatsApp = null;
    viewCloseRating.setOnClickListener(null);
    viewCloseRating = null;
    viewAdTree.setOnClickListener(null);
    viewAdTree = null;
    viewOptimizeBoost.setOnClickListener(null);
    viewOptimizeBoost = null;
    viewJunkCacheFiles.setOnClickListener(null);
    viewJunkCacheFiles = null;
    viewTopApps.setOnClickListener(null);
    viewTopApps = null;

    // This is done last so the null check above guards against repeated calls only after the
    // cleanup has finished.
    this.target = null;
  }
}
