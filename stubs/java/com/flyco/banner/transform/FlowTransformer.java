// Stands in for FlycoBanner's FlowTransformer: pages turn about their vertical axis as they flow past.
package com.flyco.banner.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlowTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(-30f * position);
    }
}
