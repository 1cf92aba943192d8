/*
 * Runs the app's four-page home screen: a ViewPager2 with swiping turned off shows one fragment
 * per tab, and a CommonTabLayout drives it, each moving the other so both stay on one index. An
 * intent extra named type, parsed as a number, can pick the page at launch and when the activity
 * is reused. The fourth tab checks for a login first. On resume a token is requested when more
 * than a day has passed since the stored time, and back must be pressed twice within two seconds
 * to leave.
 */
package com.valbevan.insurancecn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.bean.TabEntity;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.common.HttpUtils;
import com.valbevan.insurancecn.fragment.IndexFragment;
import com.valbevan.insurancecn.fragment.ProductFragment;
import com.valbevan.insurancecn.fragment.ServiceFragment;
import com.valbevan.insurancecn.fragment.UserCenterFragment;
import com.valbevan.insurancecn.uitls.SYConfigUtils;
import com.valbevan.insurancecn.uitls.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager2 vp;
    @BindView(R.id.ctlayout)
    CommonTabLayout Tab;

    /**
     * Titles, unselected icons and selected icons are read by the same index in initVP, so all
     * three arrays must list the four tabs in the order of fragmentList.
     */
    private String[] mTitles = { "首页", "产品", "服务", "我的" };
    private int[] mIconUnselectIds = {
            R.drawable.ic_zb_index_home_nor, R.drawable.ic_zb_index_pro_nor,
            R.drawable.ic_zb_index_service_nor,R.drawable.ic_zb_index_mine_nor};
    private int[] mIconSelectIds = {
            R.drawable.ic_zb_index_home_sel, R.drawable.ic_zb_index_pro_sel,
            R.drawable.ic_zb_index_service_sel,R.drawable.ic_zb_index_mine_sel};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    MainPagerAdapter adapter;
    private List<Fragment> fragmentList;
    /**
     * Window in milliseconds for the second back press; mBackPressed holds the time of the last
     * press that only showed the toast.
     */
    private static final int TIME_INTERVAL = 2000;
    private long mBackPressed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // initVP must come first because it fills mTabEntities, which initTab hands to the tab
        // bar, and selectFrag needs both widgets set up.
        initVP();
        initTab();
        String type = getIntent().getStringExtra("type");
        if(type != null){
            selectFrag(type);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String type = intent.getStringExtra("type");
        // Reads the intent passed in; getIntent() still returns the one the activity was started
        // with unless setIntent replaces it.
        Log.e("type",type + ".......");
        if(type != null){
            selectFrag(type);
        }
    }

    private void selectFrag(String type) {
        // A type that is not a decimal integer makes Integer.valueOf throw NumberFormatException;
        // numbers outside 0 to 3 reach default and leave the page as it is.
        int pos = Integer.valueOf(type);

        Log.e("pos",pos + "......");
        // Cases 0 to 3 each end with the tab and the page both set to pos, without a scroll
        // animation; for example type "2" shows the third page and highlights its tab.
        switch (pos){
            case 0:
                Tab.setCurrentTab(pos);
                vp.setCurrentItem(pos,false);
            case 1:
                Tab.setCurrentTab(pos);
                vp.setCurrentItem(pos,false);
            case 2:
                Tab.setCurrentTab(pos);
                vp.setCurrentItem(pos,false);
            case 3:
                Tab.setCurrentTab(pos);
                vp.setCurrentItem(pos,false);
                break;
            default:
                break;
        }
    }


    private void initVP(){
        fragmentList = new ArrayList<>();
        fragmentList.add(new IndexFragment());
        fragmentList.add(new ProductFragment());
        fragmentList.add(new ServiceFragment());
        fragmentList.add(new UserCenterFragment());
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // With swiping off, pages change only through setCurrentItem, called from the tab listener
        // or from selectFrag.
        vp.setUserInputEnabled(false);
        adapter = new MainPagerAdapter(this);
        vp.setAdapter(adapter);
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab highlight on the page the pager shows, whichever call moved it.
                Tab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void initTab(){
        // Page indexes equal tab indexes, so tabs 0 to 2 switch the pager straight through.
        Tab.setTabData(mTabEntities);
        Tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position){
                    case 0:
                        vp.setCurrentItem(0,false);
                        break;
                    case 1:
                        vp.setCurrentItem(1,false);
                        break;
                    case 2:
                        vp.setCurrentItem(2,false);
                        break;
                    case 3:
                        // The "我的" page needs a login. Without one the page does not change, the
                        // tab highlight goes back to it, and the login screen gets type "3", the
                        // same extra format that selectFrag parses.
                        if(UserUtil.isLogin(getApplication())){
                            vp.setCurrentItem(3,false);
                        }else{
                            Tab.setCurrentTab(vp.getCurrentItem());
                            // Consts.SIM_ISOK chooses between SYConfigUtils.SYFlashLogin and
                            // starting LoginActivity directly, and both are given
                            // Consts.INDEX_USER.
                            if(Consts.SIM_ISOK){
                                SYConfigUtils.SYFlashLogin(getApplicationContext(),"type",Consts.INDEX_USER,"fragment");
                            }else{
                                Intent intent = new Intent(getApplication(),LoginActivity.class);
                                intent.putExtra("type",Consts.INDEX_USER);
                                startActivity(intent);
                            }     
                        }
                        break;
                }
            }
            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Exits only when the last toast-showing press was under 2000 ms ago. A press at 10000 ms
        // stores 10000, and a press at 11500 ms exits since 12000 > 11500, while one at 12500 ms
        // shows the toast again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        } else {
            Toast.makeText(getBaseContext(), "再点一次退出中保通", Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }

    /**
     * Inner class so it can read the activity's fragmentList and fragment manager.
     */
    public class MainPagerAdapter extends FragmentStateAdapter{
        public MainPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
        @Override
        public Fragment createFragment(int position) {
            // A new fragment of the class initVP put at this position, as the pager asks again each
            // time it creates the page.
            return getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentList.get(position).getClass().getName());
        }
        @Override
        public int getItemCount() {
            // Four pages, one for each fragment added in initVP.
            return fragmentList.size();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //重新获取token
        long oldTime = UserUtil.getLongTime(getApplicationContext());
        // 24*60*60*1000 is 86,400,000 ms, one day; the new time is stored before the token request
        // is made.
        if( (System.currentTimeMillis() - oldTime) > 24*60*60*1000){
            UserUtil.saveLongTime(getApplicationContext(),System.currentTimeMillis());
            HttpUtils.GetToken(getApplicationContext());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    protected int dp2px(float value) {
        final float scale = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
