/*
 * Fills one product row from a HotEmployerInsBean with an image, title, occupation class, age
 * range, minimum headcount, starting price and a commission label that depends on login state.
 * BaseQuickAdapter calls convert for each row it binds and reuses row views. For that reason every
 * branch sets the label's visibility, so a value from an earlier item never stays on screen.
 */
package com.valbevan.insurancecn.adapter;

import android.icu.text.DecimalFormat;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.bean.HotEmployerInsBean;
import com.valbevan.insurancecn.uitls.UserUtil;

import java.util.List;

public class IndexEmployerInsAdapter extends BaseQuickAdapter<HotEmployerInsBean, BaseViewHolder> {
    public IndexEmployerInsAdapter(List<HotEmployerInsBean> data) {
        super(R.layout.adapter_pro_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotEmployerInsBean item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.pro_sdv);
        simpleDraweeView.setImageURI(Uri.parse(item.getImg()));
        helper.setText(R.id.tv_pro_title_item,item.getTitle());
        helper.setText(R.id.tv_pro_zhiye_item,"职业类别："+item.getJobDes());
        helper.setText(R.id.tv_pro_age_item,"投保年龄："+item.getAgeDes());
        helper.setText(R.id.tv_pro_num_item,"起保人数："+item.getMinPeopleLimit()+"人");
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 100.0 shows
        // as "100" and 12.5 as "12.5". The nested big and strong tags enlarge the number and make
        // it bold ahead of the fixed suffix.
        helper.setText(R.id.tv_pro_price_item, Html.fromHtml("<big><big><strong>"+new DecimalFormat( "#.##" ).format(item.getPrice())+"</strong></big></big>元起"));
        // A logged-in user sees the commission only when the item's flag is the string "1" and a
        // percent is present. A logged-out user always sees a login prompt in the label instead.
        if (UserUtil.isLogin(mContext)) {
            if(item.getSetShowComm().equals("1")){
                if (item.getPercent()!=null) {
                    helper.setText(R.id.tv_pro_percent_item,"佣金"+item.getPercent());
                    helper.getView(R.id.tv_pro_percent_item).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.tv_pro_percent_item).setVisibility(View.GONE);
                }

            } else {
                helper.getView(R.id.tv_pro_percent_item).setVisibility(View.GONE);
            }


        } else {
            helper.getView(R.id.tv_pro_percent_item).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_pro_percent_item,"登录查看");
        }

    }
}
