// Stand-in for Flutter's embedding (io.flutter, not served; the real engine needs libflutter.so and runs Dart).
// A plain stand-in that runs no Dart: it only lets the app's code run.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Where a MethodChannel's handler is kept (the real messenger keeps a byte-level handler). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Where a MethodChannel's invokeMethod goes (the real messenger sends the encoded bytes to Dart). */
    void send(String channel, MethodCall call);
}
