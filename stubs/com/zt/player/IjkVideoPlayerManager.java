// Stand-in for the player library's com.zt.player.IjkVideoPlayerManager: the one manager of the
// video player that is playing in a list. The players themselves are not rebuilt here, so there
// is none to let go of: release() (and destory(), as callers also name it) do nothing.
package com.zt.player;

public class IjkVideoPlayerManager {

    private static IjkVideoPlayerManager instance;

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    public void release() {
    }

    public void destory() {
        release();
    }
}
