/*
 * Wrapper for face-check responses, holding only the remaining-count type.
 */
package duia.duiaapp.login.core.model;

/**
 * 人脸核验的返回
 */
public class FaceEntity {

    /** 剩余刷脸次数 */
    public static class checkNumEntity {
        public int checkNum;
    }
}
