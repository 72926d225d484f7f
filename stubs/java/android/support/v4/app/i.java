/*
 * Stand-in for the shrunk support library's fragment manager, as handed to the pager adapter.
 * It holds support-v4's FragmentManager, which does the work.
 */
package android.support.v4.app;

public class i {
    final FragmentManager manager;

    public i(FragmentManager manager) {
        this.manager = manager;
    }
}
