package love.messages.sms.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import love.messages.sms.collection.views.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    static final String KEYBOARD = "emoji.keyboard.emoticonkeyboard";
    static final String MESSAGE = "com.link.messages.sms";

    /** Installs a package with a launcher activity. */
    static void install(Screen screen, String pkg) {
        ShadowPackageManager pm = shadowOf(screen.activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    static ConfirmDialog tapApply(Screen screen) {
        screen.activity.findViewById(R.id.active).performClick();
        Screen.idle();
        return ShadowDialog.getLatestDialog() instanceof ConfirmDialog ? (ConfirmDialog) ShadowDialog.getLatestDialog() : null;
    }

    static String title(ConfirmDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.confirm_dialog_title)).getText().toString();
    }

    static String launched(Screen screen) {
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        return next == null ? null : next.getPackage() != null ? next.getPackage() : next.getComponent().getPackageName();
    }

    @Test
    public void tabTapShowsPageAndTheMarkFollowsThePager() {
        Screen screen = new Screen();
        screen.tapTab(3);
        assertEquals(3, screen.pager().getCurrentItem());
        assertTrue(screen.tabs().getChildAt(3).isSelected());
        assertFalse(screen.tabs().getChildAt(0).isSelected());

        screen.pager().setCurrentItem(1);
        Screen.idle();
        assertTrue(screen.tabs().getChildAt(1).isSelected());
        assertFalse(screen.tabs().getChildAt(3).isSelected());

        View strip = screen.tabs();
        Bitmap bitmap = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        int white = screen.activity.getResources().getColor(R.color.white_color);
        assertEquals(white, bitmap.getPixel(screen.tabs().getChildAt(1).getLeft(), strip.getHeight() - 1));
        assertNotEquals(white, bitmap.getPixel(screen.tabs().getChildAt(0).getLeft(), strip.getHeight() - 1));
    }

    @Test
    public void applyWithNeitherAppOffersMessageAppWhoseDownloadOpensTheStore() {
        Screen screen = new Screen();
        ConfirmDialog dialog = tapApply(screen);
        assertTrue(dialog.isShowing());
        assertEquals(screen.activity.getString(R.string.message_confirm_dialog_title), title(dialog));

        dialog.findViewById(R.id.confirm_dialog_download).performClick();
        Intent view = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=" + MESSAGE, view.getDataString());
    }

    @Test
    public void applyWithBothAppsLaunchesMessageApp() {
        Screen screen = new Screen();
        install(screen, KEYBOARD);
        install(screen, MESSAGE);
        tapApply(screen);
        assertEquals(MESSAGE, launched(screen));
    }

    @Test
    public void missingKeyboardIsOfferedAndCancelOrBackLaunchesMessageApp() {
        Screen screen = new Screen();
        install(screen, MESSAGE);
        ConfirmDialog dialog = tapApply(screen);
        assertEquals(screen.activity.getString(R.string.keyboard_confirm_dialog_title), title(dialog));
        dialog.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertEquals(MESSAGE, launched(screen));
        assertFalse(dialog.isShowing());

        tapApply(screen).onBackPressed();
        Screen.idle();
        assertEquals(MESSAGE, launched(screen));
        assertFalse(dialog.isShowing());
    }
}
