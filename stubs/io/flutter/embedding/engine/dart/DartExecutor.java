// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (not served). There is no
// Dart side, so no entrypoint runs: it keeps the handler of each method
// channel, hands the calls of a Dart side (dispatch) to that handler, and keeps every call the app
// sends to the Dart side (getSentCalls).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sent = new HashMap<>();

    /** There is no Dart VM to run the entrypoint on. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** A call sent by the app on channel. */
    public void send(String channel, MethodCall call) {
        if (!sent.containsKey(channel)) {
            sent.put(channel, new ArrayList<MethodCall>());
        }
        sent.get(channel).add(call);
    }

    /** The calls sent by the app on channel, oldest first. */
    public List<MethodCall> getSentCalls(String channel) {
        return sent.containsKey(channel) ? sent.get(channel) : new ArrayList<MethodCall>();
    }

    /** A call from the Dart side on channel; nothing answers it when no handler is set. */
    public void dispatch(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }

    public static class DartEntrypoint {
        /** The app's "main" in its default bundle. */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
