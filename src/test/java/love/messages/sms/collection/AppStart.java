package love.messages.sms.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs MainActivity in Robolectric and prints what the screen shows. Selected by the
 * README's start command; surefire's default test patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Give the theme fetch a moment to answer
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && !PreferenceManager.getDefaultSharedPreferences(activity).contains("pref_theme_type")) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.setting_indicator_tab)).getChildAt(0);
        StringBuilder line = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            line.append(tabs.getChildAt(i).isSelected() ? " [" : " ").append(((TextView) tabs.getChildAt(i)).getText()).append(tabs.getChildAt(i).isSelected() ? "]" : "");
        }
        System.out.println(line);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        System.out.println("Page " + pager.getAdapter().getPageTitle(pager.getCurrentItem()) + ":");
        for (String row : rows(pager)) {
            System.out.println("  " + row);
        }
        System.out.println(((TextView) activity.findViewById(R.id.tv_privacy_policy)).getText()
                + " | button: " + ((TextView) activity.findViewById(R.id.active)).getText());
        printDialog();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        System.out.println("Theme from the server: " + prefs.getString("pref_theme_type", "none")
                + ", keyboard " + prefs.getString("pref_keyboard_pkg_name", "none")
                + ", message " + prefs.getString("pref_message_pkg_name", "none"));

        activity.findViewById(R.id.active).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After tapping " + ((TextView) activity.findViewById(R.id.active)).getText() + ":");
        printDialog();
    }

    /** The texts of the rows of the page showing. */
    static java.util.List<String> rows(ViewPager pager) {
        java.util.List<String> rows = new java.util.ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            View found = page.findViewById(R.id.main_listview);
            ListView list = (ListView) (found != null ? found : page.findViewById(R.id.fragment_listview));
            if (page.getLeft() == pager.getScrollX()) {
                for (int p = 0; p < list.getAdapter().getCount(); p++) {
                    View row = list.getAdapter().getView(p, null, list);
                    View text = row.findViewById(R.id.main_listview_content);
                    rows.add(((TextView) (text != null ? text : row.findViewById(R.id.collection_content))).getText().toString());
                }
            }
        }
        return rows;
    }

    private static void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("No dialog showing");
        } else if (dialog instanceof AlertDialog) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n" + shadowOf((AlertDialog) dialog).getMessage());
        } else {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.confirm_dialog_title)).getText()
                    + "\n" + ((TextView) dialog.findViewById(R.id.confirm_dialog_content)).getText());
        }
    }
}
