/*
 * Wires RegisterAndFindPwdActivity to its layout with ButterKnife. The constructor looks up each
 * required view under a root view and stores it in the activity's field. Six of those views also
 * get a click listener that forwards to the activity's OnClick. Lookups run in a fixed order and
 * stop at the first missing or mistyped view, so the activity gets either all its fields or an
 * exception. unbind reverses the work: it nulls the activity fields, detaches every listener and
 * then refuses a second call.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class RegisterAndFindPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private RegisterAndFindPwdActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; btnRegistBackView has no
   * matching field in the activity.
   */
  private View regLoginTvView;
  private View btnSendCodeView;
  private View btnSeeReView;
  private View registBtnView;
  private View llReSignProtocalView;
  private View btnRegistBackView;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView,
   * otherwise the required views are not found and construction throws.
   */
  public RegisterAndFindPwdActivity_ViewBinding(RegisterAndFindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterAndFindPwdActivity_ViewBinding(final RegisterAndFindPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException carrying this description when the id is
    // absent; castView then checks the view's type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.reg_login_tv, "field 'reg_login_tv' and method 'OnClick'");
    target.reg_login_tv = Utils.castView(view, R.id.reg_login_tv, "field 'reg_login_tv'", TextView.class);
    regLoginTvView = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until a reset
    // posted to the main thread has run, so a fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tv_re_title = Utils.findRequiredViewAsType(source, R.id.tv_re_title, "field 'tv_re_title'", TextView.class);
    target.ll_re_name = Utils.findRequiredViewAsType(source, R.id.ll_re_name, "field 'll_re_name'", LinearLayout.class);
    // The et_real_name field is filled from the view with id et_phone_name; renaming either side
    // breaks this pairing.
    target.et_real_name = Utils.findRequiredViewAsType(source, R.id.et_phone_name, "field 'et_real_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone_regist, "field 'et_phone'", EditText.class);
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_code_regist, "field 'et_sms_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'OnClick'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", TextView.class);
    btnSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pass_re, "field 'et_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_see_re, "field 'btn_see_re' and method 'OnClick'");
    target.btn_see_re = Utils.castView(view, R.id.btn_see_re, "field 'btn_see_re'", ImageView.class);
    btnSeeReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_btn, "field 'regist_btn' and method 'OnClick'");
    target.regist_btn = Utils.castView(view, R.id.regist_btn, "field 'regist_btn'", Button.class);
    registBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_re_sign_protocal, "field 'll_re_sign_protocal' and method 'OnClick'");
    target.ll_re_sign_protocal = Utils.castView(view, R.id.ll_re_sign_protocal, "field 'll_re_sign_protocal'", LinearLayout.class);
    llReSignProtocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // btn_regist_back is looked up only to attach the click handler; the activity holds no field
    // for it.
    view = Utils.findRequiredView(source, R.id.btn_regist_back, "method 'OnClick'");
    btnRegistBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterAndFindPwdActivity target = this.target;
    // A second unbind call fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reg_login_tv = null;
    target.tv_re_title = null;
    target.ll_re_name = null;
    target.et_real_name = null;
    target.et_phone = null;
    target.et_sms_code = null;
    target.btn_send_code = null;
    target.et_pwd = null;
    target.btn_see_re = null;
    target.regist_btn = null;
    target.ll_re_sign_protocal = null;

    // Each anonymous listener holds the activity as target, so listeners are removed to stop the
    // views from keeping the activity reachable.
    regLoginTvView.setOnClickListener(null);
    regLoginTvView = null;
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
    btnSeeReView.setOnClickListener(null);
    btnSeeReView = null;
    registBtnView.setOnClickListener(null);
    registBtnView = null;
    llReSignProtocalView.setOnClickListener(null);
    llReSignProtocalView = null;
    btnRegistBackView.setOnClickListener(null);
    btnRegistBackView = null;
  }
}
