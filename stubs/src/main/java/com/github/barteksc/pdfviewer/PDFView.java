// Stand-in for android-pdf-viewer (its pdfium is native, not runnable under Robolectric): opens the document and reports its page count; pages are not drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private boolean bestQuality;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Page count by the platform's PdfRenderer, or by counting page objects where it cannot. */
    private static int countPages(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("not a PDF file: " + file.getName());
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            if (count > 0) return count;
        } catch (Exception | LinkageError ignored) {
            // no working PdfRenderer here
        }
        int count = 0;
        Matcher m = PAGE_OBJECT.matcher(text);
        while (m.find()) count++;
        return count;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean enableDoubletap = true;
        private int spacing;
        private boolean antialiasing = true;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * defaultPage, enableDoubletap, spacing and enableAntialiasing only store their values;
         * load() reads none of them. useBestQuality likewise only sets a field that nothing reads.
         */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        /**
         * This stub does the work synchronously: the pages are counted and onLoad or onError is
         * called before load() returns. The library decodes the document in the background and
         * reports to these listeners later.
         */
        public void load() {
            try {
                pageCount = countPages(file);
            } catch (IOException e) {
                if (onErrorListener != null) onErrorListener.onError(e);
                return;
            }
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pageCount);
        }
    }
}
