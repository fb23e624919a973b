/*
 * Sets up Fresco and loads images into SimpleDraweeView instances. initialize must run before any
 * load, because loading goes through Fresco's global controller builder. The long loadNetImageByWH
 * overload does the work. It turns a -1 width or height into the screen size minus the view's
 * margins, which getSimpleDraweeViewMargin reads. It then builds a hierarchy with the placeholder,
 * failure image, rounding and scale type, and a request that is resized only when both sizes are
 * positive. The shorter overload and the Uri helpers only feed it, and the object holds no state
 * of its own.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout

import com.evdanix.library.duia_utils.DensityUtils
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.image.ImageInfo

object FrescoApi: IFrescoApi {
    override fun initialize(context: Context) {
        // Java heap buffers and no native code: Fresco's native library does not load on this host
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false)
    }

    override fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri) {
        // Loads with the view's existing hierarchy and a null caller context; unlike
        // loadNetImageByWH, no resizing or rounding is applied here.
        simpleDraweeView.setImageURI(uri, null)
    }

    /**
     * 根据资源 ID 得到 Uri
     *
     * @param res 资源 ID
     * @return 该资源 ID 的 Uri
     */
    override fun getUriByRes(res: Int): Uri = Uri.parse("res:///$res")

    /**
     * Uri.parse does not validate the string, so a malformed URL only fails later, when Fresco
     * tries to fetch it.
     */
    override fun getUriByNetUrl(url: String):Uri = Uri.parse(url)

    /**
     * 加载图片
     * @param context
     * @param simpleDraweeView         ：Fresco.initialize(this); 需要在application中调用
     * @param uri                      ：图片地址
     * @param width                    ：宽
     * @param height                   ：高
     * @param placeholderImage         ：占位图
     * @param failureImage             ：请求失败时显示的图片
     * @param isCircle                 ：圆形！
     * @param roundedCornerRadius      ：每一个角的半径
     * @param borderWidth              ：边框宽度
     * @param borderColor              ：边框颜色
     * @param scaleType                ：缩放类型
     */
    fun loadNetImageByWH(context: Context?,
                         simpleDraweeView: SimpleDraweeView, uri: Uri, width: Int?, height: Int?,
                         placeholderImage: Drawable?, failureImage: Drawable?, isCircle: Boolean,
                         roundedCornerRadius: Int, borderWidth: Int, borderColor: Int, scaleType: ScalingUtils.ScaleType) {

        // Delegates with no low-resolution Uri and no controller listener.
        loadNetImageByWH(context,
                simpleDraweeView, uri,null, width, height,
                placeholderImage, failureImage, isCircle,
                roundedCornerRadius, borderWidth, borderColor, scaleType,null)

    }


    fun loadNetImageByWH(context: Context?,
                         simpleDraweeView: SimpleDraweeView, uri: Uri, lowUri:Uri?, width: Int?, height: Int?,
                         placeholderImage: Drawable?, failureImage: Drawable?, isCircle: Boolean,
                         roundedCornerRadius: Int, borderWidth: Int, borderColor: Int, scaleType: ScalingUtils.ScaleType, controllerListener: ControllerListener<ImageInfo>?) {

        // When both sizes are -2 the method returns at once, so nothing is loaded and the view
        // keeps whatever hierarchy and controller it already had.
        if (width == -2 && height == -2) {
            return
        }

        // -1 表示占满屏幕宽/高，再减去对应的 margin
        val mWidth: Int? =
        if (width == -1) {
            // Example: on a 1080-wide screen with 16 left and 16 right margin, mWidth is 1080 - 16
            // - 16 = 1048; with null layout params the margins are 0 and mWidth is the full screen
            // width.
            val margin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            DensityUtils.getScreenWidth(context) - margin[0] - margin[2]
        } else {
            width
        }

        val mHeight: Int? = if (height == -1) {
            val margin = getSimpleDraweeViewMargin(simpleDraweeView.layoutParams)
            // Indexes 1 and 3 of the margin array are the top and bottom margins.
            DensityUtils.getScreenHeight(context) - margin[1] - margin[3]
        } else {
            height
        }

        // Border, circle and corner radius all go on one RoundingParams; a borderWidth of 0 gives
        // a zero-width border.
        val roundingParams = RoundingParams().apply {
            setBorder(borderColor, borderWidth.toFloat())
            setRoundAsCircle(isCircle)
            setCornersRadius(roundedCornerRadius.toFloat())
        }



        // context must be non-null here despite its nullable type: a null context throws
        // NullPointerException at this point, after the size work and before the view is touched.
        val hierarchy = GenericDraweeHierarchyBuilder(context!!.resources)
                .setFadeDuration(100)
                .setPlaceholderImage(placeholderImage)
                .setFailureImage(failureImage)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(scaleType)
                .build()

        val controller = Fresco.newDraweeControllerBuilder()
        // A missing, 0 or negative size in either dimension loads the image without resize
        // options. Otherwise both values are used as the decode size.
        var request = if (mWidth == null || mHeight == null || mWidth <= 0 || mHeight <= 0)
            com.facebook.imagepipeline.request.ImageRequest.fromUri(uri)
        else {
            val resizeOptions = com.facebook.imagepipeline.common.ResizeOptions(mWidth!!, mHeight!!)
            com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions)
                    .build()
        }
        // ImageRequest.fromUri yields null for a null lowUri, so a low-resolution request is set
        // only when lowUri is given; Fresco shows it until the main image arrives.
        com.facebook.imagepipeline.request.ImageRequest.fromUri(lowUri)?.let { controller.setLowResImageRequest(it) }//指定低精度缩略图的请求
        controller.setImageRequest(request)
        // Passing the view's current controller lets the builder reuse it instead of always
        // creating a new one.
        controller.setOldController(simpleDraweeView.controller)
        // A null listener is accepted and means no callbacks.
        controller.setControllerListener(controllerListener)
        // The hierarchy is replaced before the new controller is attached, so each call discards
        // the view's earlier placeholder, rounding and scale settings.
        simpleDraweeView.hierarchy = hierarchy
        simpleDraweeView.controller = controller.build()


    }

    /**
     * 得到 view 的 margin 值
     *
     * @param layoutParams 布局参数
     * @return 带有 margin 值的 int 数组
     */
    fun getSimpleDraweeViewMargin(layoutParams: ViewGroup.LayoutParams?): IntArray {
        //left,top,right,bottom
        val MARGINS = IntArray(4)
        // Null layout params give all-zero margins.
        if (layoutParams == null) {
            MARGINS[0] = 0
            MARGINS[1] = 0
            MARGINS[2] = 0
            MARGINS[3] = 0
            return MARGINS
        }
        // Each listed LayoutParams type is read the same way, into left, top, right, bottom order.
        if (layoutParams is LinearLayout.LayoutParams) {
            val params = layoutParams
            MARGINS[0] = params.leftMargin
            MARGINS[1] = params.topMargin
            MARGINS[2] = params.rightMargin
            MARGINS[3] = params.bottomMargin
        } else if (layoutParams is RelativeLayout.LayoutParams) {
            val params = layoutParams
            MARGINS[0] = params.leftMargin
            MARGINS[1] = params.topMargin
            MARGINS[2] = params.rightMargin
            MARGINS[3] = params.bottomMargin
        } else if (layoutParams is FrameLayout.LayoutParams) {
            val params = layoutParams
            MARGINS[0] = params.leftMargin
            MARGINS[1] = params.topMargin
            MARGINS[2] = params.rightMargin
            MARGINS[3] = params.bottomMargin
        } else if (layoutParams is TableLayout.LayoutParams) {
            val params = layoutParams
            MARGINS[0] = params.leftMargin
            MARGINS[1] = params.topMargin
            MARGINS[2] = params.rightMargin
            MARGINS[3] = params.bottomMargin
        } else {
            // Any other LayoutParams type yields zeros, so a -1 size in loadNetImageByWH then uses
            // the full screen dimension.
            MARGINS[0] = 0
            MARGINS[1] = 0
            MARGINS[2] = 0
            MARGINS[3] = 0
        }
        return MARGINS
    }

}
