// Stands in for FlycoBanner's ZoomOutSlideTransformer: side pages shrink and dim while sliding.
package com.flyco.banner.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0.85f, 1 - Math.min(1f, Math.abs(position)));
        float margin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? margin : -margin);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
