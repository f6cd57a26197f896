/*
 * Counts tracked events on a background handler thread and posts an UploadTask to that thread's
 * looper once a batch is full or the app exits; applyConfig sets the batch size and the debug
 * flag.
 */
package com.calbedor.ta.proguard;

import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.proguard.v.UploadTask;
import com.calbedor.ta.proguard.util.Logger;

public class DataUploadThread  extends HandlerThread implements SessionController {

    private int batchSize = 20;
    private long pendingCount;
    private Handler handler;
    private boolean debug;

    DataUploadThread() {
        super("TaDataUpload");
        super.start();
        this.pendingCount = 0;
        this.handler = new Handler(getLooper());
    }

    @Override
    public void updateSession(long timestamp, boolean exitApp) {
        // Locking on the interface class keeps the counter consistent across calling threads; in
        // debug mode the size is 1, so every call posts an upload, and with a batch size of 20 the
        // twentieth call posts the task and resets the count.
        synchronized (SessionController.class) {
            pendingCount++;
            int size;
            if(debug) {
                size = 1;
            } else {
                size = this.batchSize;
            }
            if(exitApp || pendingCount >= size) {
                handler.post(new UploadTask());
                pendingCount = 0;
            }
        }
    }

    @Override
    public void applyConfig(TrackerConfig config) {
        boolean debug = (config != null && config.isDebug());
        this.debug = debug;
        Logger.enabled = debug;
        this.batchSize = config != null? config.getLogLevel() : 20;
    }
}
