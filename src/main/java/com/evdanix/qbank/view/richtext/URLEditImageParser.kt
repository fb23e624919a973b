/*
 * Returns a URLDrawable at once, showing a placeholder, then loads the url with Glide on the io
 * scheduler. Back on the main thread it swaps the result into that drawable and sets the
 * EditText's text again, so the layout is measured with the new bounds. A width or height of 0
 * requests the original size. When loading fails, the placeholder is set again.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatEditText
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.evdanix.qbank.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * RichTextView内部数据基础逻辑
 */
class URLEditImageParser(private val mTextView: AppCompatEditText, private val mContext: Context, private val mWidth: Int, private val mHeight: Int) {

    /**
     * Color 0 means no tint is applied.
     */
    fun getDrawable(url: String): Drawable {
        return getDrawable(url, 0)
    }

    fun getDrawable(url: String, color: Int): Drawable {
        val defaultDraw = mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img)
        val urlDrawable = URLDrawable(defaultDraw, mWidth, mHeight, color)

        Observable.create<Drawable> { emitter ->
            val future = Glide.with(mContext)
                    .asDrawable().load(url).submit(
                            if (mWidth == 0) Target.SIZE_ORIGINAL else mWidth,
                            if (mHeight == 0) Target.SIZE_ORIGINAL else mHeight)
            // get() blocks the io thread until the load ends; a thrown failure ends the stream and
            // lands in onError.
            emitter.onNext(future.get())
            // Releases the Glide request once its result has been emitted.
            Glide.with(mContext).clear(future)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Drawable> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: Drawable) {
                        urlDrawable.setDrawable(t)
                        urlDrawable.invalidateSelf()
                        mTextView.invalidate()
                        val text = mTextView.text
                        // Setting the same text again makes the view lay out its image spans
                        // afresh, picking up the changed drawable bounds.
                        mTextView.setText(text)
                    }

                    override fun onError(e: Throwable) {
                        // On failure the wrapper goes back to the placeholder, with the tint and
                        // sizing rules applied again.
                        urlDrawable.setDrawable(mContext.resources.getDrawable(R.drawable.nqbank_richtext_default_img))
                    }

                    override fun onComplete() {

                    }
                })

        return urlDrawable
    }
}
