/*
 * Parses the body into the class fixed by a subclass's type argument and hands it to onData,
 * skipping ResponseHandler's signature check and onSuccess.
 */
package com.dropbox.mfsdk.network;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;

public class TypedResponse<T> extends ResponseHandler {

    @Override
    public void handleResponse(String responseValue) {
        Object data = JSONObject.parseObject(responseValue, (Class) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
        onData(data);
    }

    public void onData(Object data) {

    }
}
