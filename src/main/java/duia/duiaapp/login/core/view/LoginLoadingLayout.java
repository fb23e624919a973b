/*
 * ProgressFrameLayout subclass adding nothing; its two constructors allow creation from code and
 * XML inflation.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdanix.tool_core.view.ProgressFrameLayout;

/**
 * 登录页的加载层
 */
public class LoginLoadingLayout extends ProgressFrameLayout {

    public LoginLoadingLayout(Context context) {
        super(context);
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
