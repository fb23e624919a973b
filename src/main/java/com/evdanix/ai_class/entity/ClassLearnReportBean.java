/*
 * Carries one learning report and implements Parcelable so it can travel in a Bundle or Intent.
 * The Parcel constructor and writeToParcel must handle the same fields in the same order and with
 * the same types: two longs, then eight floats. A field added to only one side, or moved in one of
 * them, shifts every read that follows and mixes up the values. There are getters only; the values
 * come from the Parcel or from parsing.
 */
package com.evdanix.ai_class.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级学习报告：班级平均进度、我的学习进度，以及各类学习时长（小时）
 */
public class ClassLearnReportBean implements Parcelable {

    /**
     * A long, so a fractional class average cannot be kept here; only whole numbers survive.
     */
    private long classAvg;
    private long myRateOfLearn;
    private float myTotalTime;
    /** 直播课程 */
    private float myLRequiredCoursesTime;
    /** 回放课程 */
    private float myRRequiredCoursesTime;
    /** 视频课程 */
    private float myVRequiredCoursesTime;
    /** 音频课程 */
    private float myMRequiredCoursesTime;
    private float myHomeTime;
    private float myTikuTime;
    private float myFreeVideoTime;

    /**
     * Used through CREATOR. The read order must mirror writeToParcel exactly, longs first and then
     * floats, in field order.
     */
    protected ClassLearnReportBean(Parcel in) {
        classAvg = in.readLong();
        myRateOfLearn = in.readLong();
        myTotalTime = in.readFloat();
        myLRequiredCoursesTime = in.readFloat();
        myRRequiredCoursesTime = in.readFloat();
        myVRequiredCoursesTime = in.readFloat();
        myMRequiredCoursesTime = in.readFloat();
        myHomeTime = in.readFloat();
        myTikuTime = in.readFloat();
        myFreeVideoTime = in.readFloat();
    }

    /**
     * The write order defines the Parcel layout that the constructor above reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(classAvg);
        dest.writeLong(myRateOfLearn);
        dest.writeFloat(myTotalTime);
        dest.writeFloat(myLRequiredCoursesTime);
        dest.writeFloat(myRRequiredCoursesTime);
        dest.writeFloat(myVRequiredCoursesTime);
        dest.writeFloat(myMRequiredCoursesTime);
        dest.writeFloat(myHomeTime);
        dest.writeFloat(myTikuTime);
        dest.writeFloat(myFreeVideoTime);
    }

    /**
     * 0 because the object holds only numbers and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR field to rebuild instances; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<ClassLearnReportBean> CREATOR = new Creator<ClassLearnReportBean>() {
        @Override
        public ClassLearnReportBean createFromParcel(Parcel in) {
            return new ClassLearnReportBean(in);
        }

        @Override
        public ClassLearnReportBean[] newArray(int size) {
            // Only allocates the array; its slots stay null until they are filled.
            return new ClassLearnReportBean[size];
        }
    };

    public long getClassAvg() {
        return classAvg;
    }

    public long getMyRateOfLearn() {
        return myRateOfLearn;
    }

    public float getMyTotalTime() {
        return myTotalTime;
    }

    public float getMyLRequiredCoursesTime() {
        return myLRequiredCoursesTime;
    }

    public float getMyRRequiredCoursesTime() {
        return myRRequiredCoursesTime;
    }

    public float getMyVRequiredCoursesTime() {
        return myVRequiredCoursesTime;
    }

    public float getMyMRequiredCoursesTime() {
        return myMRequiredCoursesTime;
    }

    public float getMyHomeTime() {
        return myHomeTime;
    }

    public float getMyTikuTime() {
        return myTikuTime;
    }

    public float getMyFreeVideoTime() {
        return myFreeVideoTime;
    }
}
