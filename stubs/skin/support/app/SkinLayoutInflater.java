/* Stand-in for skin-support's skin.support.app.SkinLayoutInflater (not served). */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
