// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (the video player library), not served by any
// registry: keeps the one player that plays, and decodes nothing.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Only one player plays at a time: starting another releases the current one.
 */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    /** The player playing or paused, or null. */
    private StandardGSYVideoPlayer player;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** List position of the current player, or -1 when none plays. */
    public int getPlayPosition() {
        return player == null ? -1 : player.getPlayPosition();
    }

    /** Makes this player the current one, releasing the one before. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (this.player != null && this.player != player) {
            this.player.release();
        }
        this.player = player;
    }

    public static void onPause() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.player != null) {
            INSTANCE.player.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.player != null) {
            INSTANCE.player.release();
            INSTANCE.player = null;
        }
    }
}
