/*
 * Looks up the three views that ServiceFragment uses and stores them in its fields, then clears
 * them on unbind. findRequiredViewAsType throws if an id is missing or has another type, so a
 * layout mismatch shows up at bind time.
 */
package com.valbevan.insurancecn.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    this.target = target;

    target.ll_service_parent = Utils.findRequiredViewAsType(source, R.id.ll_service_parent, "field 'll_service_parent'", LinearLayout.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv_service, "field 'wv'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.wv_service_pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    // unbind can succeed only once, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_service_parent = null;
    target.wv = null;
    target.pb = null;
  }
}
