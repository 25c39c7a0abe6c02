/*
 * Holds an Action's payload in a HashMap keyed by one DataKey enum; get falls back to a default
 * when a key is absent or mapped to null.
 */
package com.solraren.saasyzjg.action;

import java.util.HashMap;

/**
 * Action之用于传递数据<br>
 * 在事件在传递过程中,将数据存放在这里<br>
 *
 */
public class DataBundle<T extends DataKey> {

    HashMap<T, Object> map = new HashMap<T, Object>();

    public Object get(T key, Object defaultValue) {
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public void put(T key, Object object) {
        map.put(key, object);
    }

}
