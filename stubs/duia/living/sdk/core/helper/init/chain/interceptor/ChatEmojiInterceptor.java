/* Stand-in for the live SDK's chat emoji set-up (duia.living.sdk init chain, not in the repository and not served): no live chat here, so there is no emoji table to load; the chain goes on. */
package duia.living.sdk.core.helper.init.chain.interceptor;

public class ChatEmojiInterceptor {

    public void intercept(Object chain, Object request) {
    }
}
