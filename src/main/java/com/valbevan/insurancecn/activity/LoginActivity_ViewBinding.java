/*
 * Connects LoginActivity to its login layout. The constructor looks up each view by resource id
 * and stores it in the activity's fields. It also gives nine clickable views a debounced listener
 * that forwards to the activity's single OnClick method. The nine clicked views are kept here as
 * well, because unbind needs them to remove those listeners after it has cleared the activity's
 * fields. The constructor must run after the layout is set, and unbind can succeed only once per
 * binding.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the binding as spent, which is
   * how a second unbind call is caught.
   */
  private LoginActivity target;

  /**
   * The nine View fields keep each clicked view reachable after binding, whether or not the
   * activity also holds it, so unbind can detach its listener.
   */
  private View smsCodeSendView;

  private View passSeeView;

  private View loginTypeView;

  private View findPassView;

  private View loginBackView;

  private View loginRegisterView;

  private View btnLoginPhoneView;

  private View btnLoginUserView;

  private View llSfLoginView;

  /**
   * Uses the window's decor view as the search root, so every id below must exist in the
   * activity's content once setContentView has run.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it. A view whose id is absent,
   * or whose class differs from the one named, makes the lookup throw, with the quoted field text
   * in the message.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tv_login_title = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tv_login_title'", TextView.class);
    target.tv_login_tips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'tv_login_tips'", TextView.class);
    target.ll_phone_login = Utils.findRequiredViewAsType(source, R.id.ll_phone_login, "field 'll_phone_login'", LinearLayout.class);
    target.et_phone_num = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
    target.ib_phone_clear = Utils.findRequiredViewAsType(source, R.id.ib_phone_clear, "field 'ib_phone_clear'", ImageButton.class);
    target.et_sms_code = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
    target.ib_sms_clear = Utils.findRequiredViewAsType(source, R.id.ib_sms_clear, "field 'ib_sms_clear'", ImageButton.class);
    // A view with both a field and a click handler is found once as a plain View and then cast, so
    // one object serves as the field, carries the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_sms_code_send, "field 'tv_sms_code_send' and method 'OnClick'");
    target.tv_sms_code_send = Utils.castView(view, R.id.tv_sms_code_send, "field 'tv_sms_code_send'", TextView.class);
    smsCodeSendView = view;
    // Each listener passes on the clicked view itself, so OnClick must tell the nine sources apart
    // by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.ll_login_normal = Utils.findRequiredViewAsType(source, R.id.ll_login_normal, "field 'll_login_normal'", LinearLayout.class);
    target.et_phone_pass = Utils.findRequiredViewAsType(source, R.id.et_phone_pass, "field 'et_phone_pass'", EditText.class);
    target.ib_user_clear = Utils.findRequiredViewAsType(source, R.id.ib_user_clear, "field 'ib_user_clear'", ImageButton.class);
    target.et_userPass = Utils.findRequiredViewAsType(source, R.id.et_userPass, "field 'et_userPass'", EditText.class);
    target.ib_pass_clear = Utils.findRequiredViewAsType(source, R.id.ib_pass_clear, "field 'ib_pass_clear'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.pass_see, "field 'pass_see' and method 'OnClick'");
    target.pass_see = Utils.castView(view, R.id.pass_see, "field 'pass_see'", ImageView.class);
    passSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'tv_login_type' and method 'OnClick'");
    target.tv_login_type = Utils.castView(view, R.id.tv_login_type, "field 'tv_login_type'", TextView.class);
    loginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_findpass, "field 'tv_findpass' and method 'OnClick'");
    target.tv_findpass = Utils.castView(view, R.id.tv_findpass, "field 'tv_findpass'", TextView.class);
    findPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.ll_sy_view = Utils.findRequiredViewAsType(source, R.id.ll_sy_view, "field 'll_sy_view'", LinearLayout.class);
    target.login_version_tv = Utils.findRequiredViewAsType(source, R.id.login_version_tv, "field 'login_version_tv'", TextView.class);
    // From here on the views only carry a click handler: the activity gets no field for them, and
    // the stored reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.login_back, "method 'OnClick'");
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'OnClick'");
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_phone, "method 'OnClick'");
    btnLoginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_user, "method 'OnClick'");
    btnLoginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_SF_login, "method 'OnClick'");
    llSfLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target before anything else makes a second call fail with
    // IllegalStateException instead of running the clearing again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the activity drop its references to the layout's views.
    target.tv_login_title = null;
    target.tv_login_tips = null;
    target.ll_phone_login = null;
    target.et_phone_num = null;
    target.ib_phone_clear = null;
    target.et_sms_code = null;
    target.ib_sms_clear = null;
    target.tv_sms_code_send = null;
    target.ll_login_normal = null;
    target.et_phone_pass = null;
    target.ib_user_clear = null;
    target.et_userPass = null;
    target.ib_pass_clear = null;
    target.pass_see = null;
    target.tv_login_type = null;
    target.tv_findpass = null;
    target.ll_sy_view = null;
    target.login_version_tv = null;

    // Each listener holds the activity through its captured target, so detaching it and then
    // dropping the view ends that link from the view side.
    smsCodeSendView.setOnClickListener(null);
    smsCodeSendView = null;
    passSeeView.setOnClickListener(null);
    passSeeView = null;
    loginTypeView.setOnClickListener(null);
    loginTypeView = null;
    findPassView.setOnClickListener(null);
    findPassView = null;
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    btnLoginPhoneView.setOnClickListener(null);
    btnLoginPhoneView = null;
    btnLoginUserView.setOnClickListener(null);
    btnLoginUserView = null;
    llSfLoginView.setOnClickListener(null);
    llSfLoginView = null;
  }
}
