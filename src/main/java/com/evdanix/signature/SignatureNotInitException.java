package com.evdanix.signature;

/**
 * A request was to be signed before SignatureUtils.init gave the key.
 */
public class SignatureNotInitException extends RuntimeException {

    public SignatureNotInitException() {
        super("SignatureUtils.init has not been called");
    }
}
