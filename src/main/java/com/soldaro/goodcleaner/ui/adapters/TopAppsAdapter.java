/*
 * Shows a list of AppInfo entries in a RecyclerView with one of two row layouts per entry: entries
 * whose nativeAd is set get view type 1, and the rest get type 0. getItemViewType decides the
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * back and fills it from the same list position. The list comes from setApps and is edited in
 * place at index 0. A click on a type-0 row's button goes to the listener from
 * setOnAppClickListener, if one is set.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.web.model.AppInfo;

import java.util.List;

public class TopAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String className = TopAppsAdapter.class.getName();

    /**
     * Null until setApps runs. getItemCount treats null as empty, but addApp and removeFirstApp
     * need a list to be set.
     */
    private List<AppInfo> apps;

    private OnAppClickListener listener;

    public interface OnAppClickListener {
        void onAppClick(AppInfo app);
    }

    public TopAppsAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These type values must match getItemViewType: 0 for rows without nativeAd, 1 for rows
        // with one.
        switch (viewType) {
            case 0:
                holder = new ServerAdViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_app, parent, false));
                break;
            case 1:
                holder = new FacebookBigAdViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facebook_big_2, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputing the type from the position picks the same branch RecyclerView used when it
        // created or reused this holder, so each cast matches.
        int viewType = getItemViewType(position);
        final AppInfo app = apps.get(position);
        switch (viewType) {
            case 0:
                ((ServerAdViewHolder) holder).bind(app);
                break;
            case 1:
                ((FacebookBigAdViewHolder) holder).bindAd(app);
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        final AppInfo app = apps.get(position);
        // Example: an AppInfo with nativeAd set yields 1 (item_facebook_big_2); with nativeAd null
        // it yields 0 (item_top_app).
        return app.nativeAd != null ? 1 : 0;
    }

    /**
     * Needs a non-empty list. It drops the entry at index 0 and redraws every row.
     */
    public void removeFirstApp() {
        apps.remove(0);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    /**
     * Keeps the caller's list object itself, so addApp and removeFirstApp later change that same
     * list. Nothing is redrawn here.
     */
    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    /**
     * Inserts at the top without notifying the RecyclerView, so the new row shows on the next
     * notify or rebind.
     */
    public void addApp(AppInfo appInfo) {
        apps.add(0, appInfo);
    }

    public class ServerAdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView iconImageView;

        @BindView(R.id.txt_title)
        TextView titleTextView;

        @BindView(R.id.txt_description)
        TextView descriptionTextView;

        @BindView(R.id.btn_install)
        Button installButton;

        @BindView(R.id.txt_sponsored)
        TextView sponsoredTextView;

        @BindView(R.id.container_ad_choices)
        ViewGroup adChoicesContainer;

        public ServerAdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the icon from appInfo.image with Glide and sets the title and description. Each
         * bind replaces the click listener, so a recycled holder reports the AppInfo it was last
         * bound to.
         */
        public void bind(final AppInfo appInfo) {
            Glide.with(itemView.getContext()).load(appInfo.image)
                    .into(iconImageView);
            titleTextView.setText(appInfo.title);
            descriptionTextView.setText(appInfo.desc);
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppClick(appInfo);
                    }
                }
            });

            // Server rows show no ad choices. Emptying the container also drops anything left from
            // an earlier bind, and INVISIBLE keeps its space in the layout.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.setVisibility(View.INVISIBLE);
        }

    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.native_content_ad)
        protected CardView parent;
        @BindView(R.id.tv_ad_mob)
        protected TextView tvTitle;
        @BindView(R.id.tv_ad_description)
        protected TextView tvDescription;
        @BindView(R.id.btn_open_ad)
        protected Button btnAction;
        @BindView(R.id.img_ad)
        protected ImageView imgAd;
        @BindView(R.id.container_ad_choices)
        protected FrameLayout adChoices;

        protected NativeAdViewHolder() {
            super(null);
        }
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

}
