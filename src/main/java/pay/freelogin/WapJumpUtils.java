package pay.freelogin;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Opens the maker's web shop (goods list, goods and book pages, book shop) where courses and books
 * are bought. Stand-in: the shop and its payment are not reachable here, so each jump tells the
 * user the shop is unavailable and nothing is bought.
 */
public class WapJumpUtils {

    private static final String TAG = "WapJumpUtils";

    /**
     * The address of a web page of the given type with the free-login parameters (on the web host
     * of the environment the app runs in; the local server replacement answers it in tests).
     */
    public static String getWapUrl(String type, WapLoginFree param) {
        android.net.Uri.Builder builder = android.net.Uri.parse(
                com.evdanix.frame.AppEnvironment.environmentCode() == 127474 ? "http://wap.test.site.example/freelogin" : "https://wap.site.example/freelogin")
                .buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("appType", String.valueOf(param.appType));
        String[][] values = {{"sku", param.sku}, {"uid", param.uid}, {"contestId", param.contestId},
                {"paperId", param.paperId}, {"userPaperId", param.userPaperId}, {"mockName", param.mockName},
                {"userId", param.userId}, {"classId", param.classId}};
        for (String[] value : values) {
            if (value[1] != null) {
                builder.appendQueryParameter(value[0], value[1]);
            }
        }
        return builder.build().toString();
    }

    private static void unavailable(Context context, String page) {
        Log.d(TAG, "shop not available: " + page);
        Toast.makeText(context.getApplicationContext(), "商城暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static void jumpToGoodsList(Context context, int skuId, String scene) {
        unavailable(context, "goods list sku=" + skuId + " scene=" + scene);
    }

    public static void jumpToGoodsDetail(Context context, String goodsId, String scene) {
        unavailable(context, "goods " + goodsId + " scene=" + scene);
    }

    public static void jumpToBookDetail(Context context, String bookId, String scene) {
        unavailable(context, "book " + bookId + " scene=" + scene);
    }

    public static void jumpToBookShop(Context context, String skuId, String scene) {
        unavailable(context, "book shop sku=" + skuId + " scene=" + scene);
    }

    public static void jumpToBookShop(Context context, String skuId, int tabType, String scene) {
        unavailable(context, "book shop sku=" + skuId + " tab=" + tabType + " scene=" + scene);
    }

    public static void jumpToBookShop(Context context, String skuId, String scene, String urlType, String saleId,
                                      int tabType, int bookShop) {
        unavailable(context, "book shop sku=" + skuId + " scene=" + scene + " sale=" + saleId);
    }

    /** The book's page after a login that a book page asked for (the user, the site and the device). */
    public static void jumpToBookDetail(Context context, int skuId, int userId, int siteId, String deviceId, String bookId) {
        unavailable(context, "book " + bookId + " sku=" + skuId + " user=" + userId);
    }
}
