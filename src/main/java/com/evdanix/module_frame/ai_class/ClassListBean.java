/*
 * Holds one entry of the class list and carries it between Android components as a single JSON
 * string inside a Parcel. writeToParcel turns the whole object into JSON with Gson, and CREATOR
 * parses that string back into a new instance. No field order has to be kept by hand, and a new
 * field crosses the parcel with no parcel code. Fields are private and reached through getters.
 * top is the only field with a setter, and its current value is what the next parcel carries.
 */
package com.evdanix.module_frame.ai_class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * One of the user's ai classes as the class list gives it: the class and its sku, the student's
 * service period, today's and the next lesson, and the states the class list shows (paid terms,
 * dropout, agreement, pinned on top).
 */
public class ClassListBean implements Parcelable {

    /** Handed between class pages in an Intent ("classListBean"), carried as its JSON. */
    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel in) {
            // Reads the one string written by writeToParcel and lets Gson rebuild the object by
            // reflection, matching each JSON key to the field of the same name. A key that is
            // absent leaves an int at 0, a boolean at false, and a String or the teacherInfo list
            // at null. teacherInfo items become TeacherInfoBean objects through the List's generic
            // type.
            return new Gson().fromJson(in.readString(), ClassListBean.class);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            return new ClassListBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only one string is written, so the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields such as CREATOR, so the JSON holds only the instance fields;
        // renaming a field renames its JSON key.
        dest.writeString(new Gson().toJson(this));
    }


    private int classId;
    private int skuId;
    private int type;
    private int classStudentId;
    private int classTypeId;
    private String classTypeTitle;
    private String classNo;
    private int courseType;
    private int classCourseType;
    private long orderId;
    private int classScheduleId;
    private String baseScheduleUuid;
    private int classChat;
    private int redpackNotice;
    private int hasService;
    private int process;
    private int isShow;
    private int suspend;
    private int apStatus;
    private int nextLiveType;
    /**
     * Pinned-on-top state, held as an int; it is the only field that setTop can change after
     * parsing.
     */
    private int top;
    private int hasAllCourseStatus;
    private int payTermsStatus;
    private long payTermsDate;
    private boolean needPayNextTerms;
    private long payTime;
    private int agreementStatus;
    private int agreementType;
    private int insuranceId;
    private int dropoutStatus;
    private String dropOutEndDate;
    private int classOpenNoticeStatus;
    private long classStartTime;
    private long classStopTime;
    private long classStudentStartTime;
    private long classStudentStopTime;
    private int todayCourseId;
    private String todayCourseName;
    private int todayCourseStatus;
    private long todayCourseStartTime;
    private long todayCourseEndTime;
    private boolean hasTodayCourse;
    private boolean hasNextCourseStartTime;
    private String nextCourseName;
    private long nextCourseStartTime;
    private long nextCourseEndTime;
    /**
     * Stays null when the parsed JSON has no teacherInfo, so iterating it needs a null check.
     */
    private List<TeacherInfoBean> teacherInfo;

    public int getClassId() {
        return classId;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getType() {
        return type;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public String getClassNo() {
        return classNo;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid;
    }

    public int getClassChat() {
        return classChat;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public int getHasService() {
        return hasService;
    }

    public int getProcess() {
        return process;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getSuspend() {
        return suspend;
    }

    public int getApStatus() {
        return apStatus;
    }

    public int getNextLiveType() {
        return nextLiveType;
    }

    /**
     * Returns the raw int, not a boolean, despite the is prefix, so it has to be compared with a
     * value rather than used as a condition.
     */
    public int isTop() {
        return top;
    }

    public int getHasAllCourseStatus() {
        return hasAllCourseStatus;
    }

    public int getPayTermsStatus() {
        return payTermsStatus;
    }

    public long getPayTermsDate() {
        return payTermsDate;
    }

    public boolean isNeedPayNextTerms() {
        return needPayNextTerms;
    }

    public long getPayTime() {
        return payTime;
    }

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    public int getDropoutStatus() {
        return dropoutStatus;
    }

    public String getDropOutEndDate() {
        return dropOutEndDate;
    }

    public int getClassOpenNoticeStatus() {
        return classOpenNoticeStatus;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public long getClassStudentStartTime() {
        return classStudentStartTime;
    }

    public long getClassStudentStopTime() {
        return classStudentStopTime;
    }

    public int getTodayCourseId() {
        return todayCourseId;
    }

    public String getTodayCourseName() {
        return todayCourseName;
    }

    public int getTodayCourseStatus() {
        return todayCourseStatus;
    }

    public long getTodayCourseStartTime() {
        return todayCourseStartTime;
    }

    public long getTodayCourseEndTime() {
        return todayCourseEndTime;
    }

    public boolean isHasTodayCourse() {
        return hasTodayCourse;
    }

    public boolean isHasNextCourseStartTime() {
        return hasNextCourseStartTime;
    }

    public String getNextCourseName() {
        return nextCourseName;
    }

    public long getNextCourseStartTime() {
        return nextCourseStartTime;
    }

    public long getNextCourseEndTime() {
        return nextCourseEndTime;
    }

    /**
     * Changes only this instance: a parceled copy made before the call keeps the old value, and
     * one made after carries the new one.
     */
    public void setTop(int top) {
        this.top = top;
    }

    public List<TeacherInfoBean> getTeacherInfo() {
        return teacherInfo;
    }
}
