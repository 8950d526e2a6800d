// Stand-in for Fragmentation-X (not served here): the members the app calls.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        TransactionDelegate.showHide(getSupportFragmentManager(), showFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /** The shown fragment on top gets the back press first; the activity's onBackPressedSupport only when it declines. */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (TransactionDelegate.dispatchBack(getSupportFragmentManager())) return;
        onBackPressedSupport();
    }

    /** The back stack is popped, and with an empty back stack the activity finishes. */
    @Override
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
