/*
 * Shows the first-run guide pages in a SimpleGuideBanner with a fixed page transformer. The last
 * page's button clears the first-load flag, stores privacy value "1", opens MainActivity and
 * finishes this screen so Back does not return to it.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.bean.DataProvider;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.view.SimpleGuideBanner;

/**
 * 新用户引导页
 */
public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.sgb)
    SimpleGuideBanner sgb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Must follow setContentView, because binding looks up R.id.sgb in the layout just set.
        ButterKnife.bind(this);
        sgb.setTransformerClass(DataProvider.transformers[5]);
        sgb.setOnJumpClickL(() -> {
            UserUtil.setFirstLoad(getApplicationContext(), false);
            //首次进入，待用户确认隐私政策
            UserUtil.savePrivacy(getApplicationContext(), "1");
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
        sgb.setSource(DataProvider.getUserGuides());
    }
}
