/*
 * Plays the video at the intent's url extra in a VideoView with the standard media controls,
 * titled with the name extra; a tap on the logo closes it.
 */
package com.solraren.saasyzjg.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;

/**
 * 操作指导视频播放：extras "url"（视频地址）和 "name"（标题）。
 */
public class VideoPlayActivity extends BaseActivity {

    private RelativeLayout rl_nav_logo;
    private TextView topMainTextView;
    private VideoView videoView;

    @Override
    public int setLayout() {
        return R.layout.activity_video_play;
    }

    @Override
    public void createViews(Bundle savedInstanceState) {
        rl_nav_logo = (RelativeLayout) findViewById(R.id.rl_nav_logo);
        topMainTextView = (TextView) findViewById(R.id.topMainTextView);
        videoView = (VideoView) findViewById(R.id.videoView);
    }

    @Override
    public void initializeBefore() {

    }

    @Override
    public void initializeAfter() {
        topMainTextView.setText(getIntent().getStringExtra("name"));
        rl_nav_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the control bar over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The URI is parsed from the url extra as given, and playback starts at once without
        // waiting for a tap.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
