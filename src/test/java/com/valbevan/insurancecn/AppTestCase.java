package com.valbevan.insurancecn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valbevan.insurancecn.activity.WebviewActivity;
import com.valbevan.insurancecn.common.Consts;
import com.valbevan.insurancecn.common.HttpUtils;
import com.valbevan.insurancecn.uitls.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.api.BrokerServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against a fresh broker stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BrokerServer broker;
    protected Application app;

    @Before
    public void startBroker() {
        broker = BrokerServer.start(0);
        System.setProperty("broker.api", broker.baseUrl());
        System.clearProperty("shanyan.phone");
        Consts.SIM_ISOK = false;
        Glide.tearDown(); // Glide's singleton would keep an earlier test's cache folder
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBroker() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncing re-enable clicks for the next test
        broker.stop();
    }

    /** Runs the main looper and lets the stand-in answer, for about ms milliseconds of clock time. */
    protected void pump(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Pumps until the condition holds; fails after 10 s. */
    protected void pumpUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pump(40);
        }
    }

    /** Pumps until the app starts an activity, and returns its intent. */
    protected Intent nextActivity() {
        Intent[] next = new Intent[1];
        pumpUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pumps until the given toast shows. */
    protected void awaitToast(String text) {
        pumpUntil(() -> text.equals(toast()));
    }

    /** Clicks and waits for the toast it gives; then lets ButterKnife's debouncing enable clicks again. */
    protected void tap(Activity a, int id, String toast) {
        ShadowToast.reset();
        click(a, id);
        awaitToast(toast);
        pump(60);
    }

    /** Pumps until the app starts an activity, and checks its class and "type" extra. */
    protected Intent expect(Class<?> cls, String type) {
        Intent i = nextActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(type, i.getStringExtra("type"));
        return i;
    }

    /** The url of the in-app web page that the app opens next. */
    protected String opened() {
        pump(40);
        Intent i = nextActivity();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("url");
    }

    /** The last SMS code the stand-in "sent" to that phone (its log stands in for the SMS gateway). */
    protected String smsCode(String phone) {
        pumpUntil(() -> broker.log().stream().anyMatch(l -> l.startsWith("SMS to " + phone)));
        List<String> log = broker.log();
        for (int i = log.size() - 1; ; i--) {
            if (log.get(i).startsWith("SMS to " + phone)) return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
        }
    }

    /** Gets a token through the app's own HttpUtils, as the splash does. */
    protected void token() {
        HttpUtils.GetToken(app);
        pumpUntil(() -> !UserUtil.getToken(app).isEmpty());
    }

    /** Logs a user in through the app's own automatic re-login (HttpUtils.Login). */
    protected void loginAs(String phone, String pwd) {
        token();
        UserUtil.saveUserName(app, phone);
        UserUtil.savePassword(app, pwd);
        UserUtil.saveLoginType(app, "Login");
        HttpUtils.Login(app);
        pumpUntil(() -> !UserUtil.getCookie(app).isEmpty());
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
