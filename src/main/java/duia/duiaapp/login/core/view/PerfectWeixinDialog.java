/*
 * Collects a WeChat ID in a dialog, checks its format on submit, and passes an accepted value to a
 * listener before saving it through PrivacyCheckHelper and closing. The listener is set only
 * through setOnInputWxFinishi, and without it the submit button does nothing.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;
import com.evdanix.tool_core.helper.ToastHelper;

import duia.duiaapp.login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 传入微信号dialog
 *
 */
public class PerfectWeixinDialog extends BaseDialogHelper implements View.OnClickListener {

    private EditText numberInput;
    private OnWeixinSubmitListener listener;

    public static PerfectWeixinDialog getInstance() {
        return new PerfectWeixinDialog();
    }

    public void setOnInputWxFinishi(final OnWxInputListener inputListener) {
        // Adapts the caller's OnWxInputListener into the submit listener, so onSubmit forwards the
        // text to onInputFinish.
        listener = inputListener::onInputFinish;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_perfect_weixin,parent,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        numberInput = (EditText) view.findViewById(R.id.et_getWeixin_number);

        TextView submitButton = (TextView) view.findViewById(R.id.tv_finish_register);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ( R.id.tv_finish_register == id){
            if (listener != null){
                // Input, with spaces removed, must be non-empty and must not both start with a
                // digit and contain a letter: 123456 and abc123 pass this check, while 1a2345 is
                // rejected with a toast.
                if (!TextUtils.isEmpty(getInputText()) && (!startsWithDigit(getInputText()) || !containsLetter(getInputText()))){
                    String firstChar = getInputText().substring(0, 1);
                    // Next it must not begin with - or _ and must be at least six characters long;
                    // a value starting with wxid in any letter case, such as wxid_ab12, is then
                    // refused with its own toast.
                    if (!TextUtils.isEmpty(getInputText())
                            && !firstChar.equalsIgnoreCase("-")
                            && !firstChar.equalsIgnoreCase("_")
                            && getInputText().length() >= 6) {
                        if (getInputText().substring(0,4).equalsIgnoreCase("wxid")){
                            ToastHelper.show("不支持原始微信号，请输入手机号");
                        }else{
                            // The listener is called before the number is saved and the dialog
                            // dismissed.
                            listener.onSubmit(getInputText());
                            PrivacyCheckHelper.saveWeixinNumber(getInputText());
                            dismiss();
                        }
                    }else {
                        ToastHelper.show("请输入正确的微信号");
                    }
                }else {
                    ToastHelper.show("请输入正确的微信号");
                }
            }
        }
    }

    /**
     * 判断字符串 是否含有字母
     */
    private boolean containsLetter(String str) {
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(str);
        return m.matches();
    }
    /**
     * Tests only the first character against a digit pattern; callers must pass a non-empty string
     * because charAt(0) is read.
     */
    public static boolean startsWithDigit(String str){
        if(!Pattern.compile("[0-9]*").matcher(str.charAt(0)+"").matches()){
            return false;
        }
        return true;
    }
    private String getInputText() {

        // Trimming and removing every space means inner spaces are ignored, so "ab c123" is
        // checked as abc123.
        return numberInput.getText().toString().trim().replaceAll(" ", "");
    }

    public interface OnWxInputListener {
        void onInputFinish(String wx);
    }

    public interface OnWeixinSubmitListener {
        void onSubmit(String weixin);
    }
}
