/*
 * Binds a WebviewActivity's views by id with Butter Knife helpers and sends the clicks of four
 * views to its OnClick method. The constructor stores most of the views in the activity's fields.
 * It also keeps its own references to the clickable views so that unbind can detach their
 * listeners. unbind may run only once, and it leaves those fields null.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private WebviewActivity target;

  private View tvReturnView;
  private View btnMoreView;
  private View tvPlanMakeView;
  private View btnWvBackView;

  /**
   * Searches from the window's decor view, so an id is found anywhere in the activity's layout.
   */
  public WebviewActivity_ViewBinding(WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent, so
    // a removed view fails at bind time rather than as a null field later.
    target.wv_head = Utils.findRequiredViewAsType(source, R.id.wv_head, "field 'wv_head'", RelativeLayout.class);
    target.tv_wv_title = Utils.findRequiredViewAsType(source, R.id.tv_wv_title, "field 'tv_wv_title'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_ins, "field 'wv'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.wv_pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_return, "field 'tv_return' and method 'OnClick'");
    target.tv_return = Utils.castView(view, R.id.tv_return, "field 'tv_return'", TextView.class);
    tvReturnView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled. All four views share OnClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_wv, "field 'btn_more' and method 'OnClick'");
    target.btn_more = Utils.castView(view, R.id.btn_more_wv, "field 'btn_more'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plan_make, "field 'tv_plan_make' and method 'OnClick'");
    target.tv_plan_make = Utils.castView(view, R.id.tv_plan_make, "field 'tv_plan_make'", TextView.class);
    tvPlanMakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The activity has no field for this button; its view is kept here only so unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_wv_back, "method 'OnClick'");
    btnWvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // A second call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_head = null;
    target.tv_wv_title = null;
    target.wv = null;
    target.pb = null;
    target.tv_return = null;
    target.btn_more = null;
    target.tv_plan_make = null;

    // Clearing the listeners lets the views drop the anonymous classes that hold a reference to
    // the activity.
    tvReturnView.setOnClickListener(null);
    tvReturnView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    tvPlanMakeView.setOnClickListener(null);
    tvPlanMakeView = null;
    btnWvBackView.setOnClickListener(null);
    btnWvBackView = null;
  }
}
