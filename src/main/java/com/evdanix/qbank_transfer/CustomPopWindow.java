package com.evdanix.qbank_transfer;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler of the QbankTransferService proxy: forwards each call to the module's
 * implementation, and when the module is not there or the call fails, answers with the return
 * type's default value.
 */
public class CustomPopWindow implements InvocationHandler {

    private final Object proxied;

    public CustomPopWindow(Object proxied) {
        this.proxied = proxied;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (proxied != null) {
            try {
                return method.invoke(proxied, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("QbankTransferHelper", "题库模块没有挂载！");
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }
}
