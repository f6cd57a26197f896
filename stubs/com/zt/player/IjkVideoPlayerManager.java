// Stand-in for the player library's com.zt.player.IjkVideoPlayerManager: the one manager of the
// video player that is playing in a list. The players themselves are not rebuilt here; release()
// (and destory(), as callers also name it) lets go of the current one.
package com.zt.player;

import android.view.View;

public class IjkVideoPlayerManager {

    private static IjkVideoPlayerManager instance;
    private View currentVideoPlayer;

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    public View getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    public void setCurrentVideoPlayer(View player) {
        currentVideoPlayer = player;
    }

    public void release() {
        currentVideoPlayer = null;
    }

    public void destory() {
        release();
    }
}
