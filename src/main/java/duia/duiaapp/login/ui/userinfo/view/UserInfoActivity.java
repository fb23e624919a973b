/*
 * Builds a single TextView in code, with no layout, and shows the stored user's name and mobile on
 * two lines.
 */
package duia.duiaapp.login.ui.userinfo.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The signed-in user's profile: name and mobile.
 */
public class UserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoEntity user = LoginUserInfoHelper.getInstance().getUserInfo();
        TextView text = new TextView(this);
        // With no stored user the text is empty; a null name or mobile prints as the word null
        // through string concatenation.
        text.setText(user == null ? "" : user.getUsername() + "\n" + user.mobile);
        setContentView(text);
    }
}
