/*
 * Takes the URL as the first execute argument and writes the response body to disk on the
 * background thread, passing byte counts to onProgressUpdate on the main thread. onPostExecute
 * then calls exactly one of onFailureListener or onCompleteListener, depending on whether
 * doInBackground returned a file.
 */
package com.pelnevik.building.common.widget.pdf;

import android.os.AsyncTask;

import com.pelnevik.building.common.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (a PDF) into the download directory under the given name, reporting the bytes
 * received so far.
 */
public class LoadPdfAsyncTask extends AsyncTask<String, Integer, File> {
    private final String fileName;
    private final OnLoadPDFListener listener;

    public LoadPdfAsyncTask(String fileName, OnLoadPDFListener listener) {
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(String... urls) {
        String url = urls[0];
        // Without a given name, the part after the last slash is used, so a URL ending in
        // /docs/plan.pdf saves as plan.pdf. An existing file with that name is overwritten.
        String name = fileName != null ? fileName : url.substring(url.lastIndexOf('/') + 1);
        File dir = new File(Constants.getDownloadDirection());
        if (!dir.exists() && !dir.mkdirs()) return null;
        File file = new File(dir, name);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as a failure, and no file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            // This is -1 when the server sends no length, and in that case the listener's maximum
            // is -1.
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    publishProgress(current, total);
                }
            }
            return file;
        } catch (Exception e) {
            // Any failure after the file was opened deletes the partial file; the null result then
            // leads to onFailureListener.
            file.delete();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgressListener(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            listener.onFailureListener();
        } else {
            listener.onCompleteListener(file);
        }
    }

    public interface OnLoadPDFListener {
        void onProgressListener(int curProgress, int maxProgress);

        void onFailureListener();

        void onCompleteListener(File file);
    }
}
