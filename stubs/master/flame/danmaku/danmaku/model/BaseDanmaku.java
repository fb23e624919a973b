package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (the library is not served): one danmaku item, as
 * the red-packet dialog's cache proxy receives it. Draws nothing.
 */
public abstract class BaseDanmaku {
}
