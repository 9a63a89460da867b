/*
 * Base of module parameter classes; for subclasses without fields, toString gives output such as
 * AmazonAuthParams{}.
 */
package games.my.mrgs;

public abstract class MRGSModuleParams {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{}";
    }
}
