/*
 * Hosts one Flutter route in a FlutterFragment on a new engine. initView creates the engine, sets
 * the route, runs Dart, caches the engine under ENGINE_ID and adds the fragment that looks it up.
 * The plugin is registered on the same engine, receives topStyle, and later receives an address
 * from onActivityResult. onDestroy removes the cache entry.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.aid.FlutterPluginJumpToAct;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.xjmty.mlyl.R;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * A circle page that a Flutter page opens ("route", "topStyle"): a new engine started at the route,
 * shown in a FlutterFragment, with the plugin as an activity page.
 */
public class FlutterPageActivity extends BaseFragmentActivity {

    /**
     * The fixed key links the cached engine to the fragment built with withCachedEngine.
     */
    private static final String ENGINE_ID = "drabetro_page";
    /**
     * Only results with this request code and RESULT_OK are forwarded to the plugin.
     */
    private static final int REQUEST_MAP_CODE = 107;

    private String route;
    private String topStyle;
    private FlutterPluginJumpToAct flutterPluginJumpToAct;

    @Override
    protected int getLayoutId() {
        return R.layout.local_flutter_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        route = getIntent().getStringExtra("route");
        topStyle = getIntent().getStringExtra("topStyle");
    }

    @Override
    protected void initView() {
        FlutterEngine engine = new FlutterEngine(this);
        // The initial route must be set before the Dart entrypoint runs, or the engine starts at
        // its default route.
        engine.getNavigationChannel().setInitialRoute(route);
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // The engine must be in the cache before the fragment is built, because withCachedEngine
        // finds it by this key.
        FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        flutterPluginJumpToAct = new FlutterPluginJumpToAct(this, FlutterPluginJumpToAct.PAGE_TYPE_ACTIVITY);
        flutterPluginJumpToAct.registerWith(engine);
        // Sent after registerWith so the plugin is attached to the engine when topStyle is passed.
        flutterPluginJumpToAct.invoke(FlutterPluginJumpToAct.METHOD_HOMEPAGE_STYLE, topStyle);
        // Texture render mode; the fragment goes into flutter_container from the layout above.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flutter_container, FlutterFragment.withCachedEngine(ENGINE_ID).renderMode(RenderMode.texture).build())
                .commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MAP_CODE && resultCode == RESULT_OK) {
            // Passes the result's "address" extra to the plugin, which has held the engine since
            // initView.
            flutterPluginJumpToAct.sendLocation(data.getStringExtra("address"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cache entry under the shared key.
        FlutterEngineCache.getInstance().remove(ENGINE_ID);
    }
}
