/*
 * Binds ProductFragment's WebView, parent layout and progress bar from the inflated layout by ID,
 * and throws if any of them is missing. unbind nulls those three fields and may run only once,
 * since a second call throws IllegalStateException.
 */
package com.valbevan.insurancecn.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_pro, "field 'wv'", WebView.class);
    target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro_parent, "field 'll_pro'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.wv_pro_pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.ll_pro = null;
    target.pb = null;
  }
}
