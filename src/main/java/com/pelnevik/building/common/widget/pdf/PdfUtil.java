/*
 * Decodes each readable photo, draws it onto a white page and recycles it once its page is
 * finished. The document is written to pdfPath only if at least one page was made, and it is
 * closed on every path.
 */
package com.pelnevik.building.common.widget.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Puts pictures into one PDF file, one A4 page each, scaled to fit and centred.
 */
public class PdfUtil {
    /**
     * 595 × 842 points is A4 at 72 points per inch.
     */
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;

    public static boolean mergeImagesToPdf(List<Photo> photos, String pdfPath) {
        PdfDocument document = new PdfDocument();
        try {
            int pageNumber = 1;
            for (Photo photo : photos) {
                if (photo == null || photo.path == null) continue;
                Bitmap bitmap = BitmapFactory.decodeFile(photo.path);
                if (bitmap == null) continue;
                PdfDocument.Page page = document.startPage(
                        new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber++).create());
                Canvas canvas = page.getCanvas();
                canvas.drawColor(Color.WHITE);
                // Taking the smaller ratio keeps the whole picture on the page. Example: a 1000 ×
                // 500 picture gets scale 0.595, becomes 595 × 297.5 and sits 272.25 from the top.
                float scale = Math.min((float) PAGE_WIDTH / bitmap.getWidth(), (float) PAGE_HEIGHT / bitmap.getHeight());
                float w = bitmap.getWidth() * scale;
                float h = bitmap.getHeight() * scale;
                float left = (PAGE_WIDTH - w) / 2;
                float top = (PAGE_HEIGHT - h) / 2;
                canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
                document.finishPage(page);
                bitmap.recycle();
            }
            // pageNumber is still 1 when every photo was null, had no path or failed to decode. In
            // that case false is returned and no file is written.
            if (pageNumber == 1) return false;
            try (FileOutputStream out = new FileOutputStream(pdfPath)) {
                document.writeTo(out);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            document.close();
        }
    }
}
