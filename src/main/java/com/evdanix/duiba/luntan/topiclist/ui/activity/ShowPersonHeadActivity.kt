/*
 * Shows a user's avatar full screen. It reads the address from the intent extra "userHeadUrl" and
 * loads it into a zoomable PhotoDraweeView, or shows a bundled default picture when that extra is
 * missing. A long press on the loaded image offers to save it to storage. handleView sets up the
 * toolbar and fades in the header view. business stores the address and starts loading, and
 * loadHeadPic's Fresco listeners call loadSuccsess, which sizes the zoom view and only then
 * attaches the long-press that opens initDialog's save menu. userHeadUrl is the state that
 * loading, retrying and saving all read.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.Manifest
import android.graphics.drawable.Animatable
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.util.FileSaver
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.CustomPopWindow
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.ImageLoadUtils
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class ShowPersonHeadActivity : BaseActivity() {
    //标题
    private var toolbarTitle: TextView? = null

    val TAG: String = "ShowPersonHeadActivity"

    private var headView: View? = null
    /**
     * Set only in business from the intent. Null selects the packaged default picture in
     * loadHeadPic. The success, retry and save paths each pass it through
     * HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion again rather than storing the completed
     * form.
     */
    private var userHeadUrl: String? = null
    /**
     * 标题栏
     */
    private fun setToolBar() {
        // Clears the activity title so the toolbar's default title is empty and only the custom
        // title TextView below shows text.
        title = ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar) as Toolbar
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)


        toolbarTitle = findViewById(R.id.activity_mine_personhead_title_tv)
        toolbarTitle?.let {
            //设置标题
            it.text = "头像"
        }
        // The back icon is a drawee view given a drawn arrow instead of an image URI, and tapping
        // it finishes the activity.
        findViewById<SimpleDraweeView>(R.id.activity_show_person_head_back_icon)
            .setImageDrawable(createUpDrawable())
        findViewById<SimpleDraweeView>(R.id.activity_show_person_head_back_icon).setOnClickListener {
            finish()
        }
    }

    override fun click(view: View) {
    }

    private fun createUpDrawable(): DrawerArrowDrawable {
        val drawerArrowDrawable = DrawerArrowDrawable(this)
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        drawerArrowDrawable.color = -1
        // Progress 1 draws the drawable fully in its arrow shape rather than the three-bar menu
        // shape.
        drawerArrowDrawable.progress = 1f
        return drawerArrowDrawable
    }

    override fun business() {
        //设置头像
        userHeadUrl = intent.getStringExtra("userHeadUrl")
        loadHeadPic()
    }

    override fun setLayoutRes(): Int = R.layout.lt_activity_show_person_head

    /**
     * Only view setup happens here. The image is loaded from business, which first needs
     * userHeadUrl from the intent.
     */
    override fun handleView() {
        setToolBar()
        startAnimation()
    }

    /**
     * 头像动画
     */
    private fun startAnimation() {
        headView = findViewById(R.id.view)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200
        // With fillAfter false the view returns to its own alpha when the 200 ms fade-in ends, so
        // the animation does not leave it transparent.
        alphaAnimation.fillAfter = false
        headView?.startAnimation(alphaAnimation)
    }

    /**
     * 加载头像
     */
    private fun loadHeadPic() {
        // A missing extra shows the packaged default avatar and skips the network load. No
        // listener runs in that case, so loadSuccsess never attaches the long-press save.
        if (userHeadUrl == null) {
            FrescoApi.setImageURI(findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv) as SimpleDraweeView, FrescoApi.getUriByRes(R.drawable.lt_mine_head_default))
            XlogApi.d(TAG, "加载默认本地头像图片")
        } else {
            val trueUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(userHeadUrl)
            val progressBarDrawable = ProgressBarDrawable()
            // The negative literal is the two's-complement form of the opaque ARGB color
            // 0xFFFFCC00, used for the loading progress bar.
            progressBarDrawable.setColor(-0x3400)
            // Two URIs are passed. The first strips the "_sl." or "_sl2." marker from the
            // completed address, so ".../a_sl.jpg" becomes ".../a.jpg". The second is the
            // completed address unchanged.
            ImageLoadUtils.loadImage(this,
                    findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv),
                    ImageLoadUtils.getUri(trueUrl.replace("_sl.", ".").replace("_sl2.", ".")),
                    ImageLoadUtils.getUri(trueUrl),
                    -1,
                    -1,
                    null,
                    null,
                    false,
                    0,
                    0,
                    0,
                    ScalingUtils.ScaleType.FIT_CENTER,
                    progressBarDrawable,
                    object : com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                        // On success the decoded image info is forwarded so the zoom view can be
                        // sized and the save long-press enabled.
                        override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            loadSuccsess(imageInfo, findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(userHeadUrl))
                            XlogApi.d(TAG, "加载网络头像图片")
                        }

                        // On failure a new controller is built for the completed address alone,
                        // reusing the view's old controller. Its listener does the same
                        // loadSuccsess setup but has no failure handler, so a second failure is
                        // not handled further.
                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            val builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            //设置Uri
                            builder.setUri(ImageLoadUtils.getUri(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(userHeadUrl)))
                            //设置旧的控制器
                            builder.setOldController(findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv).controller)
                            //设置监听者
                            builder.setControllerListener(object : com.facebook.drawee.controller.BaseControllerListener<ImageInfo>() {
                                override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                                    super.onFinalImageSet(id, imageInfo, animatable)
                                    loadSuccsess(imageInfo, findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(userHeadUrl))
                                    XlogApi.d(TAG, "加载头像图片失败")
                                }
                            })
                            // Assigning the built controller to the view starts the new request.
                            findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv).controller = builder.build()
                        }
                    }
            )
        }
    }

    /**
     * Builds and shows a one-item popup. Choosing save requests storage permissions and, once they
     * are granted, copies the image out of the image loader's cache instead of downloading it
     * again.
     */
    fun initDialog() {
        CustomPopWindow(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                //展示ButtonItem，参数都依次对应
                .addItem("保存",
                        CustomPopWindow.ButtonColor.Blue,
                        CustomPopWindow.OnItemClickListener { which ->
                            RxPermissions(this)
                                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe { granted ->
                                        if (granted) {
                                            val imgUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(userHeadUrl)
                                            // The yyyyMMddHHmmss stamp gives a 14-digit name, so
                                            // two saves within the same second target the same
                                            // path.
                                            val fileName = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                                            val cacheFile = ImageLoadUtils.getCacheFile(ImageLoadUtils.getUri(imgUrl))
                                            // If the completed address has no cached file, the
                                            // save ends silently without any toast.
                                            if (cacheFile == null) {
                                                return@subscribe
                                            }
                                            val fileDestPath = (FileSaver.getSaveDir(this@ShowPersonHeadActivity)
                                                    + File.separator + fileName + ".jpg")
                                            val copy = FileSaver.copyFile(cacheFile.absolutePath,
                                                    fileDestPath, true)
                                            if (!copy) {
                                                Toast.makeText(this@ShowPersonHeadActivity, this@ShowPersonHeadActivity.getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_save_fail), Toast.LENGTH_LONG).show()
                                            } else {
                                                // The media-scanner broadcast for the new file lets
                                                // gallery apps index it.
                                                val localUri = Uri.fromFile(File(fileDestPath))// 主要发广播更新AlbumView
                                                this@ShowPersonHeadActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri))
                                                Toast.makeText(this@ShowPersonHeadActivity, this@ShowPersonHeadActivity.getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_already_save_to) + fileDestPath, Toast.LENGTH_LONG).show()
                                            }
                                        } else {
                                            // Oups permission denied
                                            if (ActivityCompat.shouldShowRequestPermissionRationale(this@ShowPersonHeadActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                // shouldShowRequestPermissionRationale is true after
                                                // an ordinary denial and false once the user chose
                                                // not to be asked again. That result picks between
                                                // these two messages.
                                                Toast.makeText(this@ShowPersonHeadActivity, "未能获取到相关读写权限", Toast.LENGTH_LONG).show()
                                            } else {
                                                Toast.makeText(this@ShowPersonHeadActivity, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    }
                        })
                .show()
    }

    /**
     * 加载成功并初始化图片缩放控件
     */
    internal fun loadSuccsess(imageInfo: ImageInfo?, imageView: PhotoDraweeView, url: String) {
        Log.e("loadNetImageByWH", "onFinalImageSet")
        // Without image info, nothing is sized and no long-press is attached, so the save menu
        // stays unreachable.
        if (imageInfo == null) {
            return
        }
        val width = imageInfo.width
        val height = imageInfo.height
        // Passes the decoded width and height, for example 640 by 480, to the zoom view.
        imageView.setImageSize(width, height)
        // The listener is attached again on every successful load. Returning false leaves the long
        // click unconsumed, as Android's View contract defines.
        imageView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                initDialog()
                return false
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
