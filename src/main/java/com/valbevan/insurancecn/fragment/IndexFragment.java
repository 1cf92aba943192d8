/*
 * Builds the home screen, fills it from one server call on each resume, and routes taps to web
 * pages or other screens. onViewCreated binds the views and sets up the three lists, the banner
 * and the rolling notice with empty data. onResume then requests the home data, and parseIndexData
 * replaces the shared lists, adapters and card views from the reply. The click handlers read those
 * same lists by index, so a tap only leads somewhere once a reply has been parsed. The user-info
 * part of that reply also picks which sign dialog to show. A stored privacy flag decides whether
 * the privacy dialog or the update check runs on resume.
 */
package com.valbevan.insurancecn.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.LoginActivity;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.adapter.IndexEmployerInsAdapter;
import com.valbevan.insurancecn.adapter.IndexNewsAdapter;
import com.valbevan.insurancecn.adapter.IndexTeamInsAdapter;
import com.valbevan.insurancecn.bean.AdvertisementBean;
import com.valbevan.insurancecn.bean.BannerItem;
import com.valbevan.insurancecn.bean.Banners;
import com.valbevan.insurancecn.bean.HotAccidentInsBean;
import com.valbevan.insurancecn.bean.HotEmployerInsBean;
import com.valbevan.insurancecn.bean.IndexUserInfoBean;
import com.valbevan.insurancecn.bean.InsuranceNewsBean;
import com.valbevan.insurancecn.bean.NoticeBean;
import com.valbevan.insurancecn.bean.ProductRecommendBean;
import com.valbevan.insurancecn.common.AppUrl;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.SYConfigUtils;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.uitls.Utils;
import com.valbevan.insurancecn.view.RecyclerViewDivider;
import com.valbevan.insurancecn.view.SimpleImageBanner;
import com.valbevan.insurancecn.view.SwitcherView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends Basefragment {

    @BindView(R.id.sib)
    SimpleImageBanner sib;
    @BindView(R.id.rv_team)
    RecyclerView rv_team;
    @BindView(R.id.rv_employer)
    RecyclerView rv_employer;
    @BindView(R.id.rv_news)
    RecyclerView rv_news;
    @BindView(R.id.tv_pro_title_a)
    TextView tv_pro_title_a;
    @BindView(R.id.tv_pro_title_b)
    TextView tv_pro_title_b;
    @BindView(R.id.tv_pro_info_a)
    TextView tv_pro_info_a;
    @BindView(R.id.tv_pro_info_b)
    TextView tv_pro_info_b;
    @BindView(R.id.iv_pro_a)
    ImageView iv_pro_a;
    @BindView(R.id.iv_pro_b)
    ImageView iv_pro_b;
    @BindView(R.id.SwitcherView)
    SwitcherView SwitcherView;
    @BindView(R.id.tv_info_publish)
    TextView tv_info_publish;
    @BindView(R.id.ll_notice)
    LinearLayout ll_notice;
    @BindView(R.id.iv_yuyue)
    ImageView iv_yuyue;
    @BindView(R.id.sv)
    NestedScrollView sv;
    @BindView(R.id.iv_index_msg)
    ImageView iv_index_msg;

    /**
     * These lists start empty and are handed to the adapters in initData. parseIndexData clears
     * them and then assigns new lists parsed from the reply, so later code must read the fields
     * again and must not keep old references.
     */
    List<Banners> banners = new ArrayList<Banners>();//Banner
    List<HotEmployerInsBean> hotEmployerInsBeans = new ArrayList<HotEmployerInsBean>();//雇主险
    List<HotAccidentInsBean> hotAccidentInsBeans = new ArrayList<HotAccidentInsBean>();//团队意外险
    List<ProductRecommendBean> productRecommendBeans = new ArrayList<ProductRecommendBean>();//产品推荐
    List<InsuranceNewsBean> newsBeans = new ArrayList<InsuranceNewsBean>();//资讯
    List<NoticeBean> noticeBeans = new ArrayList<NoticeBean>();//滚动文字
    List<AdvertisementBean> advertisementBeans = new ArrayList<AdvertisementBean>();//预约按钮
    /**
     * Holds one item per entry in banners, in the same order, so a banner position is also an
     * index into banners.
     */
    List<BannerItem> bannerItems = new ArrayList<BannerItem>();
    /**
     * Holds the notice titles in the same order as noticeBeans, so SwitcherView's current index
     * can be used as an index into noticeBeans.
     */
    ArrayList<String> noticStr = new ArrayList<>();
    IndexEmployerInsAdapter employerInsAdapter;
    IndexTeamInsAdapter teamInsAdapter;
    IndexNewsAdapter newsAdapter;

    /**
     * Hold the "more" links for the employer and team sections. They stay null until a reply
     * carries a non-empty value, and an empty value in a later reply leaves the previous link in
     * place.
     */
    private String emp_more;
    private String team_more;
    /**
     * Kept as fields so that building a new dialog can first dismiss the one shown on an earlier
     * resume, and so span click handlers can dismiss the current one.
     */
    private Dialog signDialog;
    private Dialog protoccalDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bind must come before initData, because initData sets layout managers and listeners
        // on the bound views.
        ButterKnife.bind(this, view);

        initData();

    }

    /**
     * Wires the lists, banner and notice to their click targets. Each item listener reads
     * adapter.getData() when the tap happens, so it follows whatever list setNewData last
     * installed rather than the list passed to the constructor.
     */
    private void initData() {
        //banner初始化
        initBanner();
        //Recycle数据初始化
        rv_team.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A single divider instance, 1 unit thick in the given light grey, is built here and added
        // to all three RecyclerViews.
        RecyclerViewDivider yDecoration = new RecyclerViewDivider.Builder(getActivity())
                .setColor(Color.parseColor("#E8E8E8"))
                .setOrientation(LinearLayoutManager.VERTICAL)
                .setSize(1f)
                .build();
        rv_team.addItemDecoration(yDecoration);
        teamInsAdapter = new IndexTeamInsAdapter(hotAccidentInsBeans);
        rv_team.setAdapter(teamInsAdapter);
        teamInsAdapter.setOnItemClickListener((adapter, view, position) -> {
            startIns(teamInsAdapter.getData().get(position).getRedirectUrl());
        });

        rv_employer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_employer.addItemDecoration(yDecoration);
        employerInsAdapter = new IndexEmployerInsAdapter(hotEmployerInsBeans);
        rv_employer.setAdapter(employerInsAdapter);
        employerInsAdapter.setOnItemClickListener((adapter, view, position) -> {
            startIns(employerInsAdapter.getData().get(position).getRedirectUrl());
        });

        rv_news.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_news.addItemDecoration(yDecoration);
        newsAdapter = new IndexNewsAdapter(newsBeans);
        rv_news.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            startIns(newsAdapter.getData().get(position).getRedirectUrl());
        });
        // The index comes from the switcher's rolling position and is looked up in noticeBeans.
        // Both come from the same parse and the same order, because noticStr is filled from
        // noticeBeans.
        SwitcherView.setOnClickListener(v -> {
            startIns(noticeBeans.get(SwitcherView.getCurrentIndex()).getRedirctUrl());
        });//滚动文字

    }

    private void initBanner() {
        // Banner positions map straight onto banners, because bannerItems is built from banners
        // one by one in the same order.
        sib.setOnItemClickL(position -> {
            startIns(banners.get(position).getRedirectUrl());
        });
    }

    /**
     * 点击事件统一处理
     *
     * @param view
     */
    @OnClick({R.id.ll_index_msg, R.id.ll_employer_more, R.id.ll_team_more, R.id.fl_pro_a, R.id.fl_pro_b, R.id.tv_info_publish, R.id.iv_yuyue, R.id.ll_service, R.id.ll_nws_more})
    public void onclick(View view) {
        // One handler serves every id listed in @OnClick. Ids with no case fall through to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.ll_index_msg:
                // The message page needs a login. Without one, Consts.SIM_ISOK chooses between
                // SYConfigUtils.SYFlashLogin and LoginActivity, and both are given INDEX_HOME as
                // the type.
                if (UserUtil.isLogin(getActivity())) {
                    String url = "https://m.broker.example/message/tuisongactivity";
                    startIns(url);
                } else {

                    if (Consts.SIM_ISOK) {
                        SYConfigUtils.SYFlashLogin(getActivity(), "type", Consts.INDEX_HOME, "fragment");
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("type", Consts.INDEX_HOME);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_employer_more:
                // Does nothing until a reply has supplied a non-empty link. The link is passed to
                // the next screen through the static AppUrl.ZM_PRO_FRAGEMENT, not as an intent
                // extra, so it must be written before startActivity.
                if (emp_more != null && emp_more.length() > 0) {
                    AppUrl.ZM_PRO_FRAGEMENT = emp_more;
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_PRO);
                    startActivity(intent);
                }
                break;
            case R.id.ll_team_more:

                if (team_more != null && team_more.length() > 0) {
                    AppUrl.ZM_PRO_FRAGEMENT = team_more;
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", Consts.INDEX_PRO);
                    startActivity(intent);
                }
                break;
            case R.id.fl_pro_a:
                // Card a always uses entry 0 and card b always uses entry 1, the same entries
                // parseIndexData shows on the cards. The size checks keep a tap before data
                // arrives, or on a one-item reply, from indexing past the end.
                if (productRecommendBeans.size() > 0) {
                    startIns(productRecommendBeans.get(0).getRedirectUrl());
                }
                break;
            case R.id.fl_pro_b:
                if (productRecommendBeans.size() > 1) {
                    startIns(productRecommendBeans.get(1).getRedirectUrl());
                }
                break;
            case R.id.tv_info_publish:
                startIns("https://m.broker.example/Disclosure");
                break;
            case R.id.iv_yuyue:
                // Only the first advertisement is used, matching the image loaded into iv_yuyue.
                if (advertisementBeans.size() > 0) {
                    startIns(advertisementBeans.get(0).getRedirectUrl());
                }
                break;
            case R.id.ll_service:
                String url = "https://www.aiwetalk.com/chat/ChatWin3.aspx?settings=YOUR_CHAT_SETTINGS&LL=0";
                startIns(url);
                break;
            default:
                break;
        }
    }


    /**
     * 首页接口数据获取
     */
    private void GetIndexData() {
        // Sends the stored user name and an "Authorization: bearer <token>" header. The tag lets
        // onDestroy cancel this call by name.
        OkGo.<String>get("https://interface.portal.example/GetIndexData")//get请求
                .tag("GET_INDEX_DATA")//
                .params("username", UserUtil.getUserName(getActivity()))//请求参数
                .headers("Authorization", "bearer" + " " + UserUtil.getToken(getActivity()))
                .headers("User-Agent", "zbt_Android")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        // The whole reply body is logged under the same tag used for the request.
                        Log.e("GET_INDEX_DATA", data);

                        try {
                            // The reply is an envelope holding State, Message and Result. If any
                            // of these keys is missing, getString throws, the catch below prints
                            // the error, and the screen keeps its earlier content.
                            JSONObject object = new JSONObject(data);
                            String State = object.getString("State");
                            String Message = object.getString("Message");
                            String Result = object.getString("Result");

                            // Only State "1" counts as success. Any other state leaves every list,
                            // card and dialog as it was, and Message is not shown to the user.
                            if (State.equals("1")) {
                                parseIndexData(Result);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only runs the library's default handling, so the screen
                        // shows whatever the last good reply filled in.
                        super.onError(response);
                    }
                });
    }


    /**
     * 解析首页数据
     *
     * @param data
     */
    private void parseIndexData(String data) {
        // A single try wraps all the sections, and they run in order: user info and dialogs,
        // employer, team, products, news, banners, notices, advertisement. An exception in one
        // section stops every section after it, while the sections already applied stay on screen.
        try {
            banners.clear();
            hotAccidentInsBeans.clear();
            hotEmployerInsBeans.clear();
            productRecommendBeans.clear();
            noticeBeans.clear();
            newsBeans.clear();
            advertisementBeans.clear();

            JSONObject jsonObject = new JSONObject(data);
            // UserInfo is parsed first. If it is missing or malformed, the exception skips every
            // later section, so none of the lists are refilled.
            IndexUserInfoBean userInfoBean = JSON.parseObject(jsonObject.getString("UserInfo"), IndexUserInfoBean.class);
            /***
             * 首页TUI显示本地保存
             */
            UserUtil.saveTuiState(getActivity(), userInfoBean.getSetShowCom() + "");

            //IsComfirm：0,显示签约会员协议  1，不显示签约协议
            if (userInfoBean.getIsComfirm() == 0) {
                if (userInfoBean.getCheckStatus() == 2) {
                    showSignProtocalDialog(0);
                } else {
                    showSignProtocalDialog(1);
                }
            } else {
                if (userInfoBean.getAuthentication() == 2) {
                    switch (userInfoBean.getCheckStatus()) {

                        case -1:
                            showSignTipsDialog(3);
                            break;
                        case 0:
                            showSignTipsDialog(2);
                            break;
                        case 3:
                            showSignTipsDialog(1);

                            break;
                        case 4:
                            showSignTipsDialog(3);

                            break;

                    }

                } else {
                    switch (userInfoBean.getCheckStatus()) {
                        case -1:
                            showSignTipsDialog(6);
                            break;
                        case 0:
                            showSignTipsDialog(5);

                            break;
                        case 3:
                            showSignTipsDialog(4);

                            break;
                        case 4:
                            showSignTipsDialog(6);

                            break;
                    }

                }
            }

            // The field is replaced by the parsed list. The adapter only receives it when it has
            // entries, so an empty array leaves the previous rows on screen.
            hotEmployerInsBeans = JSON.parseArray(jsonObject.getString("HotEmployerInsurance"), HotEmployerInsBean.class);
            if (hotEmployerInsBeans.size() > 0) {
                employerInsAdapter.setNewData(hotEmployerInsBeans);
            }
            // Reads the key twice, once for the length test and once for the value. An empty
            // string keeps the earlier link.
            if (jsonObject.getString("HotEmployerInsurance_More").length() > 0) {
                emp_more = jsonObject.getString("HotEmployerInsurance_More");
            }

            hotAccidentInsBeans = JSON.parseArray(jsonObject.getString("HotAccidentInsurance"), HotAccidentInsBean.class);
            if (hotAccidentInsBeans.size() > 0) {
                teamInsAdapter.setNewData(hotAccidentInsBeans);

            }
            if (jsonObject.getString("HotAccidentInsurance_More").length() > 0) {
                team_more = jsonObject.getString("HotAccidentInsurance_More");
            }

            // Only the first two recommendations are shown. Titles and descriptions come from the
            // reply, but the images are fixed local drawables with 10-pixel rounded corners. With
            // a single item, card b keeps its previous content.
            productRecommendBeans = JSON.parseArray(jsonObject.getString("ProductRecommend"), ProductRecommendBean.class);
            if (productRecommendBeans.size() > 0) {
                tv_pro_title_a.setText(productRecommendBeans.get(0).getTitle());
                tv_pro_info_a.setText(productRecommendBeans.get(0).getDes());

                // Glide is tied to the activity here, so this line needs the fragment to still be
                // attached when the reply arrives.
                Glide.with(getActivity())
                        .load(R.drawable.ic_zb_pro_bg_left)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .into(iv_pro_a);
                if (productRecommendBeans.size() > 1) {
                    tv_pro_title_b.setText(productRecommendBeans.get(1).getTitle());
                    tv_pro_info_b.setText(productRecommendBeans.get(1).getDes());

                    Glide.with(getActivity())
                            .load(R.drawable.ic_zb_pro_bg_rihgt)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                            .into(iv_pro_b);
                }
            }

            newsBeans = JSON.parseArray(jsonObject.getString("InsuranceNews"), InsuranceNewsBean.class);
            if (newsBeans.size() > 0) {
                newsAdapter.setNewData(newsBeans);

            }

            // Unlike the lists above, the banner always gets the rebuilt items, even when there
            // are none. Only the image URL is copied into each item. The redirect URL is read
            // later from banners by position.
            banners = JSON.parseArray(jsonObject.getString("Banners"), Banners.class);
            bannerItems.clear();
            for (int i = 0; i < banners.size(); i++) {
                BannerItem item = new BannerItem();
                item.setImgUrl(banners.get(i).getImg());
                bannerItems.add(item);
            }
            sib.setSource(bannerItems).startScroll();

            // The notice bar is visible only when there are notices and the user is logged in.
            // Titles are copied into noticStr in order, then the switcher is given them and
            // started.
            noticeBeans = JSON.parseArray(jsonObject.getString("Public"), NoticeBean.class);
            if (noticeBeans.size() > 0) {
                if (UserUtil.isLogin(getActivity())) {
                    ll_notice.setVisibility(View.VISIBLE);
                } else {
                    ll_notice.setVisibility(View.GONE);
                }
                noticStr.clear();
                for (int i = 0; i < noticeBeans.size(); i++) {
                    noticStr.add(noticeBeans.get(i).getTitle());
                }
                SwitcherView.setResource(noticStr);
                SwitcherView.startRolling();
            } else {
                ll_notice.setVisibility(View.GONE);
            }

            // Only the first advertisement's image is loaded. An empty array leaves the button
            // with whatever image it had.
            advertisementBeans = JSON.parseArray(jsonObject.getString("Advertisement"), AdvertisementBean.class);
            if (advertisementBeans.size() > 0) {
                Glide.with(getActivity())
                        .load(advertisementBeans.get(0).getImg())
                        .into(iv_yuyue);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored user name with the bearer header to record that the user agreed. The caller
     * dismisses its dialog at once and does not wait for this reply.
     */
    private void SetSign() {
        OkGo.<String>get("https://interface.portal.example/SetUserCheckIsConfirm")//
                .tag("SET_SIGN_CONFIRM")//
                .params("username", UserUtil.getUserName(getActivity()))//
                .headers("Authorization", "bearer" + " " + UserUtil.getToken(getActivity()))
                .headers("User-Agent", "zbt_Android")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is logged and parsed into the same State, Message and Result
                        // envelope as the home data. A malformed body is caught and only printed.
                        String data = response.body();
                        Log.e("SET_SIGN_CONFIRM", data);
                        try {
                            JSONObject object = new JSONObject(data);
                            String State = object.getString("State");
                            String Message = object.getString("Message");
                            String Result = object.getString("Result");

                            if (State.equals("1")) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * The type is 1 to 6, as set by the decision table in parseIndexData. Types 2 and 5 use
     * txt_sign_tips_4, type 6 uses txt_sign_tips_5, types 1 and 4 use txt_sign_tips_3, and type 3
     * hides the text and shows a separate layout block. A dialog from an earlier call is dismissed
     * first so two never stack.
     */
    private void showSignTipsDialog(final int type) {
        if (signDialog != null) {
            signDialog.dismiss();
        }
        signDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signDialog.setCanceledOnTouchOutside(false); // 点击外部不关闭
        // Taps outside and the back key are both disabled, so the dialog can only be closed by a
        // span tap or the OK row.
        signDialog.setCancelable(false);

        // 设置你的布局
        signDialog.setContentView(R.layout.dialog_sign_tips);

        QMUISpanTouchFixTextView signContent = signDialog.findViewById(R.id.tv_sign_txt);
        ImageView iv_close = signDialog.findViewById(R.id.iv_sign_dialog_close);
        LinearLayout ll_ok = signDialog.findViewById(R.id.ll_sign_ok);
        // This local shadows the field ll_notice. It refers to the block inside the dialog, not to
        // the home screen's notice bar.
        LinearLayout ll_notice = signDialog.findViewById(R.id.ll_sign_type_3);
        RelativeLayout rl_dialog_close = signDialog.findViewById(R.id.rl_dialog_close);
        // The QMUI text view needs its default movement method for the QMUITouchableSpans below to
        // receive taps.
        signContent.setMovementMethodDefault();
        signContent.setNeedForceEventToParent(true);

        String tips;
        if (type == 2 || type == 5 || type == 6) {
            if (type == 2 || type == 5) {
                tips = getString(R.string.txt_sign_tips_4);
            } else {
                tips = getString(R.string.txt_sign_tips_5);
            }
            int start;

            // Normal and pressed text colours are the same. Only the background colour changes on
            // press.
            int normalColor = ContextCompat.getColor(getContext(), R.color.common_blue1);
            int pressColor = ContextCompat.getColor(getContext(), R.color.common_blue1);

            int normalBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_8);
            int pressBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_6);

            // Scans for every occurrence of the member-centre phrase. Each match moves start to
            // the end of that match, so matches cannot overlap and the loop ends when indexOf
            // returns -1. Example: a 4-character phrase found at index 10 gets a span over [10,
            // 14), and the next search starts at 14.
            SpannableString completionInfo = new SpannableString(tips);
            start = 0;
            while (true) {
                String s = "会员中心";
                int i = tips.indexOf(s, start);
                if (i > -1) {
                    int end1 = i + s.length();
                    start = end1;
                    completionInfo.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {
                            // Opens MainActivity with type INDEX_USER and then dismisses this
                            // dialog.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("type", Consts.INDEX_USER);
                            startActivity(intent);
                            signDialog.dismiss();
                        }
                    }, i, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            // start is reset because the second phrase may appear before the first one in the
            // text. Each match of the hotline text gets a span that calls phoneCallDialog and
            // dismisses this dialog.
            start = 0;
            while (true) {
                String s = "400-6618-300";
                int i = tips.indexOf(s, start);
                if (i > -1) {
                    int end1 = i + s.length();
                    start = end1;
                    completionInfo.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {
                            phoneCallDialog(getActivity());
                            signDialog.dismiss();
                        }
                    }, i, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            signContent.setText(completionInfo);

        } else if (type == 1 || type == 4) {//重新上传资料
            // Types 1 and 4 link the re-upload phrase to the sign questionnaire page instead of
            // the member centre. The hotline span is added the same way as above.
            tips = getString(R.string.txt_sign_tips_3);
            int start;

            int normalColor = ContextCompat.getColor(getContext(), R.color.common_blue1);
            int pressColor = ContextCompat.getColor(getContext(), R.color.common_blue1);

            int normalBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_8);
            int pressBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_6);

            SpannableString completionInfo = new SpannableString(tips);
            start = 0;
            while (true) {
                String s = "重新上传资料";
                int i = tips.indexOf(s, start);
                if (i > -1) {
                    int end1 = i + s.length();
                    start = end1;
                    completionInfo.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {
                            String url = "https://m.broker.example/sign/quation";
                            startIns(url);
                            signDialog.dismiss();
                        }
                    }, i, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            start = 0;
            while (true) {
                String s = "400-6618-300";
                int i = tips.indexOf(s, start);
                if (i > -1) {
                    int end1 = i + s.length();
                    start = end1;
                    completionInfo.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {
                            phoneCallDialog(getActivity());
                            signDialog.dismiss();
                        }
                    }, i, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            signContent.setText(completionInfo);

        }
        // Type 3 shows only the separate block and hides the text, so any spans on it are never
        // seen. Types 1, 2, 4, 5 and 6 show the text.
        if (type == 3) {
            ll_notice.setVisibility(View.VISIBLE);
            signContent.setVisibility(View.GONE);
        } else {
            ll_notice.setVisibility(View.GONE);
            signContent.setVisibility(View.VISIBLE);
        }

        // Only types 3 and 6 get the OK row, which opens the questionnaire page. For the other
        // types the spans are the only way out.
        if (type == 3 || type == 6) {
            ll_ok.setVisibility(View.VISIBLE);
            ll_ok.setOnClickListener(v -> {
                //去完善资料
                String url = "https://m.broker.example/sign/quation";
                startIns(url);
                signDialog.dismiss();

            });
        } else {
            ll_ok.setVisibility(View.GONE);
        }

        //关闭按钮
        if (rl_dialog_close.getVisibility() != View.GONE) {
            rl_dialog_close.setVisibility(View.GONE);
        }

        // The dialog is always built, but it is shown only to a logged-in user.
        if (UserUtil.isLogin(getActivity())) {
            signDialog.show();
        }


    }

    /**
     * Type 0 uses txt_sign_tips_1 with links to two agreements. Any other type uses
     * txt_sign_tips_2, which only links the registration agreement. Taps outside are ignored, but
     * setCancelable is not called, so the back key still closes it.
     */
    private void showSignProtocalDialog(int type) {
        if (protoccalDialog != null) {
            protoccalDialog.dismiss();
        }
        protoccalDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        protoccalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        protoccalDialog.setCanceledOnTouchOutside(false); // 点击外部不关闭

        // 设置你的布局
        protoccalDialog.setContentView(R.layout.dialog_index_rg_protocal);
        QMUISpanTouchFixTextView tv_protocol_content = protoccalDialog.findViewById(R.id.tv_protocol_content);
        ImageView iv_close = protoccalDialog.findViewById(R.id.iv_protocol_close);
        Button btn_protocol = protoccalDialog.findViewById(R.id.btn_protocol);

        int normalColor = ContextCompat.getColor(getActivity(), R.color.common_blue1);
        int pressColor = ContextCompat.getColor(getActivity(), R.color.common_blue1);
        int normalBgColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_8);
        int pressBgColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_6);
        tv_protocol_content.setMovementMethodDefault();
        tv_protocol_content.setNeedForceEventToParent(true);

        int start;

        if (type == 0) {
            String txt = getString(R.string.txt_sign_tips_1);
            SpannableString ss = new SpannableString(txt);
            int start1 = 0;
            while (true) {
                // Each occurrence of the registration-agreement title becomes a span that opens
                // its page and dismisses the dialog. The search restarts from the end of each
                // match, the same way as in the tips dialog.
                String s = "《中保通平台用户注册协议》";
                int i = txt.indexOf(s, start1);
                if (i > -1) {
                    int e = i + s.length();
                    start1 = e;
                    ss.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {

                            String url = "https://m.broker.example/zbt_reg.html";
                            startIns(url);
                            protoccalDialog.dismiss();
                        }
                    }, i, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            // start1 is reset so the second title is searched from the beginning of the text.
            start1 = 0;
            while (true) {
                String s = "《中民经纪协议》";
                int i = txt.indexOf(s, start1);
                if (i > -1) {
                    int e = i + s.length();
                    start1 = e;
                    ss.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {

                            String url = "https://m.broker.example/privacynotic_zbt.html";
                            startIns(url);

                            protoccalDialog.dismiss();

                        }
                    }, i, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            tv_protocol_content.setText(ss);
        } else {
            String txt = getString(R.string.txt_sign_tips_2);
            SpannableString ss = new SpannableString(txt);
            start = 0;
            while (true) {
                String s = "《中保通平台用户注册协议》";
                int i = txt.indexOf(s, start);
                if (i > -1) {
                    int e = i + s.length();
                    start = e;
                    ss.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {

                            String url = "https://m.broker.example/zbt_reg.html";
                            startIns(url);
                            protoccalDialog.dismiss();

                        }
                    }, i, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            tv_protocol_content.setText(ss);
        }
        // Closing the protocol dialog sends the user to LoginActivity with type INDEX_USER rather
        // than just hiding it.
        iv_close.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("type", Consts.INDEX_USER);
            startActivity(intent);
            protoccalDialog.dismiss();
        });
        // Agreeing fires SetSign and dismisses the dialog at once. Whether the server call
        // succeeds does not affect the screen.
        btn_protocol.setOnClickListener(v -> {
            //同意签约接口
            SetSign();
            protoccalDialog.dismiss();
        });

        protoccalDialog.show();
    }

    /**
     * Reads update data stored as a JSON array and looks only at element 0. Example: a stored
     * VersionCode of " 12 " is trimmed to 12, and if the installed versionCode is 11 the dialog is
     * shown. A non-numeric code or a missing key throws, is caught, and no dialog appears.
     */
    private void showUpdateDialog() {
        if (!TextUtils.isEmpty(UserUtil.getUpdateData(getActivity()))) {
            try {
                JSONArray jsonArray = new JSONArray(UserUtil.getUpdateData(getActivity()));
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String Version = jsonObject.getString("Version");
                    String DownloadUrl = jsonObject.getString("DownloadUrl");
                    String Description = jsonObject.getString("Description");
                    int VersionCode = Integer.parseInt(jsonObject.getString("VersionCode").trim());
                    Log.i("infoupdate", "AppVersionResponse------------" + jsonArray.toString());
                    Log.e("url", "------->" + DownloadUrl);
                    // 与当前版本号比较
                    if (VersionCode > getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode) {
                        updateDialog(DownloadUrl, Description, Version);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 更新弹窗
     */
    private void updateDialog(String url, String Description, String Version) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false); // 点击外部不关闭

        dialog.setContentView(R.layout.dialog_app_update);
        TextView tv_update_info = dialog.findViewById(R.id.update_info_tv);
        TextView tv_update_ver = dialog.findViewById(R.id.update_dialog_ver);
        Button btn_ok_update = dialog.findViewById(R.id.update_ok_btn);
        Button btn_cancel_update = dialog.findViewById(R.id.update_cancel_btn);
        ImageView iv_update_close = dialog.findViewById(R.id.update_dialog_close);

        // Full-width semicolons become an ASCII semicolon plus a newline, so each change item sits
        // on its own line. Example: "a；b" becomes "a;\nb".
        tv_update_info.setText(Description.replace("；", ";\n"));
        tv_update_ver.setText("示例分享平台" + Version + "客户端全新发布");
        btn_ok_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested on every tap, and the download starts only if it
                // is granted. The update dialog is dismissed right away and does not wait for the
                // permission answer.
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted)   //权限 ok
                            {
                                downloadDialog(url);
                            }
                        });


                dialog.dismiss();
            }
        });

        btn_cancel_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        iv_update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downloadDialog(String url) {
        // Uses the download manager's shared instance, configured with a fixed APK file name, the
        // given URL and the launcher icon, with the newer-version toast turned off, and then
        // starts the download.
        DownloadManager manager = DownloadManager.getInstance(getActivity());
        manager.setApkName("Lingling.apk")
                .setApkUrl(url)
                .setShowNewerToast(false)
                .setSmallIcon(R.mipmap.ic_launcher)
                .download();

    }


    /**
     * 隐私弹窗
     */
    private void privacyDialog() {
        //创建Dialog
        final Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        //设置内容，这里是一个自定义的布局
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_privacy_tips);

        TextView cancel = dialog.findViewById(R.id.privacy_cancel);
        TextView confirm = dialog.findViewById(R.id.privacy_ok);
        QMUISpanTouchFixTextView privacy_tips = dialog.findViewById(R.id.privacy_tips);
        privacy_tips.setMovementMethodDefault();
        privacy_tips.setNeedForceEventToParent(true);

        String txt = getString(R.string.privacy_tips);
        // The privacy-statement phrase becomes a tappable span opening its page. Unlike the sign
        // dialogs, this span does not dismiss the dialog.
        if (txt.length() > 0) {
            int normalColor = ContextCompat.getColor(getActivity(), R.color.common_blue1);
            int pressColor = ContextCompat.getColor(getActivity(), R.color.common_blue1);

            int normalBgColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_8);
            int pressBgColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_6);
            SpannableString ss = new SpannableString(txt);
            int start;
            start = 0;
            while (true) {
                String s = "《隐私声明》";
                int i = txt.indexOf(s, start);
                if (i > -1) {
                    int e = i + s.length();
                    start = e;
                    ss.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                        @Override
                        public void onSpanClick(View widget) {

                            String url = "https://m.broker.example/privacynotic_zbt.html";
                            startIns(url);
                        }
                    }, i, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    break;
                }
            }

            privacy_tips.setText(ss);
        }


        //设置按钮监听
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the whole process with System.exit(0).
                System.exit(0);
                dialog.dismiss();

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing "0" makes later onResume calls skip this dialog and run the update check
                // instead. The device UUID is then sent before the dialog closes.
                UserUtil.savePrivacy(getActivity(), "0");
                sendUUID();
                dialog.dismiss();

            }
        });
        //对话框显示
        dialog.show();
    }

    /**
     * 上传UUID
     */
    private void sendUUID() {
        // Sends the UUID from Utils.getUUID with the same bearer and User-Agent headers as the
        // other calls. The reply is only logged and its envelope parsed.
        OkGo.<String>get("https://interface.portal.example/SetAppMsg")//get请求
                .tag("SET_APP_MSG")//
                .params("uuid", Utils.getUUID(getActivity()))//请求参数
                .headers("Authorization", "bearer" + " " + UserUtil.getToken(getActivity()))
                .headers("User-Agent", "zbt_Android")//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        Log.e("APP_MSG", data);
                        if (data != null) {

                            try {
                                JSONObject object = new JSONObject(data);
                                String State = object.getString("State");
                                String Message = object.getString("Message");
                                String Result = object.getString("Result");

                                if (State.equals("1")) {

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the notice animation while the fragment is not in front. onResume starts it again.
        SwitcherView.stopRolling();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the home data is fetched again and the sign dialogs may
        // reappear each time. The request is asynchronous, so dialogs it triggers can appear on
        // top of the privacy or update dialog shown below.
        super.onResume();

        Log.e("index", "onResume");
        GetIndexData();
        // A stored flag of "1" means the privacy dialog has not been accepted. In that case the
        // update check is skipped for this resume.
        if (UserUtil.getPrivacy(getActivity()).equals("1")) {
            privacyDialog();
        } else {
            showUpdateDialog();
        }

        SwitcherView.startRolling();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the default handling runs. Showing or hiding the fragment does not reload anything,
        // so refreshing depends on onResume.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the home-data request by its tag, so a pending reply does not try to fill this
        // fragment's views after it is destroyed.
        OkGo.getInstance().cancelTag("GET_INDEX_DATA");
    }
}
