package pay.helper;

/**
 * The maker's payment module (WeChat Pay, Alipay), initialised by a web page that may sell. Stand-in:
 * payment can't be had here, so there is nothing to set up and nothing is ever paid.
 */
public class PayHelper {

    public static void init() {
    }
}
