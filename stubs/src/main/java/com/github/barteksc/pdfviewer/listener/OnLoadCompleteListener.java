// Stand-in for android-pdf-viewer (its pdfium is native, not runnable under Robolectric): the load-complete callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
