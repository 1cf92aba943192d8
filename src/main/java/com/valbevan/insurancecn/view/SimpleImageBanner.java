/*
 * Banner whose pages are cropped, full-size ImageViews, each filled by Glide from its BannerItem's
 * URL.
 */
package com.valbevan.insurancecn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.flyco.banner.BaseBanner;
import com.valbevan.insurancecn.bean.BannerItem;

public class SimpleImageBanner extends BaseBanner<BannerItem> {

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The load runs in the background: the view is returned empty and shows the image when it
        // arrives.
        Glide.with(getContext()).load(mDatas.get(position).getImgUrl()).into(iv);
        return iv;
    }
}
