/*
 * Unchecked, so it can be thrown out of Rx operators and callbacks. getCode returns the code given
 * at construction.
 */
package com.evdanix.push.alliance.oppo.netapi;

/**
 * 接口返回非 0 的 code 时抛出，带着该 code
 */
public class BaseResultException extends RuntimeException {
    private final int code;

    public BaseResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
