// Stand-in for Fragmentation-X (not served here): the members the app calls.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/** The fragment transactions behind SupportActivity and SupportFragment. */
final class TransactionDelegate {
    private TransactionDelegate() {
    }

    /** A commit that fails (e.g. after onSaveInstanceState) goes to the installed handler, if any. */
    static void commit(FragmentTransaction ft) {
        try {
            ft.commit();
        } catch (IllegalStateException e) {
            ExceptionHandler handler = Fragmentation.getDefault().getHandler();
            if (handler == null) throw e;
            handler.onException(e);
        }
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        commit(fm.beginTransaction().add(containerId, (Fragment) to));
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment f = (Fragment) tos[i];
            ft.add(containerId, f);
            if (i != showPosition) ft.hide(f);
        }
        commit(ft);
    }

    /** Shows {@code show} and hides every other shown fragment of the same manager. */
    static void showHide(FragmentManager fm, ISupportFragment show) {
        Fragment target = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(target);
        for (Fragment f : fm.getFragments()) {
            if (f != target && f instanceof ISupportFragment && !f.isHidden()) ft.hide(f);
        }
        commit(ft);
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != show && hide != null) ft.hide((Fragment) hide);
        commit(ft);
    }

    /** Replaces the fragments of {@code from}'s container with {@code to}. */
    static void replace(Fragment from, ISupportFragment to, boolean addToBackStack) {
        FragmentTransaction ft = from.getParentFragmentManager().beginTransaction()
                .replace(from.getId(), (Fragment) to);
        if (addToBackStack) ft.addToBackStack(to.getClass().getName());
        commit(ft);
    }

    /**
     * Offers the back press to the shown fragment on top (its own children first).
     * Returns true when one of them consumed it.
     */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                if (dispatchBack(f.getChildFragmentManager())) return true;
                return ((ISupportFragment) f).onBackPressedSupport();
            }
        }
        return false;
    }
}
