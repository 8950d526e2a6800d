// Stand-in for Fragmentation-X (not served here): the members the app calls.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    /** Replaces this fragment in its container; with addToBackStack, back returns to it. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.replace(this, toFragment, addToBackStack);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
