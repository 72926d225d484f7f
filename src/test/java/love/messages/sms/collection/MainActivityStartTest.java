package love.messages.sms.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsTabsHomeRowsPolicyAndApplyButton() {
        Screen screen = new Screen();
        assertEquals(Arrays.asList("HOME", "FAVORITE", "LOVE", "ROMANCE", "MISS YOU"), screen.tabTitles());
        assertEquals(Arrays.asList("Favorite", "Love", "Romance", "Miss You"), screen.rowTexts());

        CharSequence policy = ((TextView) screen.activity.findViewById(R.id.tv_privacy_policy)).getText();
        UnderlineSpan[] spans = ((Spanned) policy).getSpans(0, policy.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        assertEquals(policy.length(), ((Spanned) policy).getSpanEnd(spans[0]));
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.active).getVisibility());
    }

    @Test
    public void resumeAndPauseReportTheSession() {
        Screen screen = new Screen();
        screen.controller.pause();
        String log = ShadowLog.getLogsForTag("Analytics").toString();
        assertTrue(log, log.contains("session start: MainActivity") && log.contains("session end: MainActivity"));
    }
}
