/*
 * Feeds a ViewPager one zoomable image page per file: getCount sizes the pager from the array,
 * instantiateItem inflates a page, loads the file at that position and attaches it, and
 * destroyItem detaches it again.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.soldaro.goodcleaner.R;

import java.io.File;

public class ImageAdapter extends PagerAdapter {
    Activity activity;
    File[] files;
    LayoutInflater inflater;
    public ImageAdapter(Activity activity, File[] files){
        this.activity= activity;
        this.files=files;
        inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key, and the cast
        // expects the page layout's root to be a LinearLayout.
        return (view==(LinearLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView= inflater.inflate(R.layout.viewpager_item_image, container, false);

        SubsamplingScaleImageView imageView= itemView.findViewById(R.id.img_touchview);
        try{
            // A load error thrown here is only printed, so the page is still added, just without
            // an image.
            imageView.setImage(ImageSource.uri(files[position].getAbsolutePath()));
        }
        catch(Exception e){
            e.printStackTrace();
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
