/*
 * Flattens an object into a map from field name to value by round-tripping it through Gson JSON.
 */
package com.evdanix.mock.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 模考工具：把请求实体按字段摊成请求参数
 */
public class CustomPopWindow {

    /** 实体的非空字段，字段名对值；null 实体给空表 */
    public static Map<String, Object> toMap(Object entity) {
        Gson gson = new Gson();
        // Gson omits null fields when serializing. Numbers come back as Double, so an int field
        // holding 5 becomes 5.0 in the map.
        Map<String, Object> map = entity == null ? null
                : gson.<Map<String, Object>>fromJson(gson.toJson(entity), new TypeToken<Map<String, Object>>() {
                }.getType());
        return map == null ? new HashMap<String, Object>() : map;
    }
}
