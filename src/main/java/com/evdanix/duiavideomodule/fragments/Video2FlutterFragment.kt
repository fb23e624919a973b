/*
 * Hosts a Flutter UI on a cached engine under the key "vieoHomeEngine", calling the
 * FlutterViewModel's two engine initialisers only when that key is absent. Once BaseFragment calls
 * initView, LiveData events from the activity-scoped FlutterViewModel are forwarded. Lecture data
 * goes to the shared VideoDownloadViewModel, question-bank clicks open QbankContainerActivity and
 * directory clicks open FlutterContainerActivity. onDestroy destroys and evicts the engines cached
 * as "vieoHomeEngine" and "likePageEngine". Two lookup helpers match the current video against the
 * practice chapters by course, chapter and lecture ids.
 */
package com.evdanix.duiavideomodule.fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evdanix.duiavideomiddle.activity.QbankContainerActivity
import com.evdanix.duiavideomiddle.ext.startActivity
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.activity.FlutterContainerActivity
import com.evdanix.duiavideomodule.viewmodel.FlutterViewModel
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel
import com.evdanix.video.model.Chapter
import com.evdanix.video.model.ExamPoint
import com.evdanix.video.model.FlutterVideo
import com.evdanix.videotransfer.entity.VideoCustomController
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache

/**
 * @desc: FlutterFragment
 */
class Video2FlutterFragment : BaseFragment() {

    lateinit var flutterViewModel: FlutterViewModel

    /** 下载 flutter视频和习题 */
    var videoDownloadViewModel: VideoDownloadViewModel? = null

    /** 视频传过来的数据 */
    private val videoData:VideoCustomController by lazy {
        // Read only when a directory click fires; it throws at that point if the "videoData"
        // argument is missing or has another type.
        arguments?.get("videoData") as VideoCustomController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        flutterViewModel = ViewModelProvider(requireActivity()).get(FlutterViewModel::class.java)
        // Only the "vieoHomeEngine" key is checked, and both initialisers run before
        // super.onCreate, ahead of initView.
        if (!FlutterEngineCache.getInstance().contains("vieoHomeEngine")) {
            flutterViewModel.initFlutterEngine(requireActivity())
            flutterViewModel.initLikeFlutterEngine(requireActivity() as AppCompatActivity)
        }
        super.onCreate(savedInstanceState)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_flutter2
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Taken from the activity, so download state is shared with other users of the same
        // activity.
        videoDownloadViewModel =
            ViewModelProvider(requireActivity())[VideoDownloadViewModel::class.java]
        createObserver()
        setFlutterView()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
    }

    private fun setFlutterView() {
        // The engine is looked up by key when the FlutterFragment attaches, so it must still be in
        // the cache at that point; texture mode is used for rendering.
        val flutterFragment = FlutterFragment.withCachedEngine("vieoHomeEngine")
            .renderMode(RenderMode.texture)
            .build()
        // A new FlutterFragment is added to fl_layout each time initView runs.
        childFragmentManager.beginTransaction()
            .add(R.id.fl_layout, flutterFragment).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Each engine is destroyed and then removed from the cache, so a later onCreate finds the
        // key missing and runs the initialisers again.
        val flutterEngine = FlutterEngineCache.getInstance().get("vieoHomeEngine")
        flutterEngine?.destroy()
        FlutterEngineCache.getInstance().remove("vieoHomeEngine")
        val likeFlutterEngine = FlutterEngineCache.getInstance().get("likePageEngine")
        likeFlutterEngine?.destroy()
        FlutterEngineCache.getInstance().remove("likePageEngine")
        super.onDestroy()
    }

    fun createObserver() {
        // These observers use the fragment as lifecycle owner, so they stay active until the
        // fragment itself is destroyed, not just its view.
        flutterViewModel.courseLectureLiveData.observe(this) {
            it?.let { video ->
                videoDownloadViewModel?.setCourseLectureData(video)
            }
        }
        flutterViewModel.qbankClickEvent.observe(this) {
            val examLisIds = arrayListOf<String>()
            val examstate = it.lastDoStatus
            // With lastDoStatus -1 the exam's own id is used, otherwise lastDoUserPaperId; for
            // example, status -1 with id "A" gives "A", and status 2 with paper "P" gives "P".
            val examId =  if (examstate == -1) {
                it.id
            } else{
                it.lastDoUserPaperId
            }
            // Applies the same rule to each exam point of the current video and skips null ids;
            // the list stays empty when there is no video or no exam points.
            flutterViewModel.flutterVideo?.examPoints?.forEach { point ->
                val needAddId =  if (point.getlastDoStatus() == -1) {
                    point.id
                } else{
                    point.lastDoUserPaperId
                }
                if (needAddId != null) {
                    examLisIds.add(needAddId)
                }
            }
            // examId goes through toString, so a null id arrives as the text "null".
            startActivity<QbankContainerActivity>("examId" to examId.toString(), "examstate" to examstate, "examlistIds" to examLisIds)
        }
        flutterViewModel.dirClickEvent.observe(this) {
            val tempData = it
            val tempVideoData: FlutterVideo? = flutterViewModel.flutterVideo
            // Falls back to an empty list so the activity always receives a list extra.
            val tempList = tempVideoData?.examPoints ?:ArrayList()
            startActivity<FlutterContainerActivity>("EXTRA_DATA" to tempData, "EXTRA_LIST_DATA" to tempList, "videoData" to videoData)
        }
    }

    /**
     * 找寻[Chapter]中存在的歌[ExamPoint], 并返回
     */
    fun getCurrentExamPoints(): List<ExamPoint>? {
        // Takes the first chapter matching both the course and chapter ids, then the first of its
        // lectures whose id equals the video id; a miss at any step returns null.
        val currentVideo = flutterViewModel.flutterVideo
        if (currentVideo != null) {
            val courseId = currentVideo.courseId
            val chapterId = currentVideo.chapterId
            val lectureId = currentVideo.id
            val mainChapters = flutterViewModel.mDataPractice?.chapters
            val currentChapter =
                mainChapters?.filter { it.courseId == courseId && it.id == chapterId }?.firstOrNull()
            return currentChapter?.lectures?.filter { it.id == lectureId }?.firstOrNull()?.examPoints
        } else return null
    }


    /**
     * 获取当前Chapter
     */
    fun getCurrentChapterInfo(): Chapter? {
        val currentVide = flutterViewModel.flutterVideo
        // Null when there is no current video, no chapters, or no chapter matching the course and
        // chapter ids.
        return when {
            currentVide == null -> {
                null
            }
            flutterViewModel.mDataPractice == null || flutterViewModel.mDataPractice?.chapters == null -> {
                null
            }
            else -> {
                // The !! cannot fail here, because the branch above already returned null when the
                // chapters are missing; only the first match is returned.
                flutterViewModel.mDataPractice?.chapters!!.filter {
                    it.courseId == currentVide.courseId && it.id == currentVide.chapterId
                }.firstOrNull()
            }
        }
    }
}
