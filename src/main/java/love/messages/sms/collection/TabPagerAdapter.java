package love.messages.sms.collection;

import android.support.v4.app.i;
import android.support.v4.app.k;

import java.util.List;

/* ViewPager 的 Adapter，提供各頁面的 Fragment 與標題 */

public class TabPagerAdapter extends k {
    private List<String> titles;
    private List<android.support.v4.app.f> fragments;

    /**
     * Both lists are kept by reference and read by the same position. The count comes from
     * fragments, so titles needs at least as many entries.
     */
    public TabPagerAdapter(i fm, List<String> titles, List<android.support.v4.app.f> fragments) {
        super(fm);
        /* E
        * 建構子 保存頁面標題與 Fragment 列表 */
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public android.support.v4.app.f a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
