// Stand-in for Flutter's io.flutter.embedding.android.ExclusiveAppComponent (not served): a
// component that holds an engine alone.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {

    void detachFromFlutterEngine();

    T getAppComponent();
}
