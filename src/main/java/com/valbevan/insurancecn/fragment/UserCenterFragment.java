/*
 * Shows the signed-in user's centre: name, balance and tax, a message icon, a certificate badge, a
 * four-column order grid and a menu list. Each time the fragment resumes with a logged-in user,
 * GetUserData fetches the data and parseUserData fills the views and lists and may open one
 * agreement or certificate-tips dialog. The views and both adapters are set up in onViewCreated,
 * before any reply arrives, because parseUserData writes to them. see_tag, useMon and Tax hold the
 * last loaded display state and raw values, so setSee can mask or unmask balance and tax without a
 * reload. SetSign sends the agreement confirmation chosen in the protocol dialog.
 */
package com.valbevan.insurancecn.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.LoginActivity;
import com.valbevan.insurancecn.activity.SettingActivity;
import com.valbevan.insurancecn.adapter.UserFuncAdapter;
import com.valbevan.insurancecn.adapter.UserOrderAdapter;
import com.valbevan.insurancecn.bean.FuncBean;
import com.valbevan.insurancecn.bean.OrderBean;
import com.valbevan.insurancecn.bean.UserInfoBean;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.uitls.UserUtil;
import com.valbevan.insurancecn.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound through ButterKnife and filled by network callbacks. The two dialog fields let
 * each new dialog replace the previous one, and let onDestroy dismiss them.
 */
public class UserCenterFragment extends Basefragment{

    /**
     * The agreement dialog from showSignProtocalDialog; it is held so a reload can dismiss the old
     * one before building a new one.
     */
    private Dialog protoccalDialog;
    /**
     * The certificate-tips dialog from showSignTipsDialog; it is held for the same replacement and
     * cleanup.
     */
    private Dialog signDialog;
    UserFuncAdapter funcAdapter;
    UserOrderAdapter orderAdapter;

    @BindView(R.id.tv_userName)TextView tv_userName;
    @BindView(R.id.tv_userSign)TextView tv_userSign;
    @BindView(R.id.iv_see) ImageView iv_see;
    @BindView(R.id.iv_user_msg) ImageView iv_user_msg;
    @BindView(R.id.canuse_money) TextView canuse_money;
    @BindView(R.id.tv_taxes) TextView tv_taxes;
    /**
     * Raw balance from the last load. It is kept so that unmasking in setSee can restore it after
     * the views showed "***".
     */
    String useMon;
    /**
     * Raw tax value from the last load, restored by setSee in the same way as useMon.
     */
    String Tax;

    @BindView(R.id.rv_order) RecyclerView rv_order;
    @BindView(R.id.rv_menu) RecyclerView rv_menu;

    /**
     * Both lists start empty and are handed to the adapters in initData, so the grid and menu stay
     * blank until the first successful load.
     */
    List<OrderBean> orderBeans = new ArrayList<>();
    List<FuncBean> funcBeans = new ArrayList<>();

    /**
     * Empty until a load succeeds, then "1" when amounts are shown and "0" when they are masked;
     * setSee does nothing while it is empty.
     */
    private String see_tag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater .inflate(R.layout.fragment_usercenter,container,false) ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData, which uses rv_order and rv_menu straight away.
        ButterKnife.bind(this,view);
        initData();
    }

    private void initData() {

        // Four columns, so for example six orders fill one full row of four and a second row of
        // two.
        rv_order.setLayoutManager(new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false));
        orderAdapter = new UserOrderAdapter(orderBeans);
        rv_order.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data rather than orderBeans, so the position always
                // matches the rows on screen, even after orderBeans is reassigned in
                // parseUserData.
                String url = orderAdapter.getData().get(position).getRedirectUrl();
                startIns(url);
            }
        });

        rv_menu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A light grey divider of size 0.5 between menu rows.
        RecyclerViewDivider divider =  new RecyclerViewDivider.Builder(getActivity())
                .setColor(Color.parseColor("#f5f5f5"))
                .setOrientation(RecyclerView.VERTICAL)
                .setSize(0.5f).build();
        rv_menu.addItemDecoration(divider);
        funcAdapter = new UserFuncAdapter(funcBeans);
        rv_menu.setAdapter(funcAdapter);
        funcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String title = funcAdapter.getData().get(position).getTitle();
                // Only an entry whose title equals this exact string opens SettingActivity. Every
                // other entry passes its redirect URL to startIns.
                if(title.equals("设置")){
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }else {
                    String url = funcAdapter.getData().get(position).getRedirectUrl();
                    startIns(url);
                }
            }
        });
    }

    /**
     * One handler for six views. The avatar and the name share one destination, and the eye icon
     * toggles amount display instead of navigating.
     */
    @OnClick({R.id.iv_user_icon,R.id.tv_userName,R.id.iv_user_msg,R.id.iv_see,R.id.tv_userSign,R.id.ll_canuse})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_user_icon:
            case R.id.tv_userName:
                startIns("https://m.broker.example/setting/userinfo");
                break;
            case R.id.iv_user_msg:
                startIns("https://m.broker.example/message/tuisongactivity");
                break;
            case R.id.iv_see:
                setSee();
                break;
            case R.id.tv_userSign:
                startIns("https://m.broker.example/sign/quation");
                break;
            case R.id.ll_canuse:
                startIns("https://m.broker.example/account/balance");
                break;
        }
    }

    /**
     * Sends a GET with the username and a bearer token. The tag lets onDestroy cancel it. Only a
     * reply with State "1" reaches parseUserData; other states and malformed JSON are only logged.
     */
    private void GetUserData(){
        String url = "https://interface.broker-app.example/UserIndex";
        GetRequest request = OkGo.get(url);
        request.tag("GET_USER_INDEX");
        request.params("username", UserUtil.getUserName(getActivity()));
        request.headers("Authorization", "bearer " + UserUtil.getToken(getActivity()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback(){
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("GET_USER_INDEX",body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String state = jsonObject.getString("State");
                    // getString throws when a key is missing, so a reply without "Message" or
                    // "Result" ends in the catch and nothing is shown.
                    jsonObject.getString("Message");
                    String result = jsonObject.getString("Result");
                    // State is compared as the string "1", so a numeric 1 in the JSON still
                    // matches because getString turns it into a string.
                    if(state.equals("1")){
                        parseUserData(result);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Failures get only the superclass handling, and the views keep whatever they
                // showed before.
                super.onError(response);
            }
        });
    }

    /**
     * Fills the profile views, the badge, the dialogs and both lists from the Result JSON. Any
     * exception stops it part way, and views already set keep their new values.
     */
    private void parseUserData(String result) {
        try {
            // Cleared before parsing, and the adapters told so, so that a reply with an empty list or
            // one that fails below leaves no stale rows; both lists are replaced further down.
            orderBeans.clear();
            funcBeans.clear();
            orderAdapter.notifyDataSetChanged();
            funcAdapter.notifyDataSetChanged();
            // Result is itself a JSON object. Its "UserInfo" member is read as a string and mapped
            // onto UserInfoBean by fastjson.
            JSONObject jsonObject = new JSONObject(result);
            UserInfoBean userInfoBean = JSON.parseObject(jsonObject.getString("UserInfo"), UserInfoBean.class);
            tv_userName.setText(userInfoBean.getUserName());
            // The real amounts are written first and cached below. The masked branch then
            // overwrites them with "***" while useMon and Tax keep the originals.
            canuse_money.setText(userInfoBean.getUseMoney());
            tv_taxes.setText(userInfoBean.getTax());
            useMon = userInfoBean.getUseMoney();
            Tax = userInfoBean.getTax();
            // Only SetShowCom "1" shows amounts. Any other value masks them and sets see_tag to
            // "0".
            if(userInfoBean.getSetShowCom().equals("1")){
                see_tag = "1";
                iv_see.setImageResource(R.drawable.ic_zb_see_on);
            }else {
                see_tag = "0";
                iv_see.setImageResource(R.drawable.ic_zb_see_no);
                canuse_money.setText("***");
                tv_taxes.setText("***");
            }

            // Message "0" gives the plain icon; any other value gives the red one.
            if(userInfoBean.getMessage().equals("0")) {
                iv_user_msg.setImageResource(R.drawable.ic_zb_msg_nor);
            }else{
                iv_user_msg.setImageResource(R.drawable.ic_zb_msg_red);
            }

            // CheckStatus picks the badge text and background. "2", "0" and "3" each have their
            // own style, and every other value, such as "4" or "-1", falls to the default.
            switch (userInfoBean.getCheckStatus()){
                case "2":
                    tv_userSign.setText("已持证");
                    tv_userSign.setBackgroundResource(R.drawable.shape_user_sign_gradient_bg_a);
                    break;
                case "0":
                    tv_userSign.setText("持证申请中");
                    tv_userSign.setBackgroundResource(R.drawable.shape_user_sign_gradient_bg_c);
                    break;
                case "3":
                    tv_userSign.setText("持证未通过");
                    tv_userSign.setBackgroundResource(R.drawable.shape_user_sign_gradient_bg_d);
                    break;
                default:
                    tv_userSign.setText("未持证");
                    tv_userSign.setBackgroundResource(R.drawable.shape_user_sign_gradient_bg_b);
                    break;
            }

            // IsComfirm 0 always leads to the agreement dialog: type 0 when CheckStatus is "2",
            // type 1 otherwise. For example, IsComfirm 0 with status "3" gives type 1.
            if(userInfoBean.getIsComfirm() == 0){
                if(userInfoBean.getCheckStatus().equals("2")){

                    showSignProtocalDialog(0);
                }else{
                    showSignProtocalDialog(1);
                }
            }else{
                // other check statuses show no dialog
                if(userInfoBean.getAuthentication() == 2){
                    // Authentication 2 maps statuses to tip types 1 to 3. For example, status "0"
                    // gives type 2, and both "4" and "-1" give type 3.
                    switch (userInfoBean.getCheckStatus()){
                        case "3":
                            showSignTipsDialog(1);
                            break;
                        case "4":
                            showSignTipsDialog(3);
                            break;
                        case "-1":
                            showSignTipsDialog(3);
                            break;
                        case "0":
                            showSignTipsDialog(2);
                            break;
                    }
                }else{
                    // Any other Authentication value uses types 4 to 6 in the same pattern. For
                    // example, status "-1" gives type 6.
                    switch (userInfoBean.getCheckStatus()){
                        case "3":
                            showSignTipsDialog(4);
                            break;
                        case "4":
                            showSignTipsDialog(6);
                            break;
                        case "-1":
                            showSignTipsDialog(6);
                            break;
                        case "0":
                            showSignTipsDialog(5);
                            break;
                    }
                }
            }



            // If "Order" parses to an empty list, setNewData is skipped and the adapter keeps the
            // list cleared above, so the grid stays empty. A missing key throws and jumps to the
            // catch with both lists already cleared.
            orderBeans = JSON.parseArray(jsonObject.getString("Order"),OrderBean.class);
            if(orderBeans.size()>0) {
                orderAdapter.setNewData(orderBeans);
            }
            // The menu comes from "List" under the same rule: an empty array leaves the cleared
            // list in the adapter.
            funcBeans = JSON.parseArray(jsonObject.getString("List"),FuncBean.class);
            if(funcBeans.size()>0) {
                funcAdapter.setNewData(funcBeans);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to toggle commission display, once a load has set see_tag. Only State "1"
     * with Result "1" changes the UI.
     * Other Result values show a failure toast, and other states are ignored silently.
     */
    private void setSee(){
        if(see_tag.isEmpty()){
            return;
        }
        // Unlike the other two requests, this one sends no username parameter; only the bearer
        // token goes with it.
        String url = "https://interface.broker-app.example/SetShowCommission";
        GetRequest request = OkGo.get(url);
        request.tag("SET_SHOW_COMMISSION");
        request.headers("Authorization", "bearer " + UserUtil.getToken(getActivity()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("SET_SHOW_COMMISSION",body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String state = jsonObject.getString("State");
                    jsonObject.getString("Message");
                    String result = jsonObject.getString("Result");
                    if(state.equals("1")){
                        if(result.equals("1")){
                            // The new state is inferred from the local flag, not from the
                            // response, which carries only success in Result. Before the first
                            // load see_tag is empty, and setSee sends no toggle.
                            if(see_tag.equals("0")){
                                see_tag = "1";
                                showToast("已开启推广费显示");
                                iv_see.setImageResource(R.drawable.ic_zb_see_on);
                                // Restores the values cached by the last parseUserData. If no load
                                // has completed, setSee has already returned, so these are never
                                // unset here.
                                tv_taxes.setText(Tax);
                                canuse_money.setText(useMon);
                            }else{
                                see_tag = "0";
                                showToast("已关闭推广费显示");
                                iv_see.setImageResource(R.drawable.ic_zb_see_no);
                                tv_taxes.setText("***");
                                canuse_money.setText("***");
                            }
                        }else{
                            showToast("设置失败");
                        }
                    }
                }catch (JSONException e){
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
     * Tells the server the user accepted the agreement. The reply is parsed, but no state or view
     * changes for any outcome; the next load shows whether IsComfirm changed.
     */
    private void SetSign(){
        String url = "https://interface.broker-app.example/SetUserCheckIsConfirm";
        GetRequest request = OkGo.get(url);
        request.tag("SET_SIGN_CONFIRM");
        request.params("username", UserUtil.getUserName(getActivity()));
        request.headers("Authorization", "bearer " + UserUtil.getToken(getActivity()));
        request.headers("User-Agent", "zbt_Android");
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("SET_SIGN_CONFIRM",body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String state = jsonObject.getString("State");
                    jsonObject.getString("Message");
                    jsonObject.getString("Result");
                    if(state.equals("1")){
                        // nothing to do on success
                    }
                }catch (JSONException e){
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
     * Types 1 and 4 show tips_3 with a re-upload link and a phone link. Types 2 and 5 show tips_4
     * with a member-centre link and a phone link. Type 6 uses tips_5 with the same links plus the
     * ok button. Type 3 hides the text and shows ll_type_3 with the ok button.
     */
    private void showSignTipsDialog(int type){
        // Each resume can reload and call this again, so the old dialog is dismissed to keep only
        // one on screen.
        if(signDialog!=null){
            signDialog.dismiss();
        }
        signDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags false, neither an outside touch nor the back key closes it. Only the
        // close area, the ok button or a link does.
        signDialog.setCanceledOnTouchOutside(false);
        signDialog.setCancelable(false);
        signDialog.setContentView(R.layout.dialog_sign_tips);

        QMUISpanTouchFixTextView tv_text = signDialog.findViewById(R.id.tv_sign_txt);
        ImageView iv_close = signDialog.findViewById(R.id.iv_sign_dialog_close);
        LinearLayout ll_ok = signDialog.findViewById(R.id.ll_sign_ok);
        LinearLayout ll_type_3 = signDialog.findViewById(R.id.ll_sign_type_3);
        RelativeLayout rl_close = signDialog.findViewById(R.id.rl_dialog_close);

        // These two calls on the QMUI text view let the touchable spans below react to clicks.
        tv_text.setMovementMethodDefault();

        tv_text.setNeedForceEventToParent(true);

        if(type == 2 || type == 5 ||type == 6) {
            String text;
            // Types 2 and 5 share one text, and type 6 uses the other. Both texts are searched for
            // the same two phrases; a phrase that is absent gets no span.
            if(type == 2 || type ==5){
                text = getString(R.string.txt_sign_tips_4);
            }else{
                text = getString(R.string.txt_sign_tips_5);
            }
            int normalColor = ContextCompat.getColor(getContext(), R.color.common_blue1);
            int pressColor = ContextCompat.getColor(getContext(), R.color.common_blue1);
            int normalBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_8);
            int pressBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_6);
            int start;
            int end;
            SpannableString spannableString = new SpannableString(text);
            start = 0;
            // Finds every occurrence. For example, a four-character phrase at index 10 and again
            // at 30 gets spans [10,14) and [30,34), and restarting each search at end keeps the
            // spans from overlapping and ends the loop.
            while (text.indexOf("会员中心", start) > -1) {
                start = text.indexOf("会员中心", start);
                end = start + "会员中心".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        // This link only closes the dialog.
                        signDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }

            start = 0;
            // Each occurrence of the second phrase gets a span that calls phoneCallDialog and then
            // closes the dialog.
            while (text.indexOf("400-6618-300", start) > -1) {
                start = text.indexOf("400-6618-300", start);
                end = start + "400-6618-300".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        phoneCallDialog(getActivity());
                        signDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
            tv_text.setText(spannableString);
        }else if(type == 1 || type ==4){
            String text = getString(R.string.txt_sign_tips_3);
            int normalColor = ContextCompat.getColor(getContext(), R.color.common_blue1);
            int pressColor = ContextCompat.getColor(getContext(), R.color.common_blue1);
            int normalBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_8);
            int pressBgColor = QMUIResHelper.getAttrColor(getContext(), R.attr.qmui_config_color_gray_6);
            int start;
            int end;
            SpannableString spannableString = new SpannableString(text);
            start = 0;
            while (text.indexOf("重新上传资料", start) > -1) {
                start = text.indexOf("重新上传资料", start);
                end = start + "重新上传资料".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        startIns("https://m.broker.example/sign/quation");
                        signDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
            start = 0;
            while (text.indexOf("400-6618-300", start) > -1) {
                start = text.indexOf("400-6618-300", start);
                end = start + "400-6618-300".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        phoneCallDialog(getActivity());
                        signDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
            tv_text.setText(spannableString);
        }

        // Type 3 never sets a text, so the text view is hidden and the separate ll_type_3 layout
        // is shown in its place.
        if(type == 3){
            ll_type_3.setVisibility(View.VISIBLE);
            tv_text.setVisibility(View.GONE);
        }else{
            ll_type_3.setVisibility(View.GONE);
            tv_text.setVisibility(View.VISIBLE);
        }

        // Only types 3 and 6 show the ok button, which passes the sign URL to startIns and closes
        // the dialog.
        if(type==3 || type==6){
            ll_ok.setVisibility(View.VISIBLE);
            ll_ok.setOnClickListener(v->{
                startIns("https://m.broker.example/sign/quation");
                signDialog.dismiss();
            });
        }else{
            ll_ok.setVisibility(View.GONE);
        }



        // The close area is shown for every type.
        rl_close.setVisibility(View.VISIBLE);
        rl_close.setOnClickListener(v->{
            signDialog.dismiss();
        });

        signDialog.show();
    }

    /**
     * Type 0 uses tips_1 with links for two agreement phrases; any other type uses tips_2 with
     * only the first. Closing the dialog opens LoginActivity, and confirming calls SetSign.
     */
    private void showSignProtocalDialog(int type){
        if(protoccalDialog!=null){
            protoccalDialog.dismiss();
        }
        protoccalDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        protoccalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked. Dialogs are cancelable by default, so the back key can
        // still close it without calling SetSign or opening the login screen.
        protoccalDialog.setCanceledOnTouchOutside(false);
        protoccalDialog.setContentView(R.layout.dialog_index_rg_protocal);

        QMUISpanTouchFixTextView tv_txt = protoccalDialog.findViewById(R.id.tv_protocol_content);
        ImageView iv_close = protoccalDialog.findViewById(R.id.iv_protocol_close);
        Button btn_ok = protoccalDialog.findViewById(R.id.btn_protocol);

        String text;

        // Normal and pressed text colours are the same, so a press changes only the span
        // background from gray_8 to gray_6.
        int normalColor = ContextCompat.getColor(getActivity(), R.color.common_blue1);
        int pressColor =  ContextCompat.getColor(getActivity(), R.color.common_blue1);
        int normalBgColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_8);
        int pressBgColor = QMUIResHelper.getAttrColor(getActivity(), R.attr.qmui_config_color_gray_6);
        int start;
        int end;

        tv_txt.setMovementMethodDefault();
        tv_txt.setNeedForceEventToParent(true);

        if(type == 0) {
            text = getString(R.string.txt_sign_tips_1);
            SpannableString spannableString = new SpannableString(text);

            start = 0;
            while (text.indexOf("《中保通平台用户注册协议》", start) > -1) {
                start = text.indexOf("《中保通平台用户注册协议》", start);
                end = start + "《中保通平台用户注册协议》".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        //处理点击事件
                        startIns("https://m.broker.example/zbt_reg.html");
                        protoccalDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
            start = 0;
            while (text.indexOf("《中民经纪协议》", start) > -1) {
                start = text.indexOf("《中民经纪协议》", start);
                end = start + "《中民经纪协议》".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        //处理点击事件
                        startIns("https://m.broker.example/privacynotic_zbt.html");
                        protoccalDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }
            tv_txt.setText(spannableString);
        }else{
            text = getString(R.string.txt_sign_tips_2);
            SpannableString spannableString = new SpannableString(text);

            start = 0;
            while (text.indexOf("《中保通平台用户注册协议》", start) > -1) {
                start = text.indexOf("《中保通平台用户注册协议》", start);
                end = start + "《中保通平台用户注册协议》".length();
                spannableString.setSpan(new QMUITouchableSpan(normalColor, pressColor, normalBgColor, pressBgColor) {
                    @Override
                    public void onSpanClick(View widget) {
                        //处理点击事件
                        startIns("https://m.broker.example/zbt_reg.html");
                        protoccalDialog.dismiss();
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = end;
            }

            tv_txt.setText(spannableString);
        }

        // Dismissing the agreement does not just close it: it opens LoginActivity with "type" set
        // to Consts.INDEX_USER.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),LoginActivity.class);
                intent.putExtra("type",Consts.INDEX_USER);
                startActivity(intent);
                protoccalDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right away, without waiting for the reply. If IsComfirm is
                // still 0 on the next resume, the dialog appears again.
                SetSign();
                protoccalDialog.dismiss();
            }
        });

        protoccalDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UserUtil.isLogin(getActivity())){
            GetUserData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending user-index and commission-toggle requests by tag, and dismisses both
        // dialogs so none stays on screen after the fragment is gone.
        super.onDestroy();
        OkGo.getInstance().cancelTag("GET_USER_INDEX");
        OkGo.getInstance().cancelTag("SET_SHOW_COMMISSION");
        if(signDialog!=null){
            signDialog.dismiss();
        }
        if(protoccalDialog!=null){
            protoccalDialog.dismiss();
        }
    }
}
