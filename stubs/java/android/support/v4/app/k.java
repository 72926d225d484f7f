/*
 * Stand-in for the shrunk support library's fragment pager adapter, handing on to support-v4's
 * FragmentPagerAdapter: a(int) is the page fragment, b() the page count, c(int) the page title.
 */
package android.support.v4.app;

public abstract class k extends FragmentPagerAdapter {
    public k(i fm) {
        super(fm.manager);
    }

    public abstract f a(int position);

    public abstract int b();

    public abstract CharSequence c(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
