// Stand-in for com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack (the video player library), not
// served by any registry: the callbacks the app overrides, doing nothing by default.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events: a video played to its end, and the player left full screen.
 */
public class GSYSampleCallBack {
    public void onAutoComplete(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
