// Stand-in for Fragmentation-X (not served here): the members the app calls.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** True when the fragment handled the back press itself. */
    boolean onBackPressedSupport();
}
