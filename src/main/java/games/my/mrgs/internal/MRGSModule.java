/*
 * Contract for SDK modules that MRGServiceImpl builds through a no-argument constructor. It
 * initializes each one with the service, its params, module params keyed by class, and config
 * sections keyed by name.
 */
package games.my.mrgs.internal;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;

import java.util.Map;

import org.json.JSONObject;

public interface MRGSModule {
    boolean init(MRGService service,
                 MRGServiceParams serviceParams,
                 Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> moduleParams,
                 Map<String, JSONObject> config);

    String getName();

    String getVersion();

    String getBuild();

    String getVersionString();
}
