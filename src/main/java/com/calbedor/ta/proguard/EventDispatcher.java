/*
 * Turns tracked events into tasks run on a fixed pool of four threads, and each task is given the
 * current ContextData. Account and config changes replace that field with the value returned by
 * ContextData.withAccount or withConfig. Config is also forwarded to the session controller from
 * ServiceLocator, which must already be initialized when this class is constructed.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ta.TrackerConfig;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.v.AccountEventTask;
import com.calbedor.ta.proguard.v.AppEventTask;
import com.calbedor.ta.proguard.v.PageEventTask;
import com.calbedor.ta.proguard.v.ServerConfigTask;
import com.calbedor.ta.proguard.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher implements EventTracker {

    private ContextData sessionState;
    private ExecutorService executor;

    EventDispatcher(Context context, TrackerConfig config) throws Exception {
        if(context == null)  {
            throw new Exception("context == null.");
        }
        if(config == null) {
            throw new Exception("configure is empty.");
        }
        this.sessionState = new ContextData(context, config);
        this.executor = Executors.newFixedThreadPool(4);
        ServiceLocator.getSessionController().applyConfig(config);
    }

    /**
     * A server config request is queued only when the config has a non-empty sub-channel; a null
     * config or an empty sub-channel sends nothing.
     */
    @Override
    public void initialize(TrackerConfig config) {
        if(config == null) {
            return;
        }
        if(!TextUtils.isEmpty(config.getSubChannel())) {
            executor.execute(new ServerConfigTask(null, config.getSubChannel()));
        }
    }

    @Override
    public void trackAppEvent(TRSAppEvent event) {
        if(event == null) {
            return;
        }
        Logger.debug("dispatch app event data. [" + event.toString() + "]");
        executor.execute(new AppEventTask(sessionState, event));
    }

    /**
     * Plain page events are queued with a duration of 0.
     */
    @Override
    public void trackPageEvent(TaPageEventData entity) {
        Logger.debug("dispatch page event data.[" + entity.toString() + "]");
        executor.execute(new PageEventTask(sessionState, entity, 0));
    }

    @Override
    public void trackPageEventWithDuration(TaPageEventData entity, long duration) {
        Logger.debug("dispatch page event data.[" + entity.toString() + "]" + " dur:" + duration);
        executor.execute(new PageEventTask(sessionState, entity, duration));
    }

    /**
     * LOGIN and MODIFY attach the account to the session state and queue a task that sends it;
     * LOGOUT only clears the account and sends nothing; a null type or any other type is ignored.
     */
    @Override
    public void trackAccountEvent(TRSAccountEventType type, TRSUserAccount userAccount) {
        if(type == null) {
            return;
        }
        switch (type) {
            case LOGIN:
            case MODIFY:
                this.sessionState = ContextData.withAccount(this.sessionState, userAccount);
                executor.execute(new AccountEventTask(userAccount));
                break;
            case LOGOUT:
                this.sessionState = ContextData.withAccount(this.sessionState, null);
                break;
            default:

        }
    }

    @Override
    public void applyConfig(TrackerConfig config) {
        this.sessionState = ContextData.withConfig(this.sessionState, config);
        ServiceLocator.getSessionController().applyConfig(config);
    }
}
