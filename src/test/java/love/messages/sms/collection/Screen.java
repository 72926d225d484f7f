package love.messages.sms.collection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper: starts MainActivity and reads and taps what its screen shows. */
class Screen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    Screen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.viewPager);
    }

    ViewGroup tabs() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.setting_indicator_tab)).getChildAt(0);
    }

    List<String> tabTitles() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs().getChildCount(); i++) {
            titles.add(((TextView) tabs().getChildAt(i)).getText().toString());
        }
        return titles;
    }

    void tapTab(int index) {
        tabs().getChildAt(index).performClick();
        idle();
    }

    /** The list of the pager's current page, found by the tag FragmentPagerAdapter gives it. */
    ListView list() {
        ViewPager pager = pager();
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
        View home = page.findViewById(R.id.main_listview);
        return (ListView) (home != null ? home : page.findViewById(R.id.fragment_listview));
    }

    /** The rows of the page showing, as laid out. */
    List<View> rows() {
        ListView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    List<String> rowTexts() {
        List<String> texts = new ArrayList<String>();
        for (View row : rows()) {
            View text = row.findViewById(R.id.collection_content);
            texts.add(((TextView) (text != null ? text : row)).getText().toString());
        }
        return texts;
    }
}
