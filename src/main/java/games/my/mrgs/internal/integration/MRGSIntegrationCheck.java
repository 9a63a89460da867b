/*
 * Runs the integration check and assembles its report. Diagnostics are lazily created singletons,
 * one per class. Interceptors first add fields to the request and then see the parsed answer
 * before any diagnostic is read, so changes they make show up in this report. The report is built
 * and delivered on the main thread even when the request fails.
 */
package games.my.mrgs.internal.integration;

import android.util.Log;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.optional.Consumer;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class MRGSIntegrationCheck {
    private static final Map<Class<?>, DiagnosticInfo> diagnostics = new ConcurrentHashMap<>();
    private static final List<OnIntegrationInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public static <T extends DiagnosticInfo> T getDiagnosticInfo(Class<T> type) {
        // computeIfAbsent creates at most one instance per class, through a no-argument
        // constructor that may be non-public. A reflective failure surfaces as
        // IllegalStateException.
        return type.cast(diagnostics.computeIfAbsent(type, key -> {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    public static void addInterceptor(OnIntegrationInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void check(String appId, Consumer<String> onReport) {
        CheckIntegrationRequest request = new CheckIntegrationRequest();
        request.addPostParam("app_id", appId);
        for (OnIntegrationInterceptor interceptor : interceptors) {
            interceptor.onInterceptRequest(request);
        }
        MRGServiceImpl.send("integration/check", new JSONObject(request.params), json -> {
            // With a null answer the interceptors get no result, but the report is still built
            // from the diagnostics.
            if (json != null) {
                MRGSMap response = new MRGSMap();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    response.put(key, json.opt(key));
                }
                CheckIntegrationResult result = new CheckIntegrationResult(response);
                for (OnIntegrationInterceptor interceptor : interceptors) {
                    interceptor.onIntegrationResult(result);
                }
            }
            StringBuilder report = new StringBuilder("Integration check:\n");
            StringBuilder recommendations = new StringBuilder();
            // Sections follow the map's iteration order, which need not match registration order.
            for (DiagnosticInfo info : diagnostics.values()) {
                report.append(info.getIntegrationResult()).append('\n');
                if (info.hasSettings()) {
                    report.append("Settings: ").append(info.getSettingsInfo()).append('\n');
                }
                recommendations.append(info.getRecommendations());
            }
            // Appending mutates report itself, so the logged text and the string passed on are the
            // same. It holds "Integration check:", one line per diagnostic with an optional
            // "Settings: " line, then "Recommendations:" and every recommendation joined as is.
            Log.i("MRGSIntegrationCheck", report.append("Recommendations:\n").append(recommendations).toString());
            onReport.accept(report.toString());
        });
    }
}
