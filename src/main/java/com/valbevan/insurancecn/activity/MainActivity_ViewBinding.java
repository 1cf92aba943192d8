/*
 * Binds MainActivity's pager and tab bar from its layout by id, throwing when a view is missing or
 * of another class. unbind clears both fields once and throws if called again.
 */
package com.valbevan.insurancecn.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.valbevan.insurancecn.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Both views are required, since MainActivity sets up the pager and the tabs right after
   * binding.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vp'", ViewPager2.class);
    target.Tab = Utils.findRequiredViewAsType(source, R.id.ctlayout, "field 'Tab'", CommonTabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.Tab = null;
  }
}
