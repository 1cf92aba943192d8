/*
 * Shows one function entry per FuncBean: an icon loaded by Glide from the item's image source, and
 * a title.
 */
package com.valbevan.insurancecn.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.bean.FuncBean;

import java.util.List;

public class UserFuncAdapter extends BaseQuickAdapter<FuncBean, BaseViewHolder> {
    public UserFuncAdapter(List<FuncBean> data) {
        super(R.layout.adapter_func_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncBean item) {
        // Glide loads the image asynchronously and ties the request to mContext's lifecycle. A new
        // load into a reused ImageView replaces the one started for its previous item.
        Glide.with(mContext)
                .load(item.getImg())
                .into((ImageView) helper.getView(R.id.iv_func_icon));
        helper.setText(R.id.tv_func_title,item.getTitle());
    }
}
