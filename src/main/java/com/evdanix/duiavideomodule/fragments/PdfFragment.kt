/*
 * Shows a PDF whose path arrives through an activity-scoped PdfViewModel LiveData, inside a
 * UiStatus wrapper that switches between status screens. The LiveData value is either the marker
 * "empty" or "loading", or else it is treated as a file path and loaded into the PDFView. Loader
 * callbacks keep lastNum and lastReadPNum current. Full-screen enter and quit events from EventBus
 * save the current page and, 100 ms after quitting, scroll back to it. EventBus registration
 * happens in onViewCreated and is undone in onDestroyView.
 */
package com.evdanix.duiavideomodule.fragments

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FileUtils
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.event.FullScreenEnterEvent
import com.evdanix.duiavideomodule.event.FullScreenQuitEvent
import com.evdanix.duiavideomodule.view.VideoScrollHandle
import com.evdanix.duiavideomodule.viewmodel.PdfViewModel
import com.calnodor.uistatus.UiStatus
import com.github.barteksc.pdfviewer.PDFView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * @desc: pdf-viewer
 */
class PdfFragment : Fragment() {

    // 多少页的pdf
    private var lastNum = 0
    //对文件的操作 滑到了第几页
    private var lastReadPNum = 0
    //全屏记录之前的页数
    private var lastReadPNumFullScreen  = 0

    /**
     * Created on first use in onCreateView, where it wraps the inflated layout, and every later
     * showStatus call acts on that wrapper.
     */
    private val mUiStatusController: UiStatus by lazy {
        UiStatus.create()
    }

    /**
     * The owner is the activity, so this fragment gets the same PdfViewModel instance as anything
     * else in the activity that scopes it the same way; the factory builds it with the
     * application.
     */
    private val mPdfViewModel by viewModels<PdfViewModel>({ requireActivity() }) {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return mUiStatusController.wrap(inflater.inflate(R.layout.fragment_pdf,container,false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册全屏事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        //刚加载时 处于空状态
        mUiStatusController.showStatus(4)
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and start again
        // with a new view.
        mPdfViewModel.pdfLiveData.observe(viewLifecycleOwner, {
            when(it){
                "empty"-> mUiStatusController.showStatus(4)
                "loading"-> mUiStatusController.showStatus(1)
                else -> {
                    // Any value other than the two markers is a path; when FileUtils yields no
                    // File for it, status 4 is shown, the same as for "empty".
                    val file: File? = FileUtils.getFileByPath(it)
                    if (file!=null){
                        mUiStatusController.showStatus(6)
                        // The served viewer releases itself when detached; onDetach recycles it too.
                        this@PdfFragment.view!!.findViewById<PDFView>(R.id.pdfView_new)
                            .fromFile(file).defaultPage(0)
                            .enableAnnotationRendering(true)
                            .onRender {
                                // After rendering, the view jumps to lastReadPNum, which overrides
                                // defaultPage(0) when an earlier page was read; on the first load
                                // lastReadPNum is still 0.
                                this@PdfFragment.view?.findViewById<PDFView>(R.id.pdfView_new)?.fitToWidth(lastReadPNum)
                            }
                            .onLoad {
                                // 页数
                                lastNum = it
                            }.onPageChange { page, _ ->
                                //滑到的当前页码
                                lastReadPNum = page
                            }.scrollHandle(VideoScrollHandle(requireContext()))
                            .load()
                    }else mUiStatusController.showStatus(4)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so the full-screen subscribers stop
        // receiving once the view is gone.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }


    /**
     * 进入横屏 记录当前进来的页数
     */
    @Subscribe(threadMode = ThreadMode.MAIN )
    fun enterFull(e: FullScreenEnterEvent){
        // Copied into its own field, so that page changes made while in full screen do not alter
        // the page restored in quitFull.
        lastReadPNumFullScreen = lastReadPNum
    }

    /**
     * 退出横屏 即使跳到之前的页数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFull(q : FullScreenQuitEvent){
        // Handler() binds to the main looper because the subscriber runs on MAIN; after the 100 ms
        // delay the view may be null, hence the safe calls.
        Handler().postDelayed({
            view?.findViewById<PDFView>(R.id.pdfView_new)?.fitToWidth(lastReadPNumFullScreen)
        },100)
    }

    override fun onDetach() {
        super.onDetach()
        // Only runs when a view is still present at detach; the viewer is recycled before a
        // garbage collection is requested.
        view?.findViewById<PDFView>(R.id.pdfView_new)?.let {
            it.recycle()
            try {
                // Above SDK 21 the request goes through Runtime, otherwise through System.gc; any
                // exception is ignored.
                if (Build.VERSION.SDK_INT > 21) {
                    Runtime.getRuntime().gc()
                } else {
                    System.gc()
                }
            } catch (e: Exception) {

            }
        }
    }
}
