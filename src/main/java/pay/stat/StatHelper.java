/*
 * Records a page-resume event in the log under the StatHelper tag.
 */
package pay.stat;

import android.util.Log;

/**
 * 页面统计打点。统计服务在这里没有，事件记入日志
 */
public class StatHelper {

    public static void pageResume() {
        Log.i("StatHelper", "page resume");
    }
}
