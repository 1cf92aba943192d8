/*
 * Shows one order-category entry per OrderBean: a Glide-loaded image, a title and a red count
 * badge that appears only when the count is positive.
 */
package com.valbevan.insurancecn.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.bean.OrderBean;

import java.util.List;

public class UserOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {
    public UserOrderAdapter(List<OrderBean> data) {
        super(R.layout.adapter_order_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        Glide.with(mContext)
                .load(item.getImg())
                .into((ImageView) helper.getView(R.id.iv_order_item));
        helper.setText(R.id.tv_order_title,item.getTitle());
        // A count of zero or less hides the badge. Because row views are reused, the badge is
        // hidden explicitly rather than left as the previous item set it.
        if(item.getCount()>0){
            helper.getView(R.id.tv_order_red).setVisibility(View.VISIBLE);
            // Concatenating with "" turns the count into text for the label, so 3 shows as "3".
            helper.setText(R.id.tv_order_red,""+item.getCount());
        }else {
            helper.getView(R.id.tv_order_red).setVisibility(View.GONE);
        }
    }

}
