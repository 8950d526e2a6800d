// Stand-in for GSYVideoPlayer (not served here): the player view with its back, title, fullscreen and thumb views and play state; it shows no video.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private final FrameLayout thumbContainer;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView fullscreenButton;
    private View thumbImageView;
    private int shrinkImageRes;
    private int enlargeImageRes;
    private boolean fullscreen;
    private boolean touchWidget = true;
    private String url;
    private boolean cacheWithPlay;
    private int currentState = CURRENT_STATE_NORMAL;
    private VideoAllCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageDrawable(new ColorDrawable(Color.LTGRAY)); // the back arrow's place: a plain light square on the black player
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleParams.setMarginStart(size);
        addView(titleTextView, titleParams);
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    public ImageView getBackButton() { return backButton; }

    public ImageView getFullscreenButton() { return fullscreenButton; }

    public TextView getTitleTextView() { return titleTextView; }

    public View getThumbImageView() { return thumbImageView; }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view != null) {
            thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setShrinkImageRes(int res) {
        shrinkImageRes = res;
        updateFullscreenImage();
    }

    public void setEnlargeImageRes(int res) {
        enlargeImageRes = res;
        updateFullscreenImage();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateFullscreenImage();
    }

    private void updateFullscreenImage() {
        int res = fullscreen ? shrinkImageRes : enlargeImageRes;
        if (res != 0) fullscreenButton.setImageResource(res);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        titleTextView.setText(title);
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public int getCurrentState() { return currentState; }

    /**
     * Only stored here; in the library, false stops touch gestures on the player from seeking or
     * changing volume and brightness.
     */
    public void setIsTouchWiget(boolean touchWidget) { this.touchWidget = touchWidget; }

    /**
     * Only stored and never called in this stub; the library calls it on player events such as
     * start and completion.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) { videoAllCallBack = callBack; }

    /** Starts playing the set url: the state becomes playing; nothing is decoded or shown. */
    public void startPlayLogic() {
        // The library passes through a preparing state before playing; this stub jumps straight to
        // playing, and with no url set the state stays as it was.
        if (url != null) currentState = CURRENT_STATE_PLAYING;
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) currentState = CURRENT_STATE_PAUSE;
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) currentState = CURRENT_STATE_PLAYING;
    }
}
