/*
 * Connects an IndexFragment to its inflated layout. The constructor finds each required view by
 * ID, stores it in the fragment's field with the expected type, and routes clicks on nine views to
 * the fragment's single onclick method, which must tell them apart by the clicked view. unbind
 * reverses this: it nulls the fragment's fields, detaches the click listeners and drops its own
 * references. It may run only once, because a second call throws.
 */
package com.valbevan.insurancecn.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.view.SimpleImageBanner;
import com.valbevan.insurancecn.view.SwitcherView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  /**
   * These clickable views are kept only so unbind can remove their listeners. Two of them are also
   * fragment fields, and the other seven are bound just for their click.
   */
  private View tvInfoPublishView;
  private View ivYuyueView;
  private View llServiceView;
  private View llIndexMsgView;
  private View flProAView;
  private View flProBView;
  private View llTeamMoreView;
  private View llEmployerMoreView;
  private View llNwsMoreView;

  /**
   * A missing view makes findRequiredView throw with the quoted description naming the field or
   * method, so the layout must contain every ID bound here.
   */
  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field if there is
    // one, saved for unbind and then given its listener.
    View view;
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
    target.sib = Utils.findRequiredViewAsType(source, R.id.sib, "field 'sib'", SimpleImageBanner.class);
    target.iv_index_msg = Utils.findRequiredViewAsType(source, R.id.iv_index_msg, "field 'iv_index_msg'", ImageView.class);
    target.iv_pro_a = Utils.findRequiredViewAsType(source, R.id.iv_pro_a, "field 'iv_pro_a'", ImageView.class);
    target.iv_pro_b = Utils.findRequiredViewAsType(source, R.id.iv_pro_b, "field 'iv_pro_b'", ImageView.class);
    target.tv_pro_title_a = Utils.findRequiredViewAsType(source, R.id.tv_pro_title_a, "field 'tv_pro_title_a'", TextView.class);
    target.tv_pro_info_a = Utils.findRequiredViewAsType(source, R.id.tv_pro_info_a, "field 'tv_pro_info_a'", TextView.class);
    target.tv_pro_title_b = Utils.findRequiredViewAsType(source, R.id.tv_pro_title_b, "field 'tv_pro_title_b'", TextView.class);
    target.tv_pro_info_b = Utils.findRequiredViewAsType(source, R.id.tv_pro_info_b, "field 'tv_pro_info_b'", TextView.class);
    // The view is found as a plain View first because the same instance serves both the typed
    // field and the listener. castView then checks that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_info_publish, "field 'tv_info_publish' and method 'onclick'");
    target.tv_info_publish = Utils.castView(view, R.id.tv_info_publish, "field 'tv_info_publish'", TextView.class);
    tvInfoPublishView = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread's next
    // pass, so rapid taps reach onclick once. p0 is the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ll_notice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'll_notice'", LinearLayout.class);
    target.SwitcherView = Utils.findRequiredViewAsType(source, R.id.SwitcherView, "field 'SwitcherView'", SwitcherView.class);
    target.rv_team = Utils.findRequiredViewAsType(source, R.id.rv_team, "field 'rv_team'", RecyclerView.class);
    target.rv_employer = Utils.findRequiredViewAsType(source, R.id.rv_employer, "field 'rv_employer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_yuyue, "field 'iv_yuyue' and method 'onclick'");
    target.iv_yuyue = Utils.castView(view, R.id.iv_yuyue, "field 'iv_yuyue'", ImageView.class);
    ivYuyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.rv_news = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rv_news'", RecyclerView.class);
    // From here on the views are bound only for their click, so no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'onclick'");
    llServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index_msg, "method 'onclick'");
    llIndexMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pro_a, "method 'onclick'");
    flProAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pro_b, "method 'onclick'");
    flProBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_team_more, "method 'onclick'");
    llTeamMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_employer_more, "method 'onclick'");
    llEmployerMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nws_more, "method 'onclick'");
    llNwsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast instead
    // of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any use of these fragment fields sees null.
    target.sv = null;
    target.sib = null;
    target.iv_index_msg = null;
    target.iv_pro_a = null;
    target.iv_pro_b = null;
    target.tv_pro_title_a = null;
    target.tv_pro_info_a = null;
    target.tv_pro_title_b = null;
    target.tv_pro_info_b = null;
    target.tv_info_publish = null;
    target.ll_notice = null;
    target.SwitcherView = null;
    target.rv_team = null;
    target.rv_employer = null;
    target.iv_yuyue = null;
    target.rv_news = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the fragment.
    tvInfoPublishView.setOnClickListener(null);
    tvInfoPublishView = null;
    ivYuyueView.setOnClickListener(null);
    ivYuyueView = null;
    llServiceView.setOnClickListener(null);
    llServiceView = null;
    llIndexMsgView.setOnClickListener(null);
    llIndexMsgView = null;
    flProAView.setOnClickListener(null);
    flProAView = null;
    flProBView.setOnClickListener(null);
    flProBView = null;
    llTeamMoreView.setOnClickListener(null);
    llTeamMoreView = null;
    llEmployerMoreView.setOnClickListener(null);
    llEmployerMoreView = null;
    llNwsMoreView.setOnClickListener(null);
    llNwsMoreView = null;
  }
}
