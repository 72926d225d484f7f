package love.messages.sms.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import love.messages.sms.collection.views.ConfirmDialog;

/**
 * The start: runs MainActivity in Robolectric and prints what the screen shows. Selected by the
 * README's start command; surefire's default test patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Screen screen = new Screen();
        MainActivity activity = screen.activity;
        // Give the theme fetch a moment to answer
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        for (int i = 0; i < 300 && !prefs.contains("pref_theme_type"); i++) {
            Thread.sleep(10);
            Screen.idle();
        }

        StringBuilder tabs = new StringBuilder("Tabs:");
        ViewGroup strip = screen.tabs();
        List<String> titles = screen.tabTitles();
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            tabs.append(' ').append(strip.getChildAt(i).isSelected() ? "[" + title + "]" : title);
        }
        System.out.println(tabs);
        System.out.println("Page " + titles.get(screen.pager().getCurrentItem()) + ":");
        for (String row : screen.rowTexts()) {
            System.out.println("  " + row);
        }
        TextView apply = (TextView) activity.findViewById(R.id.active);
        System.out.println(((TextView) activity.findViewById(R.id.tv_privacy_policy)).getText()
                + " | button: " + apply.getText());
        printDialog();
        System.out.println("Theme from the server: " + prefs.getString("pref_theme_type", "none")
                + ", keyboard " + prefs.getString("pref_keyboard_pkg_name", "none")
                + ", message " + prefs.getString("pref_message_pkg_name", "none"));

        apply.performClick();
        Screen.idle();
        System.out.println("After tapping " + apply.getText() + ":");
        printDialog();
    }

    private static void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("No dialog showing");
        } else if (dialog instanceof AlertDialog) {
            System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n" + shadowOf((AlertDialog) dialog).getMessage());
        } else {
            System.out.println("Dialog: " + ThemeApplyTest.title((ConfirmDialog) dialog)
                    + "\n" + ((TextView) dialog.findViewById(R.id.confirm_dialog_content)).getText());
        }
    }
}
