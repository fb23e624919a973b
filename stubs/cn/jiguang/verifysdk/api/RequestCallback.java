/* Stand-in for the JVerification SDK (see JVerificationInterface): a request's answer. */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T content);
}
