/*
 * Binds the same product row layout as the employer list, but from a HotAccidentInsBean, using the
 * same formatting and commission rules. convert runs each time a reused row is bound to an item.
 * For that reason each path through the login and flag checks sets the commission label's
 * visibility itself.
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
import com.valbevan.insurancecn.bean.HotAccidentInsBean;
import com.valbevan.insurancecn.uitls.UserUtil;

import java.util.List;

public class IndexTeamInsAdapter extends BaseQuickAdapter<HotAccidentInsBean, BaseViewHolder> {
    public IndexTeamInsAdapter(List<HotAccidentInsBean> data) {
        super(R.layout.adapter_pro_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotAccidentInsBean item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.pro_sdv);
        simpleDraweeView.setImageURI(Uri.parse(item.getImg()));
        helper.setText(R.id.tv_pro_title_item,item.getTitle());
        helper.setText(R.id.tv_pro_zhiye_item,"职业类别："+item.getJobDes());
        helper.setText(R.id.tv_pro_age_item,"投保年龄："+item.getAgeDes());
        helper.setText(R.id.tv_pro_num_item,"起保人数："+item.getMinPeopleLimit()+"人");
        // The "#.##" pattern rounds to at most two decimals and drops trailing zeros, so 3.456
        // shows as "3.46" and 50.0 as "50". The number is enlarged and made bold, and the suffix
        // follows it.
        helper.setText(R.id.tv_pro_price_item, Html.fromHtml("<big><big><strong>"+new DecimalFormat( "#.##" ).format(item.getPrice())+"</strong></big></big>元起"));
        // Once logged in, the commission appears only when the show flag equals "1" and a percent
        // is present; otherwise the label is hidden. When logged out, the label shows a login
        // prompt.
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
