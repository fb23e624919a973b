/*
 * Holds the same lecture fields as mutable properties with null defaults, plus the author's
 * profile and the lecture's exam points in nested classes. None of these classes is Parcelable,
 * and lectureOrder and type are non-null Int here, unlike in FlutterVideo.
 */
package com.evdanix.video.model

class Lecture {
    var ccVideoId: String? = null
    var chapterId: Int = 0
    var courseId: Int = 0
    var id: Int = 0
    var lectureHandoutsUrl: String? = null
    var lectureName: String? = null
    var lectureOrder: Int = 0
    var lsUuId: String? = null
    var lsVideoId: String? = null
    var studyNum: String? = null
    var type: Int = 0
    var videoLength: String? = null
    var videoSize: String? = null
    var videoUrl: String? = null
    var examPoints: List<ExamPoint>? = null
    /**
     * Stays null until set, and it is the only field here with no counterpart in FlutterVideo.
     */
    var authorityUsersDto: AuthorityUsersDto? = null

    class AuthorityUsersDto{
       var id : Int = 0
       var introduct : String? = null
       var nickName : String? = null
       var signature : String? = null
       var smallImg : String? = null
    }
    /**
     * The nested classes are plain holders with zero or null defaults and no behaviour of their
     * own.
     */
    class ExamPoint {
        var displayOn: Int = 0
        var frequence: Int = 0
        var id: String? = null
        var importence: Int = 0
        var lastDoStatus: Int = 0
        var lastDoUserPaperId: String? = null
        var onePointName: String? = null
        var pointName: String? = null
        var subId: String? = null
        var titleCount: Int = 0
        var twoPointName: String? = null
    }
}
