/*
 * Stand-in for the shrunk support library's activity base. It hands on to support-v4's
 * FragmentActivity; f() gives the fragment manager for the pager adapter.
 */
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.i;

public class d extends FragmentActivity {
    public i f() {
        return new i(getSupportFragmentManager());
    }
}
