/*
 * Covers SplashActivity's startup: the token fetch, the update-state check, the ad screen,
 * re-login of a saved user, and where it goes next (WelcomeActivity on first run, otherwise
 * MainActivity). Each test edits the broker's data (Versions, Ads, Clients) before launch to steer
 * a branch, then reads the broker's log and the started intents to see what happened.
 */
package com.valbevan.insurancecn.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valbevan.insurancecn.AppTestCase;
import com.valbevan.insurancecn.R;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {
    /**
     * The first Versions entry, edited in place to drive the update branches.
     */
    private JSONObject version() {
        return broker.data.getJSONArray("Versions").getJSONObject(0);
    }

    private String nextClass() {
        return nextActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunGetsTokenSavesUpdateAndOpensGuide() {
        // On first run the splash goes to the guide, saves the token and saves the update data
        // with VersionCode "4"; the entry is not forced, so no dialog shows.
        launch(SplashActivity.class, null);
        assertEquals(WelcomeActivity.class.getName(), nextClass());
        assertTrue(broker.log().contains("token for YOUR_API_USER"));
        assertFalse(UserUtil.getToken(app).isEmpty());
        assertTrue(UserUtil.getUpdateData(app).contains("\"VersionCode\":\"4\""));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedStateWithOldVersionCodeTakesNormalPath() {
        // A forced entry with VersionCode "3" counts as old, so the normal path runs: no dialog
        // and nothing saved.
        version().put("Forced", true);
        version().put("VersionCode", "3");
        launch(SplashActivity.class, null);
        assertEquals(WelcomeActivity.class.getName(), nextClass());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", UserUtil.getUpdateData(app));
    }

    @Test
    public void savedUserIsLoggedInAgain() {
        // A saved name, password and "Login" type make the splash log in again in the background;
        // the session cookie shows that it did.
        UserUtil.saveUserName(app, "13800000001");
        UserUtil.savePassword(app, "123456");
        UserUtil.saveLoginType(app, "Login");
        launch(SplashActivity.class, null);
        pumpUntil(() -> UserUtil.getCookie(app).startsWith("ASP.NET_SessionId="));
        assertFalse(UserUtil.getUser(app).isEmpty());
    }

    @Test
    public void adInWindowSkipOpensMain() {
        // Turning first load off skips the guide, so the ad path runs.
        UserUtil.setFirstLoad(app, false);
        SplashActivity a = launch(SplashActivity.class, null);
        pumpUntil(() -> a.findViewById(R.id.skip_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash_buy_btn).getVisibility());
        pumpUntil(() -> ((ImageView) a.findViewById(R.id.iv_splash)).getDrawable() != null);
        assertTrue(broker.log().contains("GET /ads/summer.jpg []"));
        // Skip opens MainActivity at once; pumping 3.5 s afterwards starts nothing more, so no
        // second start follows.
        click(a, R.id.skip_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pump(3500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void adBuyOpensAdPage() {
        UserUtil.setFirstLoad(app, false);
        SplashActivity a = launch(SplashActivity.class, null);
        pumpUntil(() -> a.findViewById(R.id.splash_buy_btn).getVisibility() == View.VISIBLE);
        // Buy opens the ad's link in WebviewActivity with type "ads".
        click(a, R.id.splash_buy_btn);
        Intent next = nextActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ads", next.getStringExtra("type"));
        assertEquals("https://m.broker.example/topic/summer?from=app&ch=splash", next.getStringExtra("url"));
    }

    @Test
    public void adOutsideWindowOrNoAdOpensMainAfterThreeSeconds() {
        UserUtil.setFirstLoad(app, false);
        // The ad's end time is moved into the past for the first pass; the Ads array is cleared at
        // the end of that pass, so the second pass covers having no ad. Both passes must wait at
        // least 3000 ms and keep skip hidden.
        broker.data.getJSONArray("Ads").getJSONObject(0).put("ADENDTIME", "2024-06-30T00:00:00");
        for (int run = 0; run < 2; run++) {
            SplashActivity a = launch(SplashActivity.class, null);
            long start = SystemClock.uptimeMillis();
            assertEquals(MainActivity.class.getName(), nextClass());
            assertTrue(SystemClock.uptimeMillis() - start >= 3000);
            assertEquals(View.GONE, a.findViewById(R.id.skip_btn).getVisibility());
            broker.data.getJSONArray("Ads").clear();
        }
    }

    @Test
    public void splashMovesOnWhenTokenAdsOrUpdateStateAreRefused() {
        // A changed client secret makes the token refused, yet the splash still moves on to the
        // guide.
        broker.data.getJSONObject("Clients").put("YOUR_API_USER", "changed");
        launch(SplashActivity.class, null);
        assertEquals(WelcomeActivity.class.getName(), nextClass());
        assertTrue(broker.log().contains("token refused"));

        // With the credentials back and first load off, the test waits for a new token before
        // spoiling it.
        broker.data.getJSONObject("Clients").put("YOUR_API_USER", "YOUR_API_PASSWORD");
        UserUtil.setFirstLoad(app, false);
        String before = UserUtil.getToken(app);
        launch(SplashActivity.class, null);
        while (UserUtil.getToken(app).equals(before)) pump(1);
        UserUtil.saveToken(app, "expired"); // so the ads request, sent after the update state's answer, is refused
        assertEquals(MainActivity.class.getName(), nextClass());
        assertTrue(broker.log().contains("GET /GetAppAds []"));

        // With no Versions entry at all the splash still reaches MainActivity.
        broker.data.getJSONArray("Versions").clear();
        launch(SplashActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextClass());
    }

    @Test
    public void forcedUpdateShowsDialogAndDownloadsAfterPermission() throws Exception {
        // A forced entry shows a dialog with the version title and info lines, and both cancel and
        // close have listeners.
        version().put("Forced", true);
        SplashActivity a = launch(SplashActivity.class, null);
        pumpUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("零零网1.3.0客户端全新发布", text(d.getWindow().getDecorView(), R.id.update_dialog_ver));
        assertEquals("新增一键登录;\n首页改版;\n修复已知问题", text(d.getWindow().getDecorView(), R.id.update_info_tv));
        assertTrue(d.findViewById(R.id.update_cancel_btn).hasOnClickListeners());
        assertTrue(d.findViewById(R.id.update_dialog_close).hasOnClickListeners());
        // After 3.5 s nothing has started, so the forced dialog holds the splash in place.
        pump(3500);
        assertNull(shadowOf(app).getNextStartedActivity());

        // OK asks for write-storage permission; Robolectric records that request as a started
        // intent with the REQUEST_PERMISSIONS action.
        d.findViewById(R.id.update_ok_btn).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity().getAction());
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, req.requestedPermissions[0]);
        // Permissions are granted before the result callback, so any check the activity makes
        // afterwards also passes.
        shadowOf(app).grantPermissions(req.requestedPermissions);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // On grant the app downloads into its files dir and starts an install view with the
        // package-archive MIME type; the saved file's text contains the package file name.
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getFilesDir(), "Lingling.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath())).contains("insurancecn-1.3.0.apk"));
    }
}
