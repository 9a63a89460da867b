/*
 * Public entry point, backed by one MRGServiceImpl built when the class loads. init receives the
 * context, the app params and the module params; checkIntegration hands a report string to the
 * given consumer.
 */
package games.my.mrgs;

import android.content.Context;

import games.my.mrgs.internal.MRGServiceImpl;
import games.my.mrgs.utils.optional.Consumer;

import java.util.List;

public abstract class MRGService {
    private static final MRGService instance = new MRGServiceImpl();

    public static MRGService getInstance() {
        return instance;
    }

    public abstract void init(Context context, MRGServiceParams serviceParams, List<MRGSModuleParams> moduleParams);

    public abstract void checkIntegration(Consumer<String> onReport);
}
