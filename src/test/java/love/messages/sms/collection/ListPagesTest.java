package love.messages.sms.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, category and favorites pages, share, copy, the privacy link and the release notes. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {
    static final int ROMANCE_PAGE = 3;
    static final String DINNER = "Dinner for two under the stars tonight?--Under the stars";
    static final String DANCE = "Let's dance in the kitchen like nobody is watching.--Dance with me";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void tapHomeRow(Screen screen, int position) {
        View row = screen.rows().get(position);
        ListView list = screen.list();
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Screen.idle();
    }

    private static CheckBox favorite(Screen screen, int row) {
        return (CheckBox) screen.rows().get(row).findViewById(R.id.add_favorite);
    }

    private static void click(Screen screen, int row, int id) {
        screen.rows().get(row).findViewById(id).performClick();
        Screen.idle();
    }

    @Test
    public void homeRowTapShowsThatPage() {
        Screen screen = new Screen();
        tapHomeRow(screen, 0);
        assertEquals(1, screen.pager().getCurrentItem());
        screen.tapTab(0);
        tapHomeRow(screen, 2);
        assertEquals(ROMANCE_PAGE, screen.pager().getCurrentItem());
    }

    @Test
    public void categoryPageListsItsDecryptedTexts() {
        Screen screen = new Screen();
        screen.tapTab(ROMANCE_PAGE);
        assertEquals(Arrays.asList("Under the stars", "You make my heart skip a beat.", "Dance with me"), screen.rowTexts());
    }

    @Test
    public void favoriteToggleStoresRemovesAndSurvivesRestart() {
        Screen screen = new Screen();
        screen.tapTab(ROMANCE_PAGE);
        favorite(screen, 2).setChecked(true);
        favorite(screen, 0).setChecked(true);
        assertEquals("[\"2\",\"0\"]", prefs().getString("pref_collection_favorite_index_romance", null));
        favorite(screen, 2).setChecked(false);
        assertEquals("[\"0\"]", prefs().getString("pref_collection_favorite_index_romance", null));
        assertEquals("[\"" + DINNER + "\"]", prefs().getString("pref_collection_favorite_content_romance", null));

        Screen restarted = new Screen();
        restarted.tapTab(ROMANCE_PAGE);
        assertTrue(favorite(restarted, 0).isChecked());
        assertFalse(favorite(restarted, 2).isChecked());
    }

    @Test
    public void favoritesPageListsAllCategoriesAndUncheckRemoves() {
        Screen screen = new Screen();
        screen.tapTab(2);
        favorite(screen, 1).setChecked(true);
        screen.tapTab(ROMANCE_PAGE);
        favorite(screen, 2).setChecked(true);

        screen.tapTab(1);
        assertEquals(Arrays.asList("I love you more than words can say.", "Dance with me"), screen.rowTexts());
        favorite(screen, 1).setChecked(false);
        Screen.idle();
        assertEquals(Arrays.asList("I love you more than words can say."), screen.rowTexts());
        assertEquals("[]", prefs().getString("pref_collection_favorite_index_romance", null));
        assertEquals("[]", prefs().getString("pref_collection_favorite_content_romance", null));
    }

    @Test
    public void shareAndCopyTakeTheRowsTextOnBothListPages() {
        Screen screen = new Screen();
        screen.tapTab(ROMANCE_PAGE);
        favorite(screen, 0).setChecked(true);
        checkShareAndCopy(screen, 0, "Dinner for two under the stars tonight?");
        screen.tapTab(1);
        checkShareAndCopy(screen, 0, "Dinner for two under the stars tonight?");
    }

    private static void checkShareAndCopy(Screen screen, int row, String text) {
        click(screen, row, R.id.share);
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        click(screen, row, R.id.clipboard);
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.activity.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void favoriteTextsOfAnOlderVersionGetTheirIndexesOnFirstLaunch() {
        prefs().edit().putString("pref_collection_favorite_content_romance", "[\"" + DANCE + "\",\"" + DINNER + "\"]").apply();
        Screen screen = new Screen();
        screen.tapTab(ROMANCE_PAGE);
        assertTrue(favorite(screen, 0).isChecked());
        assertFalse(favorite(screen, 1).isChecked());
        assertTrue(favorite(screen, 2).isChecked());
        screen.tapTab(1);
        assertEquals(Arrays.asList("Dance with me", "Under the stars"), screen.rowTexts());
    }

    @Test
    public void privacyPolicyTapOpensItsUrl() {
        Screen screen = new Screen();
        screen.activity.findViewById(R.id.tv_privacy_policy).performClick();
        Intent view = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://policy-host.example/privacy.html", view.getDataString());
    }

    @Test
    public void releaseNotesShowOnTheFirstLaunchOnly() throws Exception {
        Screen screen = new Screen();
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notes.isShowing());
        assertEquals("What's new in 1.0", shadowOf(notes).getTitle().toString());
        List<String> lines = java.nio.file.Files.readAllLines(java.nio.file.Paths.get("src/main/assets/release.log"));
        assertEquals(String.join("\n", lines) + "\n", shadowOf(notes).getMessage().toString());
        notes.dismiss();

        new Screen();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
