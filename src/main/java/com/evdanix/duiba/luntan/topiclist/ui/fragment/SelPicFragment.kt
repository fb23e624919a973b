/*
 * Builds and shows the set of pictures attached to a new forum topic, up to nine, each taken with
 * the camera or picked from the gallery. Picking starts at clickAddPicBt, which checks phone
 * validation through VerifyModel and then opens a camera/album popup; results come back through
 * onActivityResult. Each picture is downscaled, saved as a JPEG copy in the sendtopic_pic folder,
 * and added to sendPicEntitys just before a trailing "add" placeholder. formatPicNum then posts
 * the copy paths as a SelectPic event, and picGvOpration redraws the horizontal list. SelectPic
 * events are also received here, where showVerify codes update picSize or the camera-permission
 * flag.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.file.DirUtils
import com.evdanix.duiba.duiabang_core.utils.showConfirmDialog
import com.evdanix.duiba.duiabang_core.utils.getSdkVersion
import com.evdanix.duiba.duiabang_core.utils.hasPermissions
import com.evdanix.duiba.duiabang_core.view.CustomPopWindow
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicEntity
import com.evdanix.duiba.luntan.sendtopic.module.VerifyModel
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.FrescoUtils
import com.evdanix.library.duia_utils.StringUtils
import com.evdanix.library.duia_utils.ToastUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The shared state is sendPicEntitys plus picNum: the camera path is rebuilt from picNum in
 * onActivityResult, so picNum must not change between launching the camera and receiving its
 * result.
 */
class SelPicFragment : BaseFragment() {
    private var selPicListner: PicSelectListener? = null
    /**
     * True once the camera permission is not needed (below API 23) or is granted; ClickCameraBt
     * refuses to launch while it is false. It is set in business and by SelectPic events with
     * codes 10 and 5.
     */
    private var premission = false
    /**
     * Set by a successful AudioVerifyNotify; while true, clickAddPicBt skips the mobile-validation
     * prompt.
     */
    private var verifySuccess = false

    /**
     * Ordered list behind the adapter. Picture entries sit before one placeholder with empty
     * paths, and new pictures are inserted at size - 1. The placeholder is dropped only when nine
     * pictures fill the list.
     */
    val sendPicEntitys: ArrayList<SendPicEntity> = ArrayList()


    /**
     * Collects the saved-copy path (picCatePath) of each entry and skips empty ones, so the
     * placeholder adds nothing. Example: [picture A, picture B, placeholder] gives the two copy
     * paths of A and B.
     */
    fun getPicFilePaths(): ArrayList<String> {
        val filePaths = ArrayList<String>()
        for (sendPicEntity in sendPicEntitys) {
            val picCatPath = sendPicEntity.picCatePath
            if (!TextUtils.isEmpty(picCatPath))
                filePaths.add(picCatPath!!)
        }
        return filePaths
    }

    private var sendPicAdapter: TopicPicListAdapter? = null

    /**
     * Subfolder that holds both the raw camera capture and the compressed copies.
     */
    internal val mkdirName = "sendtopic_pic"
    /**
     * Counter used to name camera captures "photo<picNum>.jpg". It is incremented on each camera
     * launch and each gallery pick.
     */
    private var picNum: Int = 0
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Permission request code that doNext matches. It is separate from the activity-result codes
     * in the companion object, even though it shares the value 1 with RESULT_LOAD_IMAGE.
     */
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1
    val MAX_PIC_NUM = 9
    val mVerifyModel = VerifyModel()
    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_piclist
    }

    override fun handleView() {}

    /**
     * Requests the phone-validation state up front and records whether the camera can be used. It
     * then adds the placeholder, which later code needs because it indexes size - 1.
     */
    override fun business() {
        mVerifyModel.sendPicIsValidationPhoneNo(FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt())
        if ((getSdkVersion() >= Build.VERSION_CODES.M && !hasPermissions(mContext, permissions))) {
            //没有权限
        } else {
            premission = true
        }
        initPhtotoBt()
    }

    override fun click(v: View) {

    }

    fun clickAddPicBt() {

        // If the validation state has not been fetched yet, it is fetched first. On success this
        // method runs again; on failure a server-failure toast is shown.
        if (!VerifyModel.SEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE) {
            mVerifyModel.sendPicIsValidationPhoneNo(FrameHelper.getGroupId(ApplicationHelper.mAppContext).toInt(), { clickAddPicBt() },
                    { ToastUtils.show(ApplicationHelper.mAppContext, R.string.lt_link_server_failure_alert) })
            return
        }
        if (!verifySuccess) {//已经验证过没必要再验证
            // When mobile validation is required and not yet passed, a SelectPic event with
            // showVerify 2 is posted instead of opening the picker. verifySuccess, set by
            // receiveEvent, bypasses this check.
            if (VerifyModel.VALIDATA_MOBILE == 1) {
                val selectPic = SelectPic(ArrayList<String>())
                selectPic.showVerify = 2
                EventBus.getDefault().post(selectPic)

                return
            }
        }

        openPicSelDialog()
    }


    /**
     * While sendPicAdapter is null, installs a horizontal layout manager and a new
     * TopicPicListAdapter on the RecyclerView. Otherwise it notifies sendPicAdapter. Both branches
     * scroll to the last item, which is the placeholder unless nine pictures are present.
     */
    private fun picGvOpration() {
        if (sendPicEntitys != null) {
            if (sendPicAdapter == null) {
                val layoutManager = LinearLayoutManager(currentContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic).layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic).adapter = TopicPicListAdapter()
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)?.scrollToPosition(sendPicEntitys.size - 1)
            } else {
                sendPicAdapter?.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.lt_RecyclerView_pic)?.scrollToPosition(sendPicEntitys.size - 1)
            }
        }
    }

    fun initPhtotoBt() {
        // The placeholder has an empty picPath and picCatePath; its only content is the add-image
        // drawable.
        sendPicEntitys.add(sendPicEntitys.size, SendPicEntity("", "", R.drawable.lt_sendtopic_addimg))
        formatPicNum()
        picGvOpration()
    }

    /**
     * A size of MAX_PIC_NUM + 1 means nine pictures plus the placeholder, so the placeholder is
     * removed. The picture count is then size - 1 if the last entry is the placeholder, or size
     * otherwise. Example: three pictures plus placeholder gives size 4 and a count of 3, so three
     * copy paths are posted; ten entries shrink to nine pictures with a count of 9.
     */
    fun formatPicNum() {
        if (sendPicEntitys.size - 1 == MAX_PIC_NUM) {
            sendPicEntitys.removeAt(sendPicEntitys.size - 1)
        }
        val sendPicEntity = sendPicEntitys[sendPicEntitys.size - 1]
        val picCount: Int
        picCount = if (TextUtils.isEmpty(sendPicEntity.picPath)) {
            sendPicEntitys.size - 1
        } else {
            sendPicEntitys.size
        }

        if (picCount == 0) {
            EventBus.getDefault().post(SelectPic(ArrayList<String>()))
        } else
            EventBus.getDefault().post(SelectPic(getPicFilePaths()))
    }

    fun getPath(uri: Uri): String {
        var path: String
        if (uri.toString().contains("file://")) {
            path = uri.toString().substring(7)
        } else {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            // Content Uris are resolved through the DATA column. A null cursor, a missing column or
            // an empty result gives an empty path.
            val cursor = activity?.managedQuery(uri, projection, null, null, null)
            val column_index = cursor?.getColumnIndex(MediaStore.Images.Media.DATA) ?: -1
            path = if (cursor != null && column_index >= 0 && cursor.moveToFirst()) cursor.getString(column_index) ?: "" else ""
        }
        return path
    }

    fun setSelPicListner(selPicListner: PicSelectListener) {
        this.selPicListner = selPicListner
    }

    private fun openPicSelDialog() {
        // When hosted by SendTopicActivity, the emoji panel is hidden and the content editor loses
        // focus before the popup opens. Cancelling the popup restores that focus.
        if (activity is SendTopicActivity) {
            val sendTopicActivity = activity as SendTopicActivity?
            sendTopicActivity!!.hidenEmojiInputLayout()
            if (sendTopicActivity.contentEditTextHasFoucus()) {
                sendTopicActivity.clearContentEditTextFoucus()
            }
        }
        // The popup lists the camera item first and the album item second; each calls its own
        // handler.
        val customPopWindow = CustomPopWindow(activity).init().setCancelable(false).setCanceledOnTouchOutside(true).addItem("相机", CustomPopWindow.ButtonColor.Blue, object : CustomPopWindow.ItemClickListener {
            override fun onClick(position: Int) {
                ClickCameraBt()
            }
        }).addItem("相册", CustomPopWindow.ButtonColor.Blue, object : CustomPopWindow.ItemClickListener {
            override fun onClick(position: Int) {
                ClickPicsBt()
            }
        })

        customPopWindow.setOnCancelListener(object : CustomPopWindow.CancelListener {
            override fun onCancel() {
                if (activity is SendTopicActivity) {
                    (activity as SendTopicActivity).resumeContentFocus()
                }
            }
        })
        customPopWindow.show()
    }

    /**
     * The gallery path always goes through the storage-permission check first.
     */
    fun ClickPicsBt() {
        getStoragePermission()
    }


    /**
     * Last Uri returned by the gallery picker.
     */
    var uri: Uri? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Camera result. The capture path is rebuilt from the current picNum, the same name
        // ClickCameraBt passed to the camera app. A size of at most MAX_PIC_NUM includes the
        // placeholder, so size 9 still leaves room for the ninth picture.
        if (requestCode == TAKE_PICTURE) {//相机
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            if (this.sendPicEntitys.size <= MAX_PIC_NUM) {
                val picName = "photo$picNum"
                // Copy names use the current time to the second, for example 20240101120000.jpg.
                val picCateName = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                val picCaptureFilePath = DirUtils.getDirPath(currentContext, mkdirName) + picName + ".jpg"
                val picFile = File(picCaptureFilePath)
                if (picFile.exists()) {
                    val bitmap = imageZoom(picCaptureFilePath)
                    if (bitmap == null) {
                        ToastUtils.show(context, "获取照片失败")
                        return
                    }
                    val saved = saveBitmapToJPG(currentContext, bitmap, picCateName + ".jpg")
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                    if (!saved) {
                        ToastUtils.show(context, "获取照片失败")
                        return
                    }
                    // Each entity keeps the capture path as picPath and the compressed copy as
                    // picCatePath, and it is inserted just before the placeholder.
                    sendPicEntitys.add(this.sendPicEntitys.size - 1, SendPicEntity(picCaptureFilePath, DirUtils.getDirPath(currentContext, mkdirName) + picCateName + ".jpg", 0))

                    formatPicNum()
                    picGvOpration()
                } else {
                    ToastUtils.show(context, "获取照片失败")
                }
            }

        } else if (requestCode == RESULT_LOAD_IMAGE) {//相册
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            // Gallery result: with a Uri and room in the list, the Uri is stored and processed by
            // startPhotoZoom.
            if (data?.data != null) {//相册
                if (this.sendPicEntitys.size <= MAX_PIC_NUM) {
                    val picUri = data.data
                    if (picUri != null) {
                        this.uri = picUri
                        startPhotoZoom(picUri)
                    }
                }

            }
        }

    }

    /**
     * Decodes with sampling, then re-encodes at quality 100 into memory to measure the size in
     * whole KB. Above 800 KB, both sides are divided by the square root of the excess ratio, so
     * the area shrinks by that ratio. Example: 3200 KB gives a ratio of 4 and a root of 2, so
     * 1080x1440 becomes 540x720.
     */
    private fun imageZoom(imagPath: String): Bitmap {
        var bitmap = resizeImageFilePath(imagPath)
        //图片允许最大空间   单位：KB
        val maxSize = 800.0
        //将bitmap放至数组中，意在获得bitmap的大小（与实际读取的原文件要大）
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val b = bos.toByteArray()
        //将字节换成KB
        var mid = (b.size / 1024).toDouble()
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            val i = mid / maxSize
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            //（这样可以保证压缩后的图片与原图的比例相对应）
            bitmap = zoomImage(bitmap, bitmap.width / Math.sqrt(i), bitmap.height / Math.sqrt(i))
        }
        return bitmap
    }

    /**
     * 压缩图片
     */
    fun zoomImage(bgimage: Bitmap, newWidth: Double,
                  newHeight: Double): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.width.toFloat()
        // Scale factors are target over current size per axis, and createBitmap applies them with
        // filtering. Example: a width of 1080 with a target of 540 gives 0.5.
        val height = bgimage.height.toFloat()
        // 创建操作图片用的matrix对象
        val matrix = Matrix()
        // 计算宽高缩放率
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight)
        val bitmap = Bitmap.createBitmap(bgimage, 0, 0, width.toInt(),
                height.toInt(), matrix, true)
        return bitmap
    }

    //读取SD卡中的图片
    fun resizeImageFilePath(filePath: String): Bitmap {
        // The first decode reads only the bounds. inSampleSize is then the average of width/1080
        // and height/1920, using integer division, but only for widths above 1080. Example:
        // 4000x3000 gives (3 + 1) / 2 = 2, a half-size decode. BitmapFactory rounds values down to
        // a power of two and treats 0 like 1, so 1100x1000 gives (1 + 0) / 2 = 0 and a full-size
        // decode.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val oriWidth = options.outWidth
        val oriHeight = options.outHeight
        options.inDither = false
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inSampleSize = 1

        if (oriWidth > 0 && oriHeight > 0 && oriWidth > 1080) {
            options.inSampleSize = (oriWidth / 1080 + oriHeight / 1920) / 2
        }
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath, options)
    }

    /*
    *获取相册中的图片

     */
    private fun startPhotoZoom(uri: Uri?) {

        // Resolves the gallery Uri to a file path, checks that the file exists and decodes as an
        // image, and downscales it. It rejects results under 225 pixels on either side, saves a
        // copy, and inserts the entity before the placeholder.
        if (sendPicEntitys.size > 0 && uri != null) {
            picNum++
            val picCaptureFilePath = getPath(uri)
            val picFile = File(picCaptureFilePath)
            if (picFile.exists()) {//判断文件是否存在

                if (!checkIsImage(picCaptureFilePath)) {
                    ToastUtils.show(context, "照片格式不正确")
                    return
                }


                val picCateName = SimpleDateFormat("yyyyMMddHHmmss").format(Date())

                val photo = imageZoom(picCaptureFilePath)
                val height = photo.height
                val width = photo.width
                if (photo == null) {
                    ToastUtils.show(context, "获取照片失败")
                    return
                }
                // The 225-pixel minimum is checked on the downscaled bitmap, not on the original
                // file.
                if (height < 225 || width < 225) {
                    ToastUtils.show(context, "图片大小或尺寸不符合要求")
                    return
                }

                val saved = saveBitmapToJPG(currentContext, photo, picCateName + ".jpg")
                if (!photo.isRecycled) {
                    photo.recycle()
                }
                if (!saved) {
                    ToastUtils.show(context, "获取照片失败")
                    return
                }
                sendPicEntitys.add(this.sendPicEntitys.size - 1, SendPicEntity(picCaptureFilePath, DirUtils.getDirPath(currentContext, mkdirName) + picCateName + ".jpg", 0))

                formatPicNum()
                picGvOpration()

            } else {

                ToastUtils.show(context, "获取照片失败")
            }

        }
    }


    /**
     * Creates the folder when it is missing, appends ".jpg" only if the name does not already
     * contain it, and writes at quality 100. The context parameter is not read.
     */
    fun saveBitmapToJPG(context: Context?, bm: Bitmap, picName: String): Boolean {
        var f: File? = null
        try {
            if (!DirUtils.isDirExists(requireContext(), "" + DirUtils.getDirPath(requireContext(), mkdirName))) {
                DirUtils.makeDir(requireContext(), mkdirName)
            }
            if (!picName.contains(".jpg")) {
                f = File(DirUtils.getDirPath(currentContext, mkdirName), "$picName.jpg")
            } else {
                f = File(DirUtils.getDirPath(currentContext, mkdirName), picName)
            }
            if (!f.exists()) {
                f.createNewFile()
            }
            // Errors below are printed and the file is removed; the result tells callers whether
            // the copy was written, before they record the entity.
            val fOut = FileOutputStream(f)
            val written = bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut.flush()
            fOut.close()
            if (!written) {
                f.delete()
            }
            return written

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            f?.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            f?.delete()
        }
        return false

    }

    fun ClickCameraBt() {
        // Without camera permission, a SelectPic event with showVerify 8 is posted and nothing is
        // launched.
        if (!premission) {//没有相机权限
            val selectPic = SelectPic(ArrayList<String>())
            selectPic.showVerify = 8
            EventBus.getDefault().post(selectPic)
            return
        }

        picNum++
        val picName = "photo$picNum"
        DirUtils.ensureDir(DirUtils.getDirPath(currentContext, mkdirName))
        val picFile = File(DirUtils.getDirPath(currentContext, mkdirName) + picName + ".jpg")
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // From API 24, the output file is shared through a FileProvider whose authority is the
        // package name plus a fixed suffix, and read access is granted on the intent. Older
        // versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority: String = StringUtils.concat(context?.packageName, ".luntan.sel.pic.fileprovider")
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, authority, picFile))
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile))
        }
        startActivityForResult(takePictureIntent, TAKE_PICTURE)

    }

    /**
     * On successful verification, the add flow is retried if a user is logged in; otherwise a
     * login-dialog broadcast is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(audioVerifyNotify: AudioVerifyNotify) {
        if (audioVerifyNotify.isVerifySuccess) {
            verifySuccess = true
            if (AccountManager.getUserId() > 0) {//有登录
                clickAddPicBt()
            } else {
                LunTanBroadCastHelper().sendBroadShowLoginDialog(mContext)
            }
        }
    }

    /**
     * Picture size received from a SelectPic event with showVerify 12; it starts at 800.
     */
    var picSize = 800

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean: SelectPic) {
        // Only codes 12, 10 and 5 are handled here. Code 10 re-checks the camera permission and
        // launches the camera if it is granted; code 5 only updates the flag. Events this fragment
        // posts with codes 2, 8 and 11 match none of these.
        if (eventBean.showVerify == 12) {
            picSize = eventBean.picSize
        } else if (eventBean.showVerify == 10) {
            if (getSdkVersion() >= Build.VERSION_CODES.M && !hasPermissions(mContext, permissions)) {
                ToastUtils.show(context, R.string.lt_camera_quanxian)
            } else {
                premission = true
                ClickCameraBt()
            }

        } else if (eventBean.showVerify == 5) {
            if ((getSdkVersion() >= Build.VERSION_CODES.M && !hasPermissions(mContext, permissions))) {
            } else {
                premission = true
            }
        }

    }

    /**
     * @description 获取SD卡的写入权限
     */
    private fun getStoragePermission() {

        // ActivityCompat.requestPermissions sends the result to the activity, not this fragment;
        // doNext handles that request code and its grant array. If storage is already granted, the
        // image picker opens right away.
        if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE)
        }

    }

    /**
     * @description 动态请求权限
     */
    fun doNext(requestCode: Int, grantResults: IntArray) {
        // A grant opens the picker. On denial, shouldShowRequestPermissionRationale returning
        // false means the user chose not to be asked again, which gets a long toast; otherwise a
        // short toast is shown.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE)
            } else {
                //勾选了不再询问
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show()

                } else {
                    //只是单纯的禁止权限
                    ToastUtils.show(activity, "没有获取存储权限！")
                }
            }
        }
    }

    /**
     * @description 检查是否是图片
     */
    fun checkIsImage(pathName: String): Boolean {
        // A bounds-only decode sets outWidth and outHeight to -1 when the file cannot be decoded
        // as an image, so any other value counts as an image.
        var result = false
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(pathName, options)
        val width = options.outWidth
        val height = options.outHeight
        if (width != -1 && height != -1) {
            result = true
        }
        return result
    }

    /**
     * Binds sendPicEntitys directly, so every list change must be followed by a notify call.
     */
    inner class TopicPicListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val mView = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_sendtopic_pic, viewGroup, false)
            return ViewHolder(mView)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as ViewHolder)
            val sendPicEntity = sendPicEntitys[position]
            // An empty picPath marks the placeholder, which shows only the add icon. Picture rows
            // show the saved copy cropped to the view's layout size, along with a delete icon.
            if (TextUtils.isEmpty(sendPicEntity.picPath)) {
                viewHolder.lt_item_pic_delete.visibility = View.GONE
                viewHolder.simledraweeview_learnhome_recycle.visibility = View.GONE
                viewHolder.lt_item_pic_add.visibility = View.VISIBLE

            } else {
                viewHolder.lt_item_pic_delete.visibility = View.VISIBLE
                viewHolder.simledraweeview_learnhome_recycle.visibility = View.VISIBLE
                viewHolder.lt_item_pic_add.visibility = View.GONE
                viewHolder.simledraweeview_learnhome_recycle.scaleType = ImageView.ScaleType.CENTER_CROP
                FrescoApi.loadNetImageByWH(currentContext, viewHolder.simledraweeview_learnhome_recycle, FrescoUtils.getUriByFile(sendPicEntity.picCatePath), viewHolder.simledraweeview_learnhome_recycle.layoutParams.width, viewHolder.simledraweeview_learnhome_recycle.layoutParams.height, null, null, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP)
            }


            // Clicks are throttled to one per second. A click acts only on the placeholder: it
            // posts showVerify 11, then starts the add flow if a user is logged in, or sends a
            // login broadcast.
            RxView.clicks(viewHolder.contentView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(o: Any) {
                    if (sendPicEntitys == null || sendPicEntitys.size == 0) {
                        return
                    }
                    val sendPicEntity = sendPicEntitys[position]
                    if (!TextUtils.isEmpty(sendPicEntity.picPath)) {
                        return
                    }
                    val selectPic = SelectPic(ArrayList<String>())
                    selectPic.showVerify = 11
                    EventBus.getDefault().post(selectPic)
                    if (AccountManager.getUserId() > 0) {//有登录
                        clickAddPicBt()
                    } else {
                        LunTanBroadCastHelper().sendBroadShowLoginDialog(mContext)
                    }


                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
            RxView.clicks(viewHolder.lt_item_pic_delete).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(o: Any) {

                    showConfirmDialog(mContext as Context, getString(R.string.lt_topic_send_cancel), getString(R.string.lt_topic_send_picdelete_yes), getString(R.string.lt_topic_send_picdelete), false, {
                        // After a removal, if the last entry is a picture and fewer than nine
                        // remain, the placeholder is added back. Example: nine pictures with one
                        // deleted leaves eight and restores the add slot.
                        sendPicEntitys.removeAt(position)
                        val sendPicEntity = sendPicEntitys[sendPicEntitys.size - 1]
                        if (!TextUtils.isEmpty(sendPicEntity.picPath) && sendPicEntitys.size < MAX_PIC_NUM) {//最后一个是否有点击事件，没有则添加新的最后一个
                            sendPicEntitys.add(sendPicEntitys.size, SendPicEntity("", "", R.drawable.lt_sendtopic_addimg))
                        }
                        formatPicNum()
                        notifyDataSetChanged()
                    },{})
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
        }

        override fun getItemCount(): Int {
            return sendPicEntitys.size
        }

        /**
         * Each position gets its own view type, so a holder created for one position is reused
         * only at that same position.
         */
        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Holds the picture view, the add icon and the delete icon of one list item.
         */
        inner class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
            val simledraweeview_learnhome_recycle: SimpleDraweeView = contentView.findViewById(R.id.lt_item_pic)
            val lt_item_pic_add: SimpleDraweeView = contentView.findViewById(R.id.lt_item_pic_add)
            val lt_item_pic_delete: SimpleDraweeView = contentView.findViewById(R.id.lt_item_pic_delete)

        }
    }

    interface PicSelectListener {

    }

    companion object {

        /**
         * Activity-result codes: 0 for the camera capture and 1 for the gallery pick.
         */
        private val TAKE_PICTURE = 0
        private var RESULT_LOAD_IMAGE = 1
    }


}
