/*
 * Looks up the SimpleGuideBanner in a WelcomeActivity's layout and stores it in the activity's sgb
 * field. unbind clears that field and may be called only once.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.view.SimpleGuideBanner;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches from the window's decor view; the lookup throws if the sgb id is absent from the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.sgb = Utils.findRequiredViewAsType(source, R.id.sgb, "field 'sgb'", SimpleGuideBanner.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sgb = null;
  }
}
