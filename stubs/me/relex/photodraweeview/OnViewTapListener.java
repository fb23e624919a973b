/* Stand-in for me.relex.photodraweeview.OnViewTapListener of PhotoDraweeView (not served). */
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
