package duia.living.sdk.record.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The replay room's chat panel; its right view holds the bottom menu's guide prompts.
 */
public class DuiaRecordChatView extends FrameLayout {

    private final View rightView;

    public DuiaRecordChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightView = this;
    }

    public View getRightView() {
        return rightView;
    }
}
