// Stands in for FlycoBanner (com.flyco.banner): a base banner over a ViewPager with item clicks and auto-scroll.
package com.flyco.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E> extends FrameLayout {
    protected List<E> mDatas = new ArrayList<>();
    protected final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mPeriod = 5000;
    private OnItemClickL mOnItemClickL;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
            mHandler.postDelayed(this, mPeriod);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract View onCreateItemView(int position);

    public BaseBanner<E> setSource(List<E> list) {
        mDatas = new ArrayList<>(list);
        mViewPager.setAdapter(new InnerAdapter());
        return this;
    }

    public void startScroll() {
        pauseScroll();
        if (mDatas.size() > 1) mHandler.postDelayed(mScrollTask, mPeriod);
    }

    public void pauseScroll() {
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setTransformerClass(Class<?> cls) {
        try {
            mViewPager.setPageTransformer(true, (ViewPager.PageTransformer) cls.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        mOnItemClickL = onItemClickL;
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseScroll();
    }

    private class InnerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = onCreateItemView(position);
            view.setOnClickListener(v -> {
                if (mOnItemClickL != null) mOnItemClickL.onItemClick(position);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
