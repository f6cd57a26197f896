/*
 * Lets a debug-mode app send a self-test request by shaking the device. applyConfig enables this
 * only when the config is in debug mode. While it is enabled, startup and resume app events
 * register an accelerometer listener and suspend events unregister it. A quick series of strong
 * readings sends the device model and name through the ApiClient, and a successful reply blocks
 * further requests until the sensor is unregistered.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.u.ApiResponse;
import com.calbedor.ta.proguard.u.LocalStore;
import com.calbedor.ta.proguard.util.DeviceInfo;
import com.calbedor.ta.proguard.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 摇一摇检测. 仅在调试模式下(TrackerConfig.isDebug())生效,
 * 短时间内连续摇动手机后向服务器发送自测试请求.
 */
public class ShakeDetector implements SensorEventListener, ConfigChangeListener, ConfigAware {

    /**
     * Counts strong readings that came within one second of the previous one; it resets to 0 after
     * a longer gap or after a request is sent.
     */
    private int shakeCount = 0;
    private long lastShakeTime = 0;
    private boolean selfDebugRequested;
    /**
     * Set from the network callback when the server answers with body code 0; cleared by
     * unregisterSensor.
     */
    private boolean selfDebugPassed;

    /**
     * Calling applyConfig here means a non-debug config unregisters at once, which needs
     * Tracker.getInstance() to supply a context already at construction.
     */
    public ShakeDetector(TrackerConfig config) {
        applyConfig(config);
    }

    private void registerSensor() {
        SensorManager sensorManager = (SensorManager) Tracker.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void sendSelfDebugRequest() {
        final Tracker tracker = Tracker.getInstance();
        String model = Build.MODEL;
        String name = DeviceInfo.getDeviceName(tracker.getContext());
        Logger.debug("send self debug request. model: " + model + " name: " + name);
        ApiClient client = ServiceLocator.getApiClient();
        client.sendShakeData(tracker.getMpId(), tracker.getUuid(), model, name, new LocalStore.ResponseCallback() {
            @Override
            public void onFailure(Exception e) {
                Logger.error("send self debug request error.", e);
            }

            @Override
            public void onResponse(HttpURLConnection conn, ApiResponse response) throws Exception {
                Logger.debug("response for request of self debug. = " + response.toString());
                // Only a successful response whose JSON holds a body object with code 0 marks the
                // self-test as passed; any other reply leaves the flag false, so the next shake
                // series tries again.
                if(response.isSuccessful()) {
                    JSONObject data = new JSONObject(response.toString());
                    JSONObject body = data.optJSONObject("body");
                    if(body != null) {
                        int code = body.optInt("code");
                        if(code == 0) {
                            selfDebugPassed = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(TRSAppEvent event) {
        // While shake handling is disabled, app events do nothing, so the sensor is never
        // registered.
        if(!selfDebugRequested) {
            return;
        }
        switch (event.type()) {
            case "bas_startup":
            case "bas_resume":
                registerSensor();
                break;
            case "bas_suspend":
                unregisterSensor();
                break;
        }
    }

    // region override methods

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                float x = sensorEvent.values[0];
                float y = sensorEvent.values[1];
                float z = sensorEvent.values[2];
                // A reading counts as strong when any axis exceeds 17 m/s², well above gravity's
                // roughly 9.8. The first strong reading after a gap of more than 1000 ms sets the
                // count to 0, and each one within a second raises it, so five quick readings reach
                // 4 and send the request unless a test has already passed.
                if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                    long now = System.currentTimeMillis();
                    if (now - lastShakeTime > 1000) {
                        shakeCount = 0;
                    } else {
                        shakeCount++;
                    }
                    lastShakeTime = now;
                    if (shakeCount >= 4 && !selfDebugPassed) {
                        shakeCount = 0;
                        sendSelfDebugRequest();
                    }
                }
                break;

            default:

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void applyConfig(TrackerConfig config) {
        // A null or non-debug config disables handling and unregisters the sensor; a debug config
        // only sets the flag, and registration waits for the next startup or resume event.
        boolean forbid = (config == null || !config.isDebug());
        this.selfDebugRequested = !forbid;
        if(forbid) {
            unregisterSensor();
        }
    }
    // endregion

    private void unregisterSensor() {
        SensorManager sensorManager = (SensorManager) Tracker.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(sensor != null) {
                sensorManager.unregisterListener(this, sensor);
            }
        }
        // Clearing the passed flag here lets a new shake series send another request once the app
        // resumes.
        selfDebugPassed = false;
    }
}
