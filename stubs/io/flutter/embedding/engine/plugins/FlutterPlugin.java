// Stand-in for Flutter's embedding (io.flutter, not served; the real engine needs libflutter.so and runs Dart).
// A plain stand-in that runs no Dart: it only lets the app's code run.
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {
    default void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    default void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    class FlutterPluginBinding {
    }
}
