/*
 * A rounded message dialog with an optional title, message, and up to two text buttons. Callers
 * set texts and listeners first, then show it. onCreate reads those fields once in initViews to
 * decide what is visible, and sets the window width to a share of the screen.
 */
package com.evdanix.qbank.ui.recite.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.qbank.R;

public class ReciteMessageDialog extends AlertDialog{

    private Context context;
    private TextView positiveButton;
    private TextView negativeButton;
    private View dividerView;
    private TextView messageView;
    private TextView titleView;
    private String titleText;
    private String messageText;
    private String positiveText;
    private String negativeText;
    private ButtonClickListener positiveListener;
    private ButtonClickListener negativeListener;

    /**
     * A color resource id, not a color value; initViews resolves it through the context when the
     * negative button is shown.
     */
    private int negativeTextColor = R.color.qbank_c_666666;

    public ReciteMessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qbank_message_dialog);

        initViews();
    }

    /**
     * Runs only from onCreate, so setTitleText and the action setters take effect only if called
     * before the dialog is first shown.
     */
    private void initViews() {
        titleView = findViewById(R.id.qbank_dialog_tv_title);
        messageView = findViewById(R.id.qbank_dialog_tv_message);
        dividerView = findViewById(R.id.qbank_dialog_line);
        negativeButton = findViewById(R.id.qbank_dialog_tv_negative);
        positiveButton = findViewById(R.id.qbank_dialog_tv_positive);

        // An empty or null title hides the title row entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
        }

        // The divider between the buttons appears only when both buttons have text; with one
        // button it would split nothing.
        if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText)) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so a listener that opens another dialog does not
                    // find this one still on screen.
                    ReciteMessageDialog.this.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(ReciteMessageDialog.this);
                    }
                }
            });
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setTextColor(context.getResources().getColor(negativeTextColor));
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReciteMessageDialog.this.dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(ReciteMessageDialog.this);
                    }
                }
            });
        }

        Window window = getWindow();
        // Replaces the default window background with an empty drawable, so only the layout's own
        // background is drawn.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 85% of the screen width; for example, on a 1080-pixel-wide display it
        // is cast down to 918 pixels.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        window.setAttributes(lp);
    }


    public void setTitleText(String title) {
        this.titleText = title;
    }

    public void setPositiveAction(String text, ButtonClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public void setNegativeAction(String text, ButtonClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
    }


    /**
     * Receives the dialog itself, which is already dismissed by the time onClick runs.
     */
    public interface ButtonClickListener {
        void onClick(DialogInterface dialog);
    }
}
