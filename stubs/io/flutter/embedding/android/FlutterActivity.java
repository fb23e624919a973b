// Stand-in for Flutter's embedding (io.flutter, not served; the real engine needs libflutter.so and runs Dart).
// A plain stand-in that runs no Dart: it only lets the app's code run.
// Takes the engine that the subclass provides (else makes one on its initial route) and shows an
// empty FlutterView for it; the engine is destroyed with the activity unless the subclass keeps it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            flutterEngine.getNavigationChannel().setInitialRoute(getInitialRoute());
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        }
        FlutterView view = new FlutterView(this);
        view.attachToFlutterEngine(flutterEngine);
        setContentView(view);
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public String getInitialRoute() {
        return "/";
    }

    public boolean shouldDestroyEngineWithHost() {
        return true;
    }

    /** Called when Flutter draws its first frame; nothing draws here. */
    public void onFlutterUiDisplayed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
    }
}
