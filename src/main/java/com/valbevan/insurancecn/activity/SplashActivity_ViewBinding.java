/*
 * Finds the splash image, the skip image and the buy button under the source view and stores them
 * in SplashActivity's fields, failing at once if any id is missing. The one-argument constructor
 * searches the window's decor view, so the layout must already be set. unbind clears the three
 * fields, and a second call throws.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'iv'", ImageView.class);
    target.skip_btn = Utils.findRequiredViewAsType(source, R.id.skip_btn, "field 'skip_btn'", ImageView.class);
    target.btn_buy = Utils.findRequiredViewAsType(source, R.id.splash_buy_btn, "field 'btn_buy'", Button.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.skip_btn = null;
    target.btn_buy = null;
  }
}
