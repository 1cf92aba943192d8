/*
 * Connects the setting screen's views to fields of its activity and sends every tap to that
 * activity's single OnClick method. The constructor looks up each required view under the source
 * view. It casts the views the activity keeps as fields. It then attaches a debouncing click
 * listener that passes the clicked view to target.OnClick, so OnClick must tell the rows apart by
 * the view it receives. Each clickable view is also stored in a private field so unbind can later
 * remove its listener. unbind is meant to run once: it clears the activity's fields, detaches
 * every listener and drops the stored views.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private SettingActivity target;

  /**
   * Each view field below holds one clickable view found in the constructor. It is kept only so
   * unbind can remove that view's click listener and release the reference.
   */
  private View view7f08007e;

  private View view7f080076;

  private View view7f080156;

  private View view7f080157;

  private View view7f080155;

  private View view7f080158;

  private View view7f080154;

  private View view7f080073;

  /**
   * Searches from the activity window's decor view, so the activity's layout must already be set
   * before this runs; otherwise the required lookups fail.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is not found; the description
    // string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.btn_setting_back, "field 'btn_setting_back' and method 'OnClick'");
    target.btn_setting_back = Utils.castView(view, R.id.btn_setting_back, "field 'btn_setting_back'", ImageButton.class);
    view7f08007e = view;
    // The debouncing listener ignores repeat taps until it re-enables itself on the main thread,
    // which keeps a quick double tap from running OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more_set, "field 'btn_more_set' and method 'OnClick'");
    target.btn_more_set = Utils.castView(view, R.id.btn_more_set, "field 'btn_more_set'", ImageButton.class);
    view7f080076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_pass, "field 'll_setting_pass' and method 'OnClick'");
    target.ll_setting_pass = Utils.castView(view, R.id.ll_setting_pass, "field 'll_setting_pass'", LinearLayout.class);
    view7f080156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_pay, "field 'll_setting_pay' and method 'OnClick'");
    target.ll_setting_pay = Utils.castView(view, R.id.ll_setting_pay, "field 'll_setting_pay'", LinearLayout.class);
    view7f080157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_cache, "field 'll_setting_cache' and method 'OnClick'");
    target.ll_setting_cache = Utils.castView(view, R.id.ll_setting_cache, "field 'll_setting_cache'", LinearLayout.class);
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // These two text views only display values, so they get fields but no listener, and unbind
    // only nulls them.
    target.setting_pay_type = Utils.findRequiredViewAsType(source, R.id.setting_pay_type, "field 'setting_pay_type'", TextView.class);
    target.setting_cache_zise = Utils.findRequiredViewAsType(source, R.id.setting_cache_zise, "field 'setting_cache_zise'", TextView.class);
    // The privacy, about and logout rows get a listener but no activity field; their only
    // reference is the private view field that unbind uses.
    view = Utils.findRequiredView(source, R.id.ll_setting_privacy, "method 'OnClick'");
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_about, "method 'OnClick'");
    view7f080154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'OnClick'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_setting_back = null;
    target.btn_more_set = null;
    target.ll_setting_pass = null;
    target.ll_setting_pay = null;
    target.ll_setting_cache = null;
    target.setting_pay_type = null;
    target.setting_cache_zise = null;

    // Removing each listener releases the anonymous listeners, which hold the activity, together
    // with the views.
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f080076.setOnClickListener(null);
    view7f080076 = null;
    view7f080156.setOnClickListener(null);
    view7f080156 = null;
    view7f080157.setOnClickListener(null);
    view7f080157 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080154.setOnClickListener(null);
    view7f080154 = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
  }
}
