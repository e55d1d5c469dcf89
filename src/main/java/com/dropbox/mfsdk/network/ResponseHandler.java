/*
 * Base for response consumers: handleResponse parses JSON into the class bound to T, checks its
 * signature field and then calls onSuccess or onError. Both callbacks are empty here, so
 * subclasses override them.
 */
package com.dropbox.mfsdk.network;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dropbox.mfsdk.utils.BeanMapper;
import com.dropbox.mfsdk.utils.Crypto;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public class ResponseHandler<T> {

    public void handleResponse(String responseValue) {
        // The target class comes from the type argument of the direct superclass, so only a
        // subclass that fixes T, such as new ResponseHandler<Foo>() {}, works, and a plain
        // instance throws ClassCastException outside the try.
        Object parsed = JSONObject.parseObject(responseValue, (Class) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
        try {
            Map<String, Object> bean = BeanMapper.toMap(parsed);
            String sign = (String) bean.get("signature");
            // Removed before signing, so Crypto.sign covers only the remaining fields.
            bean.remove("signature");
            if (sign.equals(Crypto.sign(bean))) {
                onSuccess((T) parsed);
            } else {
                // The same -11 code is used for a mismatch and for the exception path below.
                onError(-11, "signature error");
                Log.e("IResonpse onFaild", "signature error");
            }
        } catch (Exception e) {
            // A missing signature or a failure to read the fields lands here, and counts as a
            // signature error.
            Log.e("IResonpse Exception", "Exception");
            onError(-11, "signature error");
        }
    }

    public void onSuccess(T data) {

    }

    public void onError(int code, String message) {

    }

}
