/* Stand-in for the JVerification SDK (see JVerificationInterface): events of the auth page. */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {

    public abstract void onEvent(int cmd, String msg);
}
