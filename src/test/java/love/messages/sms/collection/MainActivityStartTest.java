package love.messages.sms.collection;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsTabsAndHomeRows() {
        Screen screen = new Screen();
        assertEquals(Arrays.asList("HOME", "FAVORITE", "LOVE", "ROMANCE", "MISS YOU"), screen.tabTitles());
        assertEquals(Arrays.asList("Favorite", "Love", "Romance", "Miss You"), screen.rowTexts());
    }
}
