/*
 * Starts the app under Robolectric with native graphics against a CmsServer loaded from the sample
 * JSON. It waits for the start screen's menu bar and splash configuration, taps a menu entry and a
 * submenu entry, and checks that the content area then holds a LocalFlutterFragment. It then draws
 * the window's decor view into a PNG and writes an indented text dump of its view tree, both in
 * the directory that holds the resource APK named by Robolectric's test config.
 */
package com.drabetro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.StartActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.fragments.LocalFlutterFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.xjmty.mlyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import server.CmsServer;

/**
 * Starts the app (README): the CMS stand-in on stubs/server/sample.json, the start screen opened
 * and Services > Legal aid chosen; writes the screen as app-start.png and its view tree as
 * app-start-views.txt to the build directory (target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsTheApp() throws Exception {
        CmsServer server = CmsServer.fromFile("stubs/server/sample.json");
        // The value start returns becomes the port in the base URL, so every request the app makes
        // goes to this local server.
        CTMediaCloudRequest.setBaseUrl(app, "http://127.0.0.1:" + server.start(0) + "/");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        LinearLayout menu = start.findViewById(R.id.menu_bar);
        // The menu and the splash configuration both fill in from server answers. Await pumps the
        // main looper for up to 500 rounds of 10 ms and fails the test if either is still missing.
        Await.await(() -> menu.getChildCount() == 4 && AppData.getInstance().getSplashStartEntity(app) != null);
        // The server is stopped before any assertion, so the taps, the render and the dump below
        // run with no server behind them.
        server.stop();
        assertEquals("Circle", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("wx0123456789abcdef", AppData.getInstance().getSplashStartEntity(app).getConfig().getAppkey().get(0).getAppid());
        // Taps the second menu entry, then the first entry of its submenu. Idling the main looper
        // lets the fragment change finish before the content area is checked.
        menu.getChildAt(1).performClick();
        ((LinearLayout) start.findViewById(R.id.submenu_bar)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LocalFlutterFragment);

        Properties config = new Properties();
        // Robolectric's test config on the classpath names the resource APK. If the resource is
        // absent, load receives null and throws NullPointerException.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File out = new File(config.getProperty("android_resource_apk")).getParentFile();
        View screen = start.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. A zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "app-start.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder tree = new StringBuilder();
        dump(screen, "", tree);
        Files.writeString(new File(out, "app-start-views.txt").toPath(), tree);
    }

    /**
     * Writes one line per view, depth first, indenting two more spaces per level. A visible,
     * selected TextView with id title and text x at 0,10 sized 100x40 gives: TextView #title "x"
     * selected [0,10 100x40].
     */
    private static void dump(View view, String indent, StringBuilder tree) {
        tree.append(indent).append(view.getClass().getSimpleName());
        // Only views with an id get a name. An id set in code with no resource entry would make
        // getResourceEntryName throw.
        if (view.getId() != View.NO_ID) {
            tree.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Hidden covers both INVISIBLE and GONE. Left and top are relative to the parent view, not
        // the screen.
        tree.append(view.isSelected() ? " selected" : "").append(view.getVisibility() == View.VISIBLE ? "" : " hidden")
                .append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append("]\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
