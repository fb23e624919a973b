/*
 * Loads an image into a SimpleDraweeView through the Fresco pipeline. The basic loadImage
 * configures the view's hierarchy (placeholder, failure image, circle or rounded corners with an
 * optional border) and attaches a controller whose request is decoded down to the given size. The
 * other overloads call it first, then adjust the hierarchy and attach a new controller that adds a
 * low-res request, a listener, or both. A null drawable or a zero radius leaves whatever the
 * hierarchy already had, so earlier settings on a reused view remain. getCacheFile looks in the
 * main disk cache using the default encoded-image key for the Uri.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Fresco 加载图片：按宽高缩放，占位图和失败图，圆形或圆角，可带边框
 */
public class ImageLoadUtils {

    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                 Drawable placeholder, Drawable failure, boolean circle,
                                 int radius, int borderWidth, int borderColor) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure);
        }
        // Circle takes precedence over radius. With circle true and radius 8 the image is a
        // circle; with circle false and radius 8 the corners are rounded by 8 px. With circle
        // false and radius 0, the hierarchy's rounding is left unchanged.
        RoundingParams rounding = circle ? RoundingParams.asCircle()
                : radius > 0 ? RoundingParams.fromCornersRadius(radius) : null;
        if (rounding != null) {
            // The border is applied only together with rounding, so with neither circle nor a
            // radius, borderWidth and borderColor have no effect.
            if (borderWidth > 0) {
                rounding.setBorder(borderColor, borderWidth);
            }
            hierarchy.setRoundingParams(rounding);
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing is requested only when both sides are positive; for example, 200 by 0 decodes
        // at full size. ResizeOptions lets the pipeline downsample large images before they reach
        // memory.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one, which matters when views are recycled in lists.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build());
    }

    /**
     * lowResUri is shown while uri loads; the listener hears when the image is set or fails.
     */
    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, Uri lowResUri, int width, int height,
                                 Drawable placeholder, Drawable failure, boolean circle,
                                 int radius, int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                                 Drawable progressBar, ControllerListener<ImageInfo> listener) {
        // The basic overload runs first so the placeholder, failure image and rounding are in
        // place. The controller built below then takes over from the one it attached.
        loadImage(context, view, uri, width, height, placeholder, failure, circle, radius, borderWidth, borderColor);
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        if (progressBar != null) {
            hierarchy.setProgressBarImage(progressBar);
        }
        // The request is rebuilt with the same resize rule because this overload attaches its own
        // controller, which carries the low-res request and the listener.
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setLowResImageRequest(lowResUri == null ? null : ImageRequest.fromUri(lowResUri))
                .setImageRequest(request.build())
                .setControllerListener(listener)
                .build());
    }

    public static void loadImage(Context context, SimpleDraweeView view, Uri uri) {
        // Zeros and nulls mean no resize, no placeholder or failure image, no rounding and no
        // border are set. Anything already on the hierarchy stays.
        loadImage(context, view, uri, 0, 0, null, null, false, 0, 0, 0);
    }

    /** Like loadImage, with the image's scale type and a listener that hears when it is set or fails. */
    public static void loadImageWithOptions(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                            Drawable placeholder, Drawable failure, boolean circle, int radius,
                                            int borderWidth, int borderColor, ScalingUtils.ScaleType scaleType,
                                            ControllerListener<? super ImageInfo> listener) {
        // Follows the same pattern as the low-res overload but without a low-res image or a
        // progress bar. The listener may be typed for any supertype of ImageInfo.
        loadImage(context, view, uri, width, height, placeholder, failure, circle, radius, borderWidth, borderColor);
        if (scaleType != null) {
            view.getHierarchy().setActualImageScaleType(scaleType);
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .setControllerListener(listener)
                .build());
    }

    public static Uri getUri(String path) {
        return UriUtils.getUri(path);
    }

    /** The image's file in Fresco's disk cache, or null when it is not cached. */
    public static File getCacheFile(Uri uri) {
        // Builds the key the way the pipeline keys encoded images by default, so an image loaded
        // earlier from the same Uri can be found on disk.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        // The file cache may return null or a resource that is not file-backed; both cases return
        // null here.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }
}
