package com.evdanix.module_frame.offline;

/**
 * The class whose downloaded lessons are shown; kept as JSON so the player can find it again.
 */
public class OffLineClassInfo {

    private final int classId;
    private final String skuName;
    private final int skuId;
    private final String classImage;
    private final String className;
    private final boolean sitInOnLesson;

    public OffLineClassInfo(int classId, String skuName, int skuId, String classImage, String className,
                            boolean sitInOnLesson) {
        this.classId = classId;
        this.skuName = skuName;
        this.skuId = skuId;
        this.classImage = classImage;
        this.className = className;
        this.sitInOnLesson = sitInOnLesson;
    }

    public int getClassId() {
        return classId;
    }

    public boolean isSitInOnLesson() {
        return sitInOnLesson;
    }
}
