package com.fenvolin.youshop.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

/**
 * The video page of an item: a VideoView under a cover picture and a play mark. The cover and the
 * mark show until playback starts and again when it ends or fails. A tap starts playback, or
 * pauses it while it plays.
 */
public class MiaoPlayer extends FrameLayout implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private VideoView videoView;
    private ImageView coverView;
    private ImageView playView;
    private boolean hasSource = false;

    public MiaoPlayer(Context context) {
        this(context, null);
    }

    public MiaoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playView = new ImageView(context);
        playView.setImageResource(android.R.drawable.ic_media_play);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        setOnClickListener(this);
    }

    /**
     * @param url      the video
     * @param coverUrl the picture shown while the video does not play; may be empty
     * @param autoPlay whether playback starts at once rather than on the first tap
     */
    public void setVideoSource(String url, String coverUrl, boolean autoPlay) {
        if (!TextUtils.isEmpty(coverUrl)) {
            Picasso.with(getContext()).load(coverUrl).into(coverView);
        }
        showCover();
        hasSource = !TextUtils.isEmpty(url);
        if (hasSource) {
            videoView.setVideoURI(Uri.parse(url));
            if (autoPlay) {
                play();
            }
        }
    }

    private void play() {
        coverView.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        videoView.start();
    }

    private void showCover() {
        coverView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (!hasSource) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            playView.setVisibility(View.VISIBLE);
        } else {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        showCover();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        showCover();
        // Handled here, so the VideoView shows no error dialog of its own.
        return true;
    }
}
