/*
 * Plays one video from the URL in the "videoUrl" extra and ties the shared GSYVideoManager player
 * to this screen's lifecycle: paused and resumed with it, and released when it is destroyed.
 */
package cn.lanletor.purchaseproject.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.base.BaseActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays the goods video whose address comes in the "videoUrl" extra, starting at once.
 */
public class VideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        StandardGSYVideoPlayer videoPlayer = findViewById(R.id.video_player);
        // The arguments are the URL, true to cache while playing, no cache folder, no request
        // headers and an empty title. A missing extra passes a null URL.
        videoPlayer.setUpLazy(getIntent().getStringExtra("videoUrl"), true, null, null, "");
        // The player's own back button closes the screen.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Playback starts as soon as the screen opens, without waiting for a tap.
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager holds the playing video statically, so without this call it would keep
        // playing after the screen leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here frees the shared player, so the next screen that plays a video starts
        // from a clean state.
        GSYVideoManager.releaseAllVideos();
    }
}
