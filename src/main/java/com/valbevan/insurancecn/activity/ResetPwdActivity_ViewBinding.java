/*
 * Binds ResetPwdActivity's three password fields and attaches click listeners to its back, more
 * and confirm buttons, each forwarding the tapped view to the activity's OnClick. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run. unbind
 * clears the fields and removes the three listeners so the views no longer reach the activity. It
 * throws if called a second time.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  /**
   * Held only so unbind can detach their listeners; none of these buttons has a field in the
   * activity.
   */
  private View btnPassBackView;
  private View btnMoreResetView;
  private View btnConfirmResetView;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // is not an EditText.
    target.et_old_pass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'et_old_pass'", EditText.class);
    target.et_new_pass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'et_new_pass'", EditText.class);
    target.et_confirm_pass = Utils.findRequiredViewAsType(source, R.id.et_confirm_pass, "field 'et_confirm_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pass_back, "method 'OnClick'");
    btnPassBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_reset, "method 'OnClick'");
    btnMoreResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_reset, "method 'OnClick'");
    btnConfirmResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second call fails here, before any field or listener is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_old_pass = null;
    target.et_new_pass = null;
    target.et_confirm_pass = null;

    btnPassBackView.setOnClickListener(null);
    btnPassBackView = null;
    btnMoreResetView.setOnClickListener(null);
    btnMoreResetView = null;
    btnConfirmResetView.setOnClickListener(null);
    btnConfirmResetView = null;
  }
}
