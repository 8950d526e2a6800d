// Stand-in for Fragmentation-X (not served here): the members the app calls.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    void onBackPressedSupport();
}
