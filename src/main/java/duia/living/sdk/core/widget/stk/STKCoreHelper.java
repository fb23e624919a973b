/*
 * Keeps one shared wall-clock time: setStartPlayTime stores System.currentTimeMillis, and
 * getStartPlayTime returns 0 until the first set.
 */
package duia.living.sdk.core.widget.stk;

/** Times the start of a class's playback. */
public class STKCoreHelper {

    private static final STKCoreHelper INSTANCE = new STKCoreHelper();
    private long startPlayTime;

    public static STKCoreHelper getInstance() {
        return INSTANCE;
    }

    public void setStartPlayTime() {
        startPlayTime = System.currentTimeMillis();
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }
}
