/*
 * Holds a static, process-wide map from string keys to objects. getValue returns null for a key
 * that has no entry.
 */
package com.solraren.saasyzjg.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具类，实现一个静态注册机
 */
public class ObjectStore {

    private static Map<String, Object> values = new HashMap<>();

    public static Object getValue(String key) {
        return values.get(key);
    }

}
