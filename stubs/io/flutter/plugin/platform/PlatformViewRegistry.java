// Stand-in for Flutter's embedding (io.flutter, not served; the real engine needs libflutter.so and runs Dart).
// A plain stand-in that runs no Dart: it only lets the app's code run.
// With no Dart page to ask for a view, getFactory lets a caller find what was registered.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** Returns false when the view type is already taken. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
