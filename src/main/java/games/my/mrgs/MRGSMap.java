/*
 * HashMap whose extra get returns the default for a missing key or a null value.
 */
package games.my.mrgs;

import java.util.HashMap;

public class MRGSMap extends HashMap<Object, Object> {

    public Object get(Object key, Object defaultValue) {
        Object value = get(key);
        return value != null ? value : defaultValue;
    }
}
