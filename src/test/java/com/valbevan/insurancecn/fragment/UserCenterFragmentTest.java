/*
 * Tests the account tab, opened by passing type "3" to MainActivity. open logs in, launches the
 * activity, and waits until the menu list has rows. One test covers the filled fields, unread
 * icon, order badges, row taps, the eye toggle that masks the commission and writes SetShowCom,
 * and an emptied order menu. The other tests cover destroying the activity while the toggle runs,
 * and a second account whose commission starts hidden and whose sign fields pick the dialogs. The
 * field c holds the controller shared by open and reload.
 */
package com.valbevan.insurancecn.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.activity.MainActivity;
import com.valbevan.insurancecn.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.valbevan.insurancecn.fragment.IndexFragmentTest.assertLinks;
import static com.valbevan.insurancecn.fragment.IndexFragmentTest.frag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterFragmentTest extends AppTestCase {
    /**
     * Set by open. reload and the destroy test use it, so open must run first in every test.
     */
    private ActivityController<MainActivity> c;

    private View open(String phone, String pwd) {
        loginAs(phone, pwd);
        c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("type", "3")).setup();
        pumpUntil(() -> frag(c.get(), UserCenterFragment.class) != null);
        View v = frag(c.get(), UserCenterFragment.class).requireView();
        // A non-empty menu list is taken as the sign that the account data has loaded.
        pumpUntil(() -> ((RecyclerView) v.findViewById(R.id.rv_menu)).getAdapter().getItemCount() > 0);
        return v;
    }

    @Test
    public void accountFillsRowsOpenPagesAndEyeHidesCommission() {
        View v = open("13800000001", "123456");
        assertEquals("张三", text(v, R.id.tv_userName));
        assertEquals("1288.50", text(v, R.id.canuse_money));
        assertEquals("86.20", text(v, R.id.tv_taxes));
        assertEquals("已持证", text(v, R.id.tv_userSign));
        // The unread state is checked through the resource id the drawable was created from.
        assertEquals(R.drawable.ic_zb_msg_red, shadowOf(((ImageView) v.findViewById(R.id.iv_user_msg)).getDrawable()).getCreatedFromResId());
        assertNull(ShadowDialog.getLatestDialog());
        RecyclerView orders = v.findViewById(R.id.rv_order), menu = v.findViewById(R.id.rv_menu);
        assertEquals(4, orders.getAdapter().getItemCount());
        // Order badges are read from rows 0 and 2, which hold counts 1 and 2.
        assertEquals("1", text(row(orders, 0), R.id.tv_order_red));
        assertEquals("2", text(row(orders, 2), R.id.tv_order_red));

        row(menu, 3).performClick();
        // next() pumps before reading, so a start posted after the click is recorded.
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        row(menu, 1).performClick();
        assertEquals("https://m.broker.example/growcollege", opened());
        row(orders, 0).performClick();
        assertEquals("https://m.broker.example/orderlist?status=0", opened());
        v.findViewById(R.id.tv_userName).performClick();
        assertEquals("https://m.broker.example/setting/userinfo", opened());

        // The eye tap must toast the closed message, mask both amounts with "***", and store
        // SetShowCom "0" on the broker.
        v.findViewById(R.id.iv_see).performClick();
        awaitToast("已关闭推广费显示");
        assertEquals("***", text(v, R.id.canuse_money));
        assertEquals("***", text(v, R.id.tv_taxes));
        assertEquals("0", broker.data.getJSONArray("Users").getJSONObject(0).getString("SetShowCom"));

        broker.data.getJSONArray("OrderMenu").clear();
        c.pause().resume();
        // With OrderMenu emptied, a reload must leave the order list with no children.
        pumpUntil(() -> orders.getChildCount() == 0);
    }

    @Test
    public void leavingWhileTheEyeToggleRunsIsSafe() {
        View v = open("13800000001", "123456");
        v.findViewById(R.id.iv_see).performClick();
        // The activity is destroyed right after the toggle tap. The pump lets pending work run
        // afterwards, and the test passes if nothing throws.
        c.destroy();
        pump(300);
    }

    @Test
    public void hiddenCommissionMaskedAndSignStatusPicksDialog() {
        // The second account starts with its amounts masked and the protocol dialog linking a
        // single agreement.
        View v = open("13800000002", "abc123");
        assertEquals("***", text(v, R.id.canuse_money));
        assertEquals("***", text(v, R.id.tv_taxes));
        Dialog d = ShadowDialog.getLatestDialog();
        assertLinks(d, R.id.tv_protocol_content, "《中保通平台用户注册协议》");
        d.findViewById(R.id.btn_protocol).performClick();
        JSONObject u = broker.data.getJSONArray("Users").getJSONObject(1);
        pumpUntil(() -> u.getIntValue("IsComfirm") == 1);
        pump(40);
        v.findViewById(R.id.iv_see).performClick();
        // After confirming, the eye tap turns the display on, and the amount shows 0.00.
        awaitToast("已开启推广费显示");
        assertEquals("0.00", text(v, R.id.canuse_money));

        // After the confirm, a reload shows the sign dialog with the member-centre and phone
        // links.
        d = reload();
        assertLinks(d, R.id.tv_sign_txt, "会员中心", "400-6618-300");
        u.put("Authentication", 2);
        u.put("CheckStatus", 3);
        assertLinks(reload(), R.id.tv_sign_txt, "重新上传资料", "400-6618-300");
        u.put("CheckStatus", 4);
        d = reload();
        // Authentication 2 with CheckStatus 4 shows the third sign layout.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_sign_type_3).getVisibility());
        d.findViewById(R.id.ll_sign_ok).performClick();
        assertEquals("https://m.broker.example/sign/quation", opened());
    }

    private Dialog reload() {
        // Works like IndexFragmentTest's reload but cycles the shared controller c.
        Dialog before = ShadowDialog.getLatestDialog();
        c.pause().resume();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** The row at pos, scrolled into view as a user would. */
    private View row(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition returns null for rows that are not bound. The list is
        // scrolled first and polled until the holder exists.
        rv.scrollToPosition(pos);
        pumpUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private Intent next() {
        // Pumps 40 ms so a start posted by the click is recorded before nextActivity reads it.
        pump(40);
        return nextActivity();
    }
}
