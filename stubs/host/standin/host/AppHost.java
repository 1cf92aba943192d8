// Host launcher (stands in for the Android device): starts the broker stand-in, launches the app's launcher activity under
// Robolectric, runs its looper and prints each screen, dialog and toast until the main tabs show the home page.
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valbevan.insurancecn.activity.SplashActivity;
import com.valbevan.insurancecn.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.api.BrokerServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppHost {
    private Application app;
    private Activity current;
    private String shown = "";
    private int dialogs, toasts;

    @Test
    public void run() throws Exception {
        BrokerServer broker = BrokerServer.start(0);
        System.setProperty("broker.api", broker.baseUrl());
        app = RuntimeEnvironment.getApplication();
        String prefsPath = System.getProperty("host.prefs", "target/host-prefs.ser");
        File prefs = prefsPath.isEmpty() ? null : new File(prefsPath);
        loadPrefs(prefs);
        try {
            launch(new Intent(app, SplashActivity.class));
            long homeSince = 0;
            for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
                step();
                if (current instanceof WelcomeActivity) leaveGuide();
                if (homeSince == 0 && current.getClass().getSimpleName().equals("MainActivity")
                        && broker.log().stream().anyMatch(l -> l.contains("/GetIndexData"))) homeSince = System.currentTimeMillis();
                if (homeSince > 0 && System.currentTimeMillis() - homeSince > 2000) break;
            }
            print();
        } finally {
            savePrefs(prefs);
            broker.stop();
        }
    }

    private void step() throws Exception {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            System.out.println("[dialog] " + texts(shownDialogs.get(dialogs).getWindow().getDecorView(), new ArrayList<>()));
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) launch(next);
    }

    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("[intent] " + intent);
            return;
        }
        if (current != null) print();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print();
    }

    /** The user's part on the first-run guide: page to the last picture and tap its button. */
    private void leaveGuide() throws Exception {
        ViewPager pager = find(current.getWindow().getDecorView(), ViewPager.class);
        for (int i = pager.getCurrentItem() + 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            step();
            System.out.println("[guide] page " + (i + 1) + "/" + pager.getAdapter().getCount());
        }
        print();
        System.out.println("[tap] 进入");
        find(pager, TextView.class, "进入").performClick();
        while (current instanceof WelcomeActivity) step();
    }

    private void print() {
        List<String> texts = texts(current.getWindow().getDecorView(), new ArrayList<>());
        String s = "=== " + current.getClass().getSimpleName() + " ===\n  " + (texts.isEmpty() ? "(no text)" : String.join("\n  ", texts));
        if (!s.equals(shown)) System.out.println(shown = s);
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (t != null && t.toString().trim().length() > 0) out.add(v instanceof TextView ? t.toString().trim() : "[" + t + "]");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static <T extends View> T find(View v, Class<T> cls, String... text) {
        if (cls.isInstance(v) && (text.length == 0 || text[0].contentEquals(((TextView) v).getText()))) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Preferences kept between runs of the launcher (the app's "User" file), as a serialized map. */
    @SuppressWarnings("unchecked")
    private void loadPrefs(File f) throws Exception {
        if (f == null || !f.isFile()) return;
        SharedPreferences.Editor e = app.getSharedPreferences("User", 0).edit();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            for (Map.Entry<String, Object> v : ((Map<String, Object>) in.readObject()).entrySet()) {
                if (v.getValue() instanceof Boolean) e.putBoolean(v.getKey(), (Boolean) v.getValue());
                else if (v.getValue() instanceof Long) e.putLong(v.getKey(), (Long) v.getValue());
                else e.putString(v.getKey(), String.valueOf(v.getValue()));
            }
        }
        e.commit();
    }

    private void savePrefs(File f) throws Exception {
        if (f == null) return;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(new HashMap<>(app.getSharedPreferences("User", 0).getAll()));
        }
    }
}
