/*
 * Checked exception carrying a server-side code with its message; getLocalizedMessage returns that
 * code rather than the message.
 */
package com.android.duia.courses.net;

public class CustomHttpException extends Exception{
    private String mCode;
    public CustomHttpException(String code,String message) {
        super(message);
        this.mCode=code;
    }
    public String getCode(){
        return mCode;
    }
    @Override
    public String getMessage() {
        return super.getMessage();
    }

    @Override
    public String getLocalizedMessage() {
        return mCode;
    }
}
