package com.dorvorix.utils.database.params;

import java.util.HashMap;

/**
 * Map of parameters keyed by upper-cased name, so lookups ignore case and a later parameter
 * replaces an earlier one with the same name.
 */
public class ParamList<K, V> extends HashMap<K, V> {

    public ParamList() {

    }

    public ParamList(GenericNamedParam[] params) {
        // A parameter with a null name throws NullPointerException when its key is built.
        for (GenericNamedParam param : params)
            put(param);
    }

    // only GenericNamedParam values are accepted; the given key is replaced by the upper-cased param name
    @Override
    public V put(K key, V value) {
        if (!(value instanceof GenericNamedParam))
            throw new RuntimeException("---------------ERROR:Named Parametr " + key + " is not GenericNamedParam");

        return put((GenericNamedParam) value);
    }


    public V put(GenericNamedParam param) {
        // Unchecked casts; K is assumed to accept String keys.
        return super.put((K) param.getName().toUpperCase(), (V) param);
    }

}
