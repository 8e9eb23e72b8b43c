/*
 * Shows a result list of app entries and ads behind a leading spacer row. Position 0 is always the
 * spacer, and position n shows items[n-1]. getItemViewType reads each AppInfo's fields to pick a
 * numeric row type, onCreateViewHolder inflates the layout for that number, and onBindViewHolder
 * fills it. removeAdsOfType drops one ad entry of a kind and redraws the whole list.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.web.model.AppInfo;

import java.util.List;

public class ResultInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String className = ResultInfoAdapter.class.getName();
    /**
     * Picks item_space2 instead of item_space for the spacer. It is read only when a spacer holder
     * is created, so a later change affects only holders created after it.
     */
    private boolean largeSpacing;
    private List<AppInfo> items;
    private ResultInfoAdapter.OnAppClickListener listener;
    private final int itemWidth = 280;
    private final int itemHeight = 250;
    /**
     * The type-5 holder is cached here and reused for every type-5 create.
     */
    private AdMobNativeAdViewHolder adMobHolder;

    public ResultInfoAdapter() {
        largeSpacing = false;
    }

    public void setLargeSpacing(boolean largeSpacing) {
        this.largeSpacing = largeSpacing;
    }

    public void setListener(ResultInfoAdapter.OnAppClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // These numbers are the ones getItemViewType returns.
        switch (viewType) {
            case 0:
                viewHolder = new ServerAdViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_app, parent, false));
                break;
            case 1:
                viewHolder = new FacebookAdViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fb_result, parent, false));
                break;
            case 4:viewHolder = largeSpacing ?
                    new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space2, parent, false))
                    : new SpaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space, parent, false));
                break;
            // The holder is created on the first type-5 request. Each later type-5 create returns
            // that same holder.
            case 5:if(adMobHolder == null)
                adMobHolder = new AdMobNativeAdViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admob_ad, parent, false));
                viewHolder = adMobHolder;
                break;
            case 6:viewHolder = new FbBannerAdHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fb_banner, parent, false));
        }
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo info;
        switch(getItemViewType(position)) {
            case 0:
                // position-1 skips the spacer row at position 0.
                info = items.get(position-1);
                ((ServerAdViewHolder) holder).bind(info);
                break;
            case 1:
                info = items.get(position-1);
                ((FacebookAdViewHolder) holder).bind(info);
                break;
            case 4:((SpaceViewHolder) holder).bindSpace();
                break;
            case 5:((AdMobNativeAdViewHolder) holder).recycle();
                break;
            case 6:((FbBannerAdHolder) holder).release();
                break;
        }
    }

    public void removeAdsOfType(int adType) {
            // Only the first matching entry is removed. Type 6 matches isFbBanner, 1 matches a
            // non-null nativeAd, and 5 matches isAdmob; any other value does nothing. Example:
            // items [app, ad, app] with type 1 become [app, app]. The loops stop right after
            // removal, so the shifted indices are never read.
            switch(adType) {
                case 6:
                    for(int i = 0; i < items.size(); i++) {
                        if(items.get(i).isFbBanner) {
                            items.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 1:
                    for(int i = 0; i < items.size(); i++) {
                        if(items.get(i).nativeAd != null) {
                            items.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 5:
                    for(int i = 0; i < items.size(); i++) {
                        if(items.get(i).isAdmob) {
                            items.remove(i);
                            notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if(position == 0) {
            viewType =  4;
        } else {
            AppInfo info = items.get(position - 1);
            // The checks run in priority order: nativeAd wins over articleInfo, then isAdmob, then
            // isFbBanner. An entry with none of these is a plain app row, type 0.
            viewType = info.nativeAd != null ? 1 :
                    info.articleInfo != null ? 3 :
                    info.isAdmob ? 5 : info.isFbBanner ? 6 : 0;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // The extra one is the spacer. With no items set, the list still shows the spacer alone.
        return items == null ? 1 : items.size() + 1;
    }

    public void setItems(List<AppInfo> items) {
        // The list is only stored; no notify call is made here.
        this.items = items;
    }

    public interface OnAppClickListener {
        void onAppClick(AppInfo appInfo);
    }

    public class ServerAdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_icon) ImageView iconImageView;
        @BindView(R.id.txt_title) TextView titleTextView;
        @BindView(R.id.txt_description) TextView descriptionTextView;
        @BindView(R.id.btn_install) Button installButton;
        @BindView(R.id.txt_sponsored) TextView sponsoredTextView;
        @BindView(R.id.container_ad_choices) ViewGroup adChoicesContainer;

        public ServerAdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final AppInfo appInfo) {

            Glide.with(itemView.getContext()).load(appInfo.image).into(iconImageView);
            titleTextView.setText(appInfo.title);
            descriptionTextView.setText(appInfo.desc);
            // A new click listener replaces the old one on each bind, so a recycled holder reports
            // the entry it now shows.
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setListener is called are ignored.
                    if(listener != null) {
                        listener.onAppClick(appInfo);
                    }
                }
            });
            // The ad-choices container is emptied and hidden on every bind, so views added to it
            // earlier do not carry over to this entry.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.setVisibility(View.INVISIBLE);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_ad_choices) protected FrameLayout adChoices;
        @BindView(R.id.native_content_ad) protected RelativeLayout parent;
        @BindView(R.id.tv_ad_mob) protected TextView tvTitle;
        @BindView(R.id.tv_ad_description) protected TextView tvDescription;
        @BindView(R.id.btn_open_ad) protected Button btnAction;
        @BindView(R.id.img_ad) protected ImageView imgAd;

        protected NativeAdViewHolder() {
            super(null);
        }
    }

    public class SpaceViewHolder extends RecyclerView.ViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The spacer row carries no data, so there is nothing to bind.
         */
        public void bindSpace() {}
    }

}
