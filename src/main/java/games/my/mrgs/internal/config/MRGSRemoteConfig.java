/*
 * Static registry of config listeners, which onConfigUpdated calls in registration order. The
 * copy-on-write list lets a listener be added during a broadcast, while the running loop keeps its
 * snapshot. Duplicates are kept.
 */
package games.my.mrgs.internal.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MRGSRemoteConfig {
    private static final List<OnUpdateConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(OnUpdateConfigListener listener) {
        listeners.add(listener);
    }

    public static void onConfigUpdated(MRGSConfig config) {
        for (OnUpdateConfigListener listener : listeners) {
            listener.onConfigUpdated(config);
        }
    }

    public interface OnUpdateConfigListener {
        void onConfigUpdated(MRGSConfig config);
    }
}
