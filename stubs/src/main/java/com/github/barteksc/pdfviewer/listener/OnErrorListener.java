// Stand-in for android-pdf-viewer (its pdfium is native, not runnable under Robolectric): the load-error callback.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
