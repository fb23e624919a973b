package pay.webview;

/**
 * Told by the shop's pages that the user chose to use a coupon.
 */
public interface WebViewCallback {

    void onCouponUse();
}
