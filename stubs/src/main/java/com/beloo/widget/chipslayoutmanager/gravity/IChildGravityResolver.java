// Stand-in for ChipsLayoutManager (not served here): the members the app calls.
package com.beloo.widget.chipslayoutmanager.gravity;

/** Gives the Gravity of the item at a position inside its row. */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
