/*
 * Forwards each call on the proxied interface to the target object by reflection. When the target
 * is null, or the reflective call throws, it logs and answers with a zero-like value chosen from
 * the method's return type rather than passing the exception on.
 */
package com.evdanix.videotransfer;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * <p>
 * 类描述:接口代理，视频模块未挂载或调用出错时按返回类型返回默认值
 * </p>
 */

public class DynamicProxyHandler implements InvocationHandler {

    private Object proxied;

    public DynamicProxyHandler(Object proxied) {
        this.proxied = proxied;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (proxied != null){
                // A module method that throws arrives here wrapped in InvocationTargetException
                // and falls to the catch below.
                return method.invoke(proxied, args);
            }else {
                Log.e("LG", "视频模块没有挂载！");
                return defaultValue(method);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue(method);
        }
    }

    /**
     * The value returned in place of the module's, by the method's return type.
     */
    private static Object defaultValue(Method method) {
        // Primitives print as their bare name and classes as "class java.lang.String". So int
        // gives "int" and returns 0, String matches "String" and returns "", and void falls
        // through to null.
        String name = method.getReturnType().toString();
        if (name.equals("long")){
            return 0L;
        }else if (name.contains("double")){
            return 0d;
        }else if (name.equals("float")){
            return 0f;
        }else if (name.equals("int")){
            return 0;
        }else if (name.contains("String")){
            return "";
        }else if (name.contains("byte")){
            return (byte)0;
        }else if (name.contains("Byte")){
            return new Byte("0");
        }else if (name.contains("boolean")){
            return 	false;
        }else if (name.contains("short")){
            return 	(short)0;
        }else if (name.contains("char")){
            return '0';
        }else {
            return null;
        }
    }
}
