/* Stand-in for me.relex.photodraweeview.OnPhotoTapListener of PhotoDraweeView (not served). */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
