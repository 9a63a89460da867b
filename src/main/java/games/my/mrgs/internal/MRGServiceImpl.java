/*
 * Starts the SDK and carries its HTTP traffic. init stores the application context, indexes module
 * params by class and requests "config". Only when that answer or its failure arrives on the main
 * thread does it build each listed module reflectively, initialize it, register it for config
 * updates and integration checks, and then broadcast the config. send runs a request in the
 * background and hands the JSON or null to the main thread, while request performs the blocking
 * exchange against a host taken from the "mrgs.host" system property.
 */
package games.my.mrgs.internal;

import android.content.Context;
import android.util.Log;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.config.MRGSConfig;
import games.my.mrgs.internal.config.MRGSRemoteConfig;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.internal.integration.OnIntegrationInterceptor;
import games.my.mrgs.utils.MRGSThreadUtil;
import games.my.mrgs.utils.optional.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public final class MRGServiceImpl extends MRGService {
    private static final String TAG = "MRGService";

    /**
     * Static and volatile so static helpers on any thread can read it. Keeping the application
     * context holds no activity alive.
     */
    private static volatile Context appContext;
    /**
     * Set by init and read by checkIntegration, so init must run first.
     */
    private MRGServiceParams serviceParams;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public String getHost() {
        return System.getProperty("mrgs.host", "http://localhost:8080/");
    }

    @Override
    public void init(Context context, MRGServiceParams serviceParams, List<MRGSModuleParams> moduleParams) {
        setAppContext(context);
        this.serviceParams = serviceParams;
        Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> params = new HashMap<>();
        for (MRGSModuleParams param : moduleParams) {
            // Keyed by runtime class, so a second param of the same class replaces the first.
            params.put(param.getClass(), param);
        }
        send("config", null, json -> {
            Map<String, JSONObject> config = new HashMap<>();
            // A failed config request yields null here; modules still start, with an empty config
            // map.
            if (json != null) {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Non-object values map to null, because optJSONObject returns null for them.
                    config.put(key, json.optJSONObject(key));
                }
            }
            initModules(serviceParams, params, config);
        });
    }

    private void initModules(MRGServiceParams serviceParams,
                             Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> params,
                             Map<String, JSONObject> config) {
        for (MRGSModules item : MRGSModules.values()) {
            MRGSModule module;
            try {
                // setAccessible allows a non-public no-argument constructor. A missing class or
                // constructor lands in the catch, and only that module is skipped.
                Constructor<?> constructor = Class.forName(item.className).getDeclaredConstructor();
                constructor.setAccessible(true);
                module = (MRGSModule) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Couldn't create " + item.moduleName + ": " + e);
                continue;
            }
            module.init(this, serviceParams, params, config);
            Log.d(TAG, module.getName() + " " + module.getVersionString());
            if (module instanceof MRGSRemoteConfig.OnUpdateConfigListener) {
                MRGSRemoteConfig.addListener((MRGSRemoteConfig.OnUpdateConfigListener) module);
            }
            if (module instanceof OnIntegrationInterceptor) {
                MRGSIntegrationCheck.addInterceptor((OnIntegrationInterceptor) module);
            }
        }
        // Sent once, after the loop, so listeners registered during this loop receive the config
        // too.
        MRGSRemoteConfig.onConfigUpdated(new MRGSConfig(config));
    }

    @Override
    public void checkIntegration(Consumer<String> onReport) {
        MRGSIntegrationCheck.check(serviceParams.getAppId(), onReport);
    }

    /**
     * onAnswer gets the JSON answer, or null when the request fails, on the UI thread.
     */
    public static void send(String path, JSONObject body, Consumer<JSONObject> onAnswer) {
        // The URL is built on the caller's thread, and this needs the service singleton to be this
        // class.
        String url = ((MRGServiceImpl) getInstance()).getHost() + path;
        MRGSThreadUtil.invokeInBackground(() -> {
            JSONObject answer = null;
            try {
                answer = new JSONObject(request(url, body));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Request to " + url + " failed: " + e);
            }
            // Copied into a final local because answer is reassigned, and lambdas capture only
            // effectively final variables.
            JSONObject result = answer;
            MRGSThreadUtil.invokeInUiThread(() -> onAnswer.accept(result));
        });
    }

    public static String request(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Without a body no output is opened and HttpURLConnection issues a GET; writing a
            // body turns the request into a POST.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the status class: 204 gives 2 and passes, while 404
            // gives 4 and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                // The "\A" delimiter makes the whole stream a single token. An empty body has no
                // token, so "" is returned.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            }
        } finally {
            connection.disconnect();
        }
    }
}
