// Stand-in for ConvenientBanner holders (not served here): the members the app calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/** Makes the page holders of a banner from the page layout it names. */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
