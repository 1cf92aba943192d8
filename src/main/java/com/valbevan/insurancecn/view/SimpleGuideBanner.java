/*
 * Guide banner whose pages each show one drawable resource id from the banner data, cropped to
 * fill the page. Only the last page also gets an "进入" button at bottom center, which calls the
 * registered OnJumpClickL.
 */
package com.valbevan.insurancecn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flyco.banner.BaseBanner;

/**
 * 新用户引导，最后一页的“进入”按钮交给 OnJumpClickL
 */
public class SimpleGuideBanner extends BaseBanner<Integer> {
    private OnJumpClickL onJumpClickL;

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        this.onJumpClickL = onJumpClickL;
    }

    public interface OnJumpClickL {
        void onJumpClick();
    }

    @Override
    public View onCreateItemView(int position) {
        FrameLayout page = new FrameLayout(getContext());
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The banner data are resource ids, one per page, as given to setSource.
        iv.setImageResource(mDatas.get(position));
        page.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (position == mDatas.size() - 1) {
            Button jump = new Button(getContext());
            jump.setText("进入");
            // The listener is read at click time, so one set after the pages were built still
            // works; with none set the click does nothing.
            jump.setOnClickListener(v -> {
                if (onJumpClickL != null) onJumpClickL.onJumpClick();
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 48 dp in pixels, e.g. 144 px at density 3.
            lp.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
            page.addView(jump, lp);
        }
        return page;
    }
}
