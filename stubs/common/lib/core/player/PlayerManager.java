// Stand-in for the maker's common.lib.core.player.PlayerManager: the queue of videos to preload
// ahead of playing them, each url with the list position it was queued for.
package common.lib.core.player;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerManager {

    private static PlayerManager instance;
    private final Map<String, Integer> preloadTasks = new LinkedHashMap<>();

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void addPreloadTask(String url, int position) {
        preloadTasks.put(url, position);
    }

    public void removePreloadTask(String url) {
        preloadTasks.remove(url);
    }
}
