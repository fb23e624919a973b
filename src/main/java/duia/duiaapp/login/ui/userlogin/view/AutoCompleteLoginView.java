/*
 * An edit text that adds nothing to AppCompatEditText, and both of its constructors only pass
 * their arguments on.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 登录页输入框
 */
public class AutoCompleteLoginView extends AppCompatEditText {

    public AutoCompleteLoginView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so the view can be declared in XML.
     */
    public AutoCompleteLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
