// Stand-in for Flutter's embedding engine (io.flutter, not served; the real one needs libflutter.so).
// Only the type is named by the code here.
package io.flutter.embedding.engine;

public class FlutterEngine {
}
