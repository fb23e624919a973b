/*
 * Supplies drawables for images in rich text shown in a TextView: a URLDrawable holding a
 * placeholder is returned at once, while Glide loads the real image on an io thread. The loaded
 * image is swapped in on the main thread, and both the drawable and the TextView are invalidated
 * so the text redraws.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.bumptech.glide.Glide
import com.evdanix.qbank.R

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 富文本解析
 */
class URLImageParser(
    private val mTextView: TextView,
    private val mContext: Context,
    private val mWidth: Int,
    private val mHeight: Int
) {

    /**
     * 解析HTML中图片
     */
    fun getDrawable(url: String): Drawable {
        // Uses 0 as the background colour.
        return getDrawable(url, 0)
    }

    fun getDrawable(url: String, backColor: Int): Drawable {
        var defaultIconDraw = mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val urlDrawable = URLDrawable(defaultIconDraw, mWidth, mHeight, backColor)
        Observable.create(ObservableOnSubscribe<Drawable> {
            // A size of 0 requests the original image size (Int.MIN_VALUE)
            val futureTarget = Glide.with(mContext).asDrawable().load(url)
                .submit(if (mWidth == 0) Int.MIN_VALUE else mWidth, if (mHeight == 0) Int.MIN_VALUE else mHeight)
            // get() blocks until Glide finishes loading, which is why this runs on
            // Schedulers.io().
            it.onNext(futureTarget.get())
            // The target is cleared once its drawable has been emitted.
            Glide.with(mContext).clear(futureTarget)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Drawable> {
                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(drawable: Drawable) {

                    urlDrawable.setDrawable(drawable)
                    urlDrawable.invalidateSelf()
                    // The TextView is invalidated so its text is drawn again with the loaded
                    // image.
                    mTextView.invalidate()
                }

                // If the load throws, the placeholder is set again, with no invalidation.
                override fun onError(e: Throwable) {
                    urlDrawable.setDrawable(mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img))
                }
            })
        // Returned before loading ends, so the placeholder shows first.
        return urlDrawable
    }

}
