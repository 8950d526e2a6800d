// Stand-in for EasyPhotos 3.1.x (not served here): collects the options and starts the stand-in picker activity.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;
import com.huantansheng.easyphotos.ui.PhotoPickActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final Intent intent;

    public AlbumBuilder(Activity activity, boolean onlyCamera, boolean showCamera) {
        this.activity = activity;
        intent = new Intent(activity, PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_ONLY_CAMERA, onlyCamera)
                .putExtra(PhotoPickActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public AlbumBuilder setFileProviderAuthority(String authority) {
        intent.putExtra(PhotoPickActivity.EXTRA_AUTHORITY, authority);
        return this;
    }

    public AlbumBuilder setCount(int count) {
        intent.putExtra(PhotoPickActivity.EXTRA_COUNT, count);
        return this;
    }

    /** The stand-in picker has no clean menu. */
    public AlbumBuilder setCleanMenu(boolean show) {
        return this;
    }

    /** The stand-in picker has no puzzle menu. */
    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    /** Lets videos be picked along with photos. */
    public AlbumBuilder setVideo(boolean video) {
        intent.putExtra(PhotoPickActivity.EXTRA_WITH_VIDEO, video);
        return this;
    }

    /** The system picker places the camera entry itself. */
    public AlbumBuilder setCameraLocation(int location) {
        return this;
    }

    public AlbumBuilder setCameraPermissionHint(String hint) {
        intent.putExtra(PhotoPickActivity.EXTRA_PERMISSION_HINT, hint);
        return this;
    }

    /** "video" picks and records videos only. */
    public AlbumBuilder filter(String type) {
        intent.putExtra(PhotoPickActivity.EXTRA_VIDEO_ONLY, "video".equals(type));
        return this;
    }

    public AlbumBuilder setVideoRecordLimitTime(int seconds) {
        intent.putExtra(PhotoPickActivity.EXTRA_RECORD_LIMIT, seconds);
        return this;
    }

    public AlbumBuilder setVideoMaxSecond(int seconds) {
        intent.putExtra(PhotoPickActivity.EXTRA_MAX_SECOND, seconds);
        return this;
    }

    public AlbumBuilder setVideoMinSecond(int seconds) {
        intent.putExtra(PhotoPickActivity.EXTRA_MIN_SECOND, seconds);
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
