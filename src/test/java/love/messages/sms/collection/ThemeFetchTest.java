package love.messages.sms.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import love.messages.sms.collection.views.ConfirmDialog;

/** The theme fetch, against a server on 127.0.0.1:7080 that the hosts file points the app at. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFetchTest {
    private static final String MK_ANSWER = "{\"type\":\"MK\",\"keyboard\":\"kbd.pkg\",\"message\":\"msg.pkg\"}";
    private HttpServer server;
    private volatile String answer;
    private volatile long delayMillis;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
        server.createContext("/theme_apply/package_list.php", exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts the app and lets the fetch answer. */
    private SharedPreferences startAndFetch(String json) throws InterruptedException {
        answer = json;
        Screen screen = new Screen();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen.activity);
        for (int i = 0; i < 500 && !prefs.contains("pref_theme_type"); i++) {
            Thread.sleep(10);
            Screen.idle();
        }
        screen.controller.pause().stop().destroy();
        return prefs;
    }

    @Test
    public void answerIsSavedAndTheNextStartFollowsIt() throws Exception {
        SharedPreferences prefs = startAndFetch(MK_ANSWER);
        assertEquals("MK", prefs.getString("pref_theme_type", null));
        assertEquals("kbd.pkg", prefs.getString("pref_keyboard_pkg_name", null));
        assertEquals("msg.pkg", prefs.getString("pref_message_pkg_name", null));

        server.stop(0);
        Screen next = new Screen();
        ConfirmDialog dialog = ThemeApplyTest.tapApply(next);
        assertEquals(next.activity.getString(R.string.keyboard_confirm_dialog_title), ThemeApplyTest.title(dialog));
        assertEquals("market://details?id=kbd.pkg", dialog.getDownloadUrl());
    }

    @Test
    public void unknownTypeIsReplacedByTheLocalType() throws Exception {
        SharedPreferences prefs = startAndFetch("{\"type\":\"XX\",\"keyboard\":\"kbd.pkg\",\"message\":\"msg.pkg\"}");
        assertEquals("MM", prefs.getString("pref_theme_type", null));
        assertEquals("msg.pkg", prefs.getString("pref_message_pkg_name", null));
    }

    @Test
    public void chineseSimForcesKo() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("cn");
        assertEquals("KO", startAndFetch(MK_ANSWER)
                .getString("pref_theme_type", null));
    }

    @Test
    public void pauseCancelsTheRequest() throws Exception {
        answer = MK_ANSWER;
        delayMillis = 500;
        Screen screen = new Screen();
        screen.controller.pause();
        Thread.sleep(1000);
        Screen.idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen.activity).contains("pref_theme_type"));
    }
}
