/*
 * Asks in a dialog whether the user wants a custom study plan and reports the answer through a
 * listener. setOnIsNeedCustom wraps the caller's OnNeedCustomListener so that the decline button
 * calls onNotNeedCustom and the confirm button calls onNeedCustom. Either button then closes the
 * dialog, even when no listener was set.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * 确定是否传入推荐人Dialog
 *
 */
public class RecommendDialog extends BaseDialogHelper implements View.OnClickListener {

    private OnRecommendListener listener;

    public static RecommendDialog getInstance() {
        return new RecommendDialog();
    }

    /** 推荐定制学习计划：确认即要定制，不用即不定制 */
    public void setOnIsNeedCustom(final OnNeedCustomListener needCustomListener) {
        // Replaces any earlier listener; the needCustomListener passed in must not be null, since
        // each button calls it directly.
        listener = new OnRecommendListener() {
            @Override
            public void onDecline() {
                needCustomListener.onNotNeedCustom();
            }

            @Override
            public void onConfirm() {
                needCustomListener.onNeedCustom();
            }
        };
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.dialog_recommend,parent,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        TextView doNotuse = (TextView) view.findViewById(R.id.tv_recommend_donot);

        TextView ok = (TextView) view.findViewById(R.id.tv_recommend_ok);

        doNotuse.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch runs the listener before dismiss, so the callback happens while the dialog
        // is still showing.
        int id = v.getId();
        if (id == R.id.tv_recommend_donot) {
            if (listener != null){
                listener.onDecline();
            }
            dismiss();
        } else if (id == R.id.tv_recommend_ok) {
            if (listener != null){
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface OnNeedCustomListener {
        void onNeedCustom();

        void onNotNeedCustom();
    }

    public interface OnRecommendListener{
        void onDecline();
        void onConfirm();
    }
}
