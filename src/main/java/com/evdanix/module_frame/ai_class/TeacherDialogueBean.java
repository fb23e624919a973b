/*
 * Holds one teacher-dialogue lesson as public fields and moves it through a Parcel field by field.
 * writeToParcel writes the 28 fields in declaration order, and the Parcel constructor reads them
 * back in exactly that order with the matching type. A Parcel holds no names, only a sequence of
 * values. Adding, removing or reordering a field therefore needs the same change in both places,
 * or every later value lands in the wrong field.
 */
package com.evdanix.module_frame.ai_class;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One teacher-dialogue lesson of a class (a live lesson with its replay and its PDF): when it is
 * held, its state (0 open for booking, 1 live, 2 replay), the user's booking and the local
 * download of its replay and PDF.
 */
public class TeacherDialogueBean implements Parcelable {

    public int id;
    public String name;
    public String smallImg;
    public int type;
    public int states;
    public long classDate;
    public String classStartTime;
    public String classEndTime;
    public int subscribeStatus;
    public int subscribCount;
    public int redpackNotice;
    public String pptUrl;
    public String ccRoomId;
    public String genseeId;
    public String videoId;
    public String ccLiveId;
    public String playPass;
    public String authorityUserId;
    public String teacherName;
    public String liveRoomSignature;
    public int skuId;
    public int classId;
    public String className;
    public int orderNum;
    public int statePdf;
    public int downState;
    public String fileName;
    public String filePath;

    /**
     * Lets code build an instance and fill the public fields directly, since the only other
     * constructor needs a Parcel.
     */
    public TeacherDialogueBean() {
    }

    /** Passed whole between the ended-course page and the cache page. */
    protected TeacherDialogueBean(Parcel in) {
        // Reads must keep the write order of writeToParcel: a skipped or swapped line shifts every
        // later field onto the wrong value.
        id = in.readInt();
        name = in.readString();
        smallImg = in.readString();
        type = in.readInt();
        states = in.readInt();
        // readLong, matching writeLong; the date is a long while the start and end times are
        // Strings.
        classDate = in.readLong();
        classStartTime = in.readString();
        classEndTime = in.readString();
        subscribeStatus = in.readInt();
        subscribCount = in.readInt();
        redpackNotice = in.readInt();
        pptUrl = in.readString();
        ccRoomId = in.readString();
        genseeId = in.readString();
        videoId = in.readString();
        ccLiveId = in.readString();
        playPass = in.readString();
        authorityUserId = in.readString();
        teacherName = in.readString();
        liveRoomSignature = in.readString();
        skuId = in.readInt();
        classId = in.readInt();
        className = in.readString();
        orderNum = in.readInt();
        statePdf = in.readInt();
        downState = in.readInt();
        fileName = in.readString();
        filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has its read at the same position in the Parcel constructor; Strings may
        // be null, since writeString and readString both carry null.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(smallImg);
        dest.writeInt(type);
        dest.writeInt(states);
        dest.writeLong(classDate);
        dest.writeString(classStartTime);
        dest.writeString(classEndTime);
        dest.writeInt(subscribeStatus);
        dest.writeInt(subscribCount);
        dest.writeInt(redpackNotice);
        dest.writeString(pptUrl);
        dest.writeString(ccRoomId);
        dest.writeString(genseeId);
        dest.writeString(videoId);
        dest.writeString(ccLiveId);
        dest.writeString(playPass);
        dest.writeString(authorityUserId);
        dest.writeString(teacherName);
        dest.writeString(liveRoomSignature);
        dest.writeInt(skuId);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeInt(orderNum);
        dest.writeInt(statePdf);
        dest.writeInt(downState);
        dest.writeString(fileName);
        dest.writeString(filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherDialogueBean> CREATOR = new Creator<TeacherDialogueBean>() {
        @Override
        public TeacherDialogueBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the values in write order.
            return new TeacherDialogueBean(in);
        }

        @Override
        public TeacherDialogueBean[] newArray(int size) {
            return new TeacherDialogueBean[size];
        }
    };
}
