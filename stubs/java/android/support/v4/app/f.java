/*
 * Stand-in for the shrunk support library's fragment base, handing on to support-v4's Fragment:
 * a(...) makes the view (onCreateView), c(boolean) is the visible hint (setUserVisibleHint) and
 * b() the host activity (getActivity).
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends Fragment {
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public void c(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        c(isVisibleToUser);
    }

    public final FragmentActivity b() {
        return getActivity();
    }
}
