/*
 * Wires UserCenterFragment's views to its fields and its click handler. Four views become fields
 * and also send their clicks to OnClick, four more become fields only, and two send clicks without
 * being stored. Each clickable view is also kept here so that unbind can detach its listener.
 * unbind nulls the fragment's fields and the listeners, and may run only once.
 */
package com.valbevan.insurancecn.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  /**
   * Each of these view fields exists only so that unbind can remove the listener from that view.
   */
  private View viewTvUserName;

  private View viewTvUserSign;

  private View viewIvSee;

  private View viewIvUserMsg;

  private View viewIvUserIcon;

  private View viewLlCanuse;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split so the same view can fill the field and also receive the listener;
    // the description names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_userName, "field 'tv_userName' and method 'OnClick'");
    target.tv_userName = Utils.castView(view, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    viewTvUserName = view;
    // A DebouncingOnClickListener ignores a further click until the previous one has been handled.
    // All six listeners call the same OnClick and pass it the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_userSign, "field 'tv_userSign' and method 'OnClick'");
    target.tv_userSign = Utils.castView(view, R.id.tv_userSign, "field 'tv_userSign'", TextView.class);
    viewTvUserSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_see, "field 'iv_see' and method 'OnClick'");
    target.iv_see = Utils.castView(view, R.id.iv_see, "field 'iv_see'", ImageView.class);
    viewIvSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_msg, "field 'iv_user_msg' and method 'OnClick'");
    target.iv_user_msg = Utils.castView(view, R.id.iv_user_msg, "field 'iv_user_msg'", ImageView.class);
    viewIvUserMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.canuse_money = Utils.findRequiredViewAsType(source, R.id.canuse_money, "field 'canuse_money'", TextView.class);
    target.tv_taxes = Utils.findRequiredViewAsType(source, R.id.tv_taxes, "field 'tv_taxes'", TextView.class);
    target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", RecyclerView.class);
    target.rv_menu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rv_menu'", RecyclerView.class);
    // The fragment has no field for iv_user_icon; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "method 'OnClick'");
    viewIvUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_canuse, "method 'OnClick'");
    viewLlCanuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_userName = null;
    target.tv_userSign = null;
    target.iv_see = null;
    target.iv_user_msg = null;
    target.canuse_money = null;
    target.tv_taxes = null;
    target.rv_order = null;
    target.rv_menu = null;

    // Each anonymous listener holds the fragment, so the listeners are cleared here to keep the
    // views from holding it after unbinding.
    viewTvUserName.setOnClickListener(null);
    viewTvUserName = null;
    viewTvUserSign.setOnClickListener(null);
    viewTvUserSign = null;
    viewIvSee.setOnClickListener(null);
    viewIvSee = null;
    viewIvUserMsg.setOnClickListener(null);
    viewIvUserMsg = null;
    viewIvUserIcon.setOnClickListener(null);
    viewIvUserIcon = null;
    viewLlCanuse.setOnClickListener(null);
    viewLlCanuse = null;
  }
}
