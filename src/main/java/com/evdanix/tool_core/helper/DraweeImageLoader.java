/*
 * Helpers that hand images to Fresco's SimpleDraweeView and image pipeline. setImage and
 * setImageWithPlaceholder turn a String, Uri or Integer resource id into a URI. setResourceImage
 * loads a resource through a controller that autoplays animations. prefetchImage delivers a
 * decoded bitmap to a subscriber, and scaleDrawable resizes a BitmapDrawable. The methods keep no
 * shared state; each works on its arguments, and prefetchImage also uses the context from
 * AppContextHelper.
 */
package com.evdanix.tool_core.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * draweeview 加载辅助类
 * 
 */
public class DraweeImageLoader {
	/**
	 * 为imageview 加载数据
	 * 
	 * @param imageView
	 *            目标容器
	 * @param source
	 *            数据源
	 */
	public static void setImage(SimpleDraweeView imageView, Object source) {
		// A null source leaves the view untouched, and a source of any type other than String, Uri
		// or Integer is likewise ignored without error.
		if (source == null)
			return;
		if (source instanceof String) {
			try {
				// Any exception from parsing or setting the URI is swallowed, so a bad string is
				// silently ignored.
				imageView.setImageURI(Uri.parse((String) source));
			} catch (Exception e) {
			}
		} else if (source instanceof Uri) {
			imageView.setImageURI((Uri) source);
		} else if (source instanceof Integer) {
			try {
				imageView.setImageURI(Uri.parse("res:///" + source));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 为imageview 加载图片并可以设置占位图片
	 * 
	 * @param imageView
	 *            目标容器
	 * @param source
	 *            数据源
	 * @param placeHolder
	 *            占位图id
	 */
	public static void setImageWithPlaceholder(SimpleDraweeView imageView, Object source, int placeHolder) {
		// The placeholder is set before the null check, so it applies even when source is null and
		// nothing is loaded.
		imageView.getHierarchy().setPlaceholderImage(placeHolder);
		if (source == null)
			return;
		if (source instanceof String) {
			try {
				imageView.setImageURI(Uri.parse((String) source));
			} catch (Exception e) {
			}
		} else if (source instanceof Uri) {
			imageView.setImageURI((Uri) source);
		} else if (source instanceof Integer) {
			try {
				imageView.setImageURI(Uri.parse("res:///" + source));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 加载资源图片
	 * 
	 * @param imageView
	 *            目标容器
	 * @param resourceID
	 *            资源id
	 */
	public static void setResourceImage(SimpleDraweeView imageView, int resourceID) {
		Uri uri = Uri.parse("res:///" + resourceID);
		// This goes through a controller rather than setImageURI so that animated images start
		// playing on their own once loaded.
		imageView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
				.setUri(uri)
				.setAutoPlayAnimations(true)//自动播放
				.build());
	}

	/**
	 * 请求图片，结果交给回调
	 * 
	 * @param bitmapUrl
	 *            图片地址
	 */
	public static void prefetchImage(Uri bitmapUrl, com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber callBack) {
		// The request asks for progressive rendering, and the application context is passed to the
		// fetch as the caller context.
		com.facebook.imagepipeline.request.ImageRequest BimapRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(bitmapUrl).setProgressiveRenderingEnabled(true).build();
		// CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers the
		// result, so callBack must not assume it is on the main thread.
		com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(BimapRequest, AppContextHelper.getContext())
				.subscribe(callBack, com.facebook.common.executors.CallerThreadExecutor.getInstance());
	}

	/***
	 * 缩放Drawable的大小
	 */
	public static Drawable scaleDrawable(Drawable mDrawable, int w, int h) {
		if (mDrawable == null) {
			return null;
		}
		Bitmap newbmp = null;
		// Only a BitmapDrawable with a positive intrinsic size can be scaled. Any failure is
		// caught, and the result is null.
		try {
			int width = mDrawable.getIntrinsicWidth();
			int height = mDrawable.getIntrinsicHeight();
			Bitmap oldbmp = (((BitmapDrawable) mDrawable).getBitmap());
			Matrix matrix = new Matrix();
			// The scale factors map the intrinsic size onto w by h, e.g. a 200x100 drawable asked
			// for 50x50 gets factors 0.25 and 0.5.
			float scaleWidth = ((float) w / width);
			float scaleHeight = ((float) h / height);
			matrix.postScale(scaleWidth, scaleHeight);
			// The source rectangle is the intrinsic size, and filter=true smooths the scaled
			// pixels.
			newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new BitmapDrawable(newbmp);
	}
}
