// Stand-in for the maker's common.lib.core.zan.ZanDataManager: keeps the items the user has liked
// on this device, for as long as the app runs.
package common.lib.core.zan;

import android.content.Context;

import com.drabetro.cloud.entities.ZanData;

import java.util.ArrayList;
import java.util.List;

public class ZanDataManager {

    private static ZanDataManager instance;
    private final List<ZanData> zans = new ArrayList<>();

    public static synchronized ZanDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZanDataManager();
        }
        return instance;
    }

    public void addZan(ZanCallback callback, ZanData data) {
        zans.add(data);
    }
}
