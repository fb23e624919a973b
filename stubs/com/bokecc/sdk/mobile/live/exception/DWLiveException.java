// Stand-in for com.bokecc.sdk.mobile.live.exception.DWLiveException of the CC live SDK (vendor AAR,
// not served): the failure its login listeners receive.
package com.bokecc.sdk.mobile.live.exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
