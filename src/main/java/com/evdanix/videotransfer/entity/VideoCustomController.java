/*
 * Carries the parameters of one video request (course and lecture ids, download state, lecture
 * name, length and progress, play type and data, URL and a free-form JSON string) and flattens
 * them through Parcel so they can cross Android component boundaries. writeToParcel,
 * readFromParcel and the Parcel constructor all walk the same eleven fields in the same order, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.evdanix.videotransfer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 类描述:视频传参的bean
 * </p>
 */

public class VideoCustomController implements  Parcelable {
    /**
     * Also returned by the static getEXTRASTAG.
     */
    public static final String EXTRASTAG = "videoData";
    //下载状态
    private int downloadState;


    //课程属性，课程id/讲座id/课程类型
    private long courseId;   //课程id
    /**
     * Only the four-argument constructor or setLectureId sets this; otherwise it stays 0.
     */
    private long lectureId; //讲座id
    private int courseType;

    //讲座名称、时长、进度
    private String lectureName;
    /**
     * Stored as int while watchProgress is long; the Parcel methods keep each width, with
     * writeInt/readInt here and writeLong/readLong for progress.
     */
    private int videoLength;
    private long watchProgress;

    //播放类型及数据
    private int playType=-1; //播放类型(-1未设置，0、默认播放，1、指定视频链接)
    private String  playData;//如果是手机播放则需传信息 @VideoPlayinfo 转为json，否则为登陆状态

    //视频链接
    private String  videoUrl;


    //自定义属性
    private String customJson;

    public VideoCustomController() {
    }

    /**
     * Fields not passed keep their defaults: new VideoCustomController(5L, 1, 2) leaves lectureId
     * 0, videoLength 0, strings null and playType -1.
     */
    public VideoCustomController(long courseId, int courseType, int downloadState) {
        this.courseId = courseId;
        this.courseType = courseType;
        this.downloadState = downloadState;
    }

    /**
     *
     * @param courseId  课程id
     * @param lectureId 讲座id
     * @param courseType 课程类型
     * @param downloadState 下载状态
     */
    public VideoCustomController(long courseId, long lectureId, int courseType, int downloadState) {
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.courseType = courseType;
        this.downloadState = downloadState;
    }

    /**
     *
     * @param courseId 课程id
     * @param lectureName 讲座名称
     * @param videoLength 讲座总长
     * @param watchProgress 讲座观看长度
     * @param playType 播放类型
     * @param playData 播放数据，根据不同类型会有不同数据
     * @param videoUrl 视频地址，可以为null
     * @param customJson 自定义字符串
     */
    public VideoCustomController(long courseId, String lectureName, int videoLength, long watchProgress, int playType, String playData,String videoUrl,String customJson) {
        // This constructor is the only one that sets playType, so the others keep its -1 default;
        // here lectureId, courseType and downloadState stay 0.
        this.courseId = courseId;
        this.lectureName = lectureName;
        this.videoLength = videoLength;
        this.watchProgress = watchProgress;
        this.playType = playType;
        this.playData = playData;
        this.videoUrl = videoUrl;
        this.customJson = customJson;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public long getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(long watchProgress) {
        this.watchProgress = watchProgress;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * 播放类型
     * @param playType 播放类型
     */
    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getPlayData() {
        return playData;
    }


    public void setPlayData(String playData) {
        this.playData = playData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 设置视频地址
     * @param videoUrl
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel is positional: each write here must match the read at the same position in
        // readFromParcel and the Parcel constructor, in order and type, or every later field is
        // read from the wrong bytes.
        dest.writeInt(this.downloadState);
        dest.writeLong(this.courseId);
        dest.writeLong(this.lectureId);
        dest.writeInt(this.courseType);
        // writeString accepts null and readString gives null back, so the optional strings survive
        // the round trip as null.
        dest.writeString(this.lectureName);
        dest.writeInt(this.videoLength);
        dest.writeLong(this.watchProgress);
        dest.writeInt(this.playType);
        dest.writeString(this.playData);
        dest.writeString(this.videoUrl);
        dest.writeString(this.customJson);
    }
    /**
     * Refills an existing instance from a Parcel positioned at data written by writeToParcel,
     * repeating the constructor's read sequence.
     */
    public void readFromParcel(Parcel source) {
        this.downloadState = source.readInt();
        this.courseId = source.readLong();
        this.lectureId = source.readLong();
        this.courseType = source.readInt();
        this.lectureName = source.readString();
        this.videoLength = source.readInt();
        this.watchProgress = source.readLong();
        this.playType = source.readInt();
        this.playData = source.readString();
        this.videoUrl = source.readString();
        this.customJson = source.readString();

    }
    protected VideoCustomController(Parcel in) {
        this.downloadState = in.readInt();
        this.courseId = in.readLong();
        this.lectureId = in.readLong();
        this.courseType = in.readInt();
        this.lectureName = in.readString();
        this.videoLength = in.readInt();
        this.watchProgress = in.readLong();
        this.playType = in.readInt();
        this.playData = in.readString();
        this.videoUrl = in.readString();
        this.customJson = in.readString();

    }
    /**
     * Required by Parcelable; the framework calls createFromParcel to rebuild instances and
     * newArray when unmarshalling arrays of this type.
     */
    public static final Creator<VideoCustomController> CREATOR = new Creator<VideoCustomController>() {
        @Override
        public VideoCustomController createFromParcel(Parcel source) {
            return new VideoCustomController(source);
        }

        @Override
        public VideoCustomController[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new VideoCustomController[size];
        }
    };

    public static String getEXTRASTAG() {
        return EXTRASTAG;
    }
}
