/*
 * Delivers a lecture PDF as a local file path through pdfLiveData, which holds "loading", "empty"
 * or the path itself. Files are cached under a path built from the three ids and an MD5 of the
 * URL, so a cached copy is reused without any network request. Downloads use a separate Retrofit
 * client with 10-second timeouts and the RequestInspector interceptor. Results are set with
 * setValue, so loadPdf must run on the main thread.
 */
package com.evdanix.duiavideomodule.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.evdanix.duiavideomiddle.net.UrlManager
import com.evdanix.duiavideomiddle.net.VideoApiService
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.utils.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class PdfViewModel(application: Application) : AndroidViewModel(application) {
    private val result = MediatorLiveData<String>()

    val pdfLiveData: LiveData<String> = result

    fun loadPdf(courseId: Int, chapterId: Int, lectureId: Int, pdfUrl: String) {
        result.value = "loading"
        // Any zero id or a blank URL reports "empty" at once, without touching the disk or the
        // network.
        if (courseId == 0 || chapterId == 0 || lectureId == 0 || pdfUrl.isBlank()) {
            result.value = "empty"
        } else {
            val uniquePdfPath = getUniquePdfPath(courseId, chapterId, lectureId, pdfUrl)
            if (com.blankj.utilcode.util.FileUtils.isFileExists(uniquePdfPath)) {
                result.value = uniquePdfPath
            } else {
                val builder = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                builder.addInterceptor(RequestInspector())
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://ketang.api.example/")
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                val url = UrlManager.run { pdfUrl.toPdfUrl() }
                // The body is written to a ".tmp" file and then renamed, so the final path holds
                // only a completely written file. A failed write or rename maps to false, which is
                // reported as "empty".
                retrofit.create(VideoApiService::class.java).downloadFile(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map { responseBody -> FileIOUtils.writeFileFromIS("$uniquePdfPath.tmp", responseBody.byteStream())
                            && java.io.File("$uniquePdfPath.tmp").renameTo(java.io.File(uniquePdfPath)) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ writtenToDisk ->
                        if (writtenToDisk) {
                            result.value = uniquePdfPath
                        } else {
                            result.value = "empty"
                        }
                    }, {
                        result.value = "empty"
                    })
            }
        }
    }

    /**
     * Example: ids 5, 7 and 9 give ROOT_PATH + "pdf/5/7/9/" + the MD5 hex digest of pdfUrl, so a
     * different URL for the same lecture gets its own file.
     */
    private fun getUniquePdfPath(courseId: Int, chapterId: Int, lectureId: Int, pdfUrl: String): String {
        return "${FileUtils.ROOT_PATH}pdf/$courseId/$chapterId/$lectureId/${EncryptUtils.encryptMD5ToString(pdfUrl)}"
    }
}
