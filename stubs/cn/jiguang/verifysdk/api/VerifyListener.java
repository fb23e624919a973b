/* Stand-in for the JVerification SDK (see JVerificationInterface): the login's answer. */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
