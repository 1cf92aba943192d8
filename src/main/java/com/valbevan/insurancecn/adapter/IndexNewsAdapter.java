/*
 * Fills one news row from an InsuranceNewsBean with an image, title, read count with a suffix,
 * date and an optional category tag. Rows are reused, so the tag's visibility is set again for
 * every item.
 */
package com.valbevan.insurancecn.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.bean.InsuranceNewsBean;

import java.util.List;

public class IndexNewsAdapter  extends BaseQuickAdapter<InsuranceNewsBean,BaseViewHolder> {
    public IndexNewsAdapter(List<InsuranceNewsBean> data) {
            super(R.layout.adapter_news_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceNewsBean item) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.news_sdv);
            simpleDraweeView.setImageURI(Uri.parse(item.getImgUrl()));
            helper.setText(R.id.tv_news_title,item.getTitle());
            // A read count of 120 shows as "120阅读".
            helper.setText(R.id.tv_news_sum,item.getReadCount()+"阅读");
            helper.setText(R.id.tv_news_time,item.getAddDate());
            // TextUtils.isEmpty is true for both null and "", so a missing class name hides the
            // tag rather than showing an empty badge.
            if(TextUtils.isEmpty(item.getClassName())){
                helper.getView(R.id.tv_news_tag).setVisibility(View.GONE);
            }else {
                helper.setText(R.id.tv_news_tag,item.getClassName());
                helper.getView(R.id.tv_news_tag).setVisibility(View.VISIBLE);
            }
    }
}
