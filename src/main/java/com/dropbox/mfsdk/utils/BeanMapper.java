/*
 * Turns an object into a name-to-value map via fastjson's JSON tree.
 */
package com.dropbox.mfsdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class BeanMapper {
    /**
     * The bean's properties by name.
     */
    public static Map<String, Object> toMap(Object bean) {
        return (Map<String, Object>) JSON.toJSON(bean);
    }
}
