// Stands in for FlycoBanner's FadeSlideTransformer: pages slide and fade with their distance from the centre.
package com.flyco.banner.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadeSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setAlpha(Math.abs(position) >= 1 ? 0f : 1 - Math.abs(position));
    }
}
