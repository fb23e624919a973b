package com.evdanix.ssx.lib_common.ssx.event;

/**
 * Opens a question bank chapter (type 1, chapterId) or the chapter list (type 2, -1).
 */
public class ChapterJumpEvent {

    private final int type;
    private final long chapterId;

    public ChapterJumpEvent(int type, long chapterId) {
        this.type = type;
        this.chapterId = chapterId;
    }

    public int getType() {
        return type;
    }

    public long getChapterId() {
        return chapterId;
    }
}
