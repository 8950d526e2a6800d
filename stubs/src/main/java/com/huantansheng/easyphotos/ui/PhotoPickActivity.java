// Stand-in for EasyPhotos 3.1.x (not served here): the picker that AlbumBuilder.start opens. It hands over to the
// system camera (ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE) or document picker (ACTION_GET_CONTENT), copies
// picked content into the cache, and returns "keyOfEasyPhotosResult" as an ArrayList<Photo>.
package com.huantansheng.easyphotos.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picked items come back as copies in the app's cache folder, named by time and display name, with
 * the copy's path and, when an authority was set, a FileProvider uri, where the library returns
 * the media's own path. The camera writes to a timestamped file in the app's external Pictures or
 * Movies folder, or in files/easyPhotos, and on success only that file is returned. Videos outside
 * the minimum and maximum seconds are dropped after copying, and items beyond the count are
 * ignored. An empty result, or no camera or picker app, gives RESULT_CANCELED. A denied camera
 * permission shows the hint, then cancels when only the camera was asked for, and otherwise opens
 * the picker without the camera entry. A record limit that is not positive falls back to the
 * maximum seconds.
 */
public class PhotoPickActivity extends Activity {
    public static final String EXTRA_ONLY_CAMERA = "onlyCamera";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_AUTHORITY = "authority";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_WITH_VIDEO = "withVideo";
    public static final String EXTRA_VIDEO_ONLY = "videoOnly";
    public static final String EXTRA_PERMISSION_HINT = "permissionHint";
    public static final String EXTRA_RECORD_LIMIT = "recordLimit";
    public static final String EXTRA_MAX_SECOND = "maxSecond";
    public static final String EXTRA_MIN_SECOND = "minSecond";
    private static final String RESULT_KEY = "keyOfEasyPhotosResult";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA = 2;

    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("output");
            output = path == null ? null : new File(path);
            return;
        }
        boolean camera = getIntent().getBooleanExtra(EXTRA_ONLY_CAMERA, false)
                || getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        if (camera && cameraPermissionMissing()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            launch(camera);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) outState.putString("output", output.getAbsolutePath());
    }

    /** Only an app that declares CAMERA must hold it to start the camera app. */
    private boolean cameraPermissionMissing() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return false;
        try {
            String[] requested = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            String hint = getIntent().getStringExtra(EXTRA_PERMISSION_HINT);
            if (hint != null) Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
            if (getIntent().getBooleanExtra(EXTRA_ONLY_CAMERA, false)) {
                finishWith(new ArrayList<>());
                return;
            }
        }
        launch(granted);
    }

    private void launch(boolean withCamera) {
        Intent capture = withCamera ? captureIntent() : null;
        Intent target;
        if (getIntent().getBooleanExtra(EXTRA_ONLY_CAMERA, false)) {
            target = capture;
        } else {
            target = albumIntent();
            if (capture != null) {
                target = Intent.createChooser(target, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        try {
            if (target == null) throw new ActivityNotFoundException();
            startActivityForResult(target, REQUEST_PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            finishWith(new ArrayList<>());
        }
    }

    private Intent captureIntent() {
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        if (authority == null) return null;
        boolean video = getIntent().getBooleanExtra(EXTRA_VIDEO_ONLY, false);
        File dir = getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getFilesDir(), "easyPhotos");
        dir.mkdirs();
        output = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority, output))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int limit = getIntent().getIntExtra(EXTRA_RECORD_LIMIT, 0);
        if (limit <= 0) limit = getIntent().getIntExtra(EXTRA_MAX_SECOND, 0);
        if (video && limit > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);
        return intent;
    }

    private Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getBooleanExtra(EXTRA_VIDEO_ONLY, false)) {
            intent.setType("video/*");
        } else if (getIntent().getBooleanExtra(EXTRA_WITH_VIDEO, false)) {
            intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType("image/*");
        }
        if (getIntent().getIntExtra(EXTRA_COUNT, 1) > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Photo> photos = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            if (output != null && output.length() > 0) {
                photos.add(photo(output));
            } else {
                int count = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
                for (Uri uri : picked(data)) {
                    if (photos.size() >= count) break;
                    File file = copy(uri);
                    if (file == null) continue;
                    if (fits(uri, file)) photos.add(photo(file));
                    else file.delete();
                }
            }
        }
        if (output != null && output.length() == 0) output.delete();
        finishWith(photos);
    }

    private void finishWith(ArrayList<Photo> photos) {
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_KEY, photos));
        }
        finish();
    }

    private static List<Uri> picked(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private Photo photo(File file) {
        String authority = getIntent().getStringExtra(EXTRA_AUTHORITY);
        Uri uri = authority == null ? Uri.fromFile(file) : FileProvider.getUriForFile(this, authority, file);
        return new Photo(file.getName(), uri, file.getAbsolutePath());
    }

    /** Copies picked content into the cache, so each Photo has a readable path. */
    private File copy(Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) name = c.getString(0);
        } catch (RuntimeException ignored) {
        }
        File dir = new File(getCacheDir(), "easyPhotos");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("No stream for " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    /** Drops videos shorter than the minimum or longer than the maximum seconds. */
    private boolean fits(Uri uri, File file) {
        String type = getContentResolver().getType(uri);
        if (type == null || !type.startsWith("video/")) return true;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms == null) return true;
            long seconds = Long.parseLong(ms) / 1000;
            int max = getIntent().getIntExtra(EXTRA_MAX_SECOND, 0);
            return seconds >= getIntent().getIntExtra(EXTRA_MIN_SECOND, 0) && (max <= 0 || seconds <= max);
        } catch (RuntimeException e) {
            return true;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
