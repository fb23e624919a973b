// Stand-in for Flutter's embedding (io.flutter, not served; the real engine needs libflutter.so and runs Dart).
// A plain stand-in that runs no Dart: it only lets the app's code run.
// No Dart side listens, so a stream handler's onListen is never called.
package io.flutter.plugin.common;

public class EventChannel {
    public EventChannel(BinaryMessenger messenger, String name) {
    }

    public void setStreamHandler(StreamHandler handler) {
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
