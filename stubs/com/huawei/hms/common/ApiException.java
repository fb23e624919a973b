/* Stand-in for Huawei HMS Core push (com.huawei.hms / com.huawei.hmf, not served): called members only. */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
