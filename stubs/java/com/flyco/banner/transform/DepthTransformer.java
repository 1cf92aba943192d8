// Stands in for FlycoBanner's DepthTransformer: the leaving page fades and shrinks behind the next one.
package com.flyco.banner.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        boolean behind = position > 0 && position < 1;
        float scale = behind ? 0.75f + 0.25f * (1 - position) : 1f;
        page.setAlpha(behind ? 1 - position : 1f);
        page.setTranslationX(behind ? -page.getWidth() * position : 0f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
