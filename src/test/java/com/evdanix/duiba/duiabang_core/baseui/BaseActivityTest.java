package com.evdanix.duiba.duiabang_core.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.R;
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forum screen built on BaseActivity: its own layout inside the state layer, then its views and business. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ForumScreen extends BaseActivity {
        int started;

        @Override public int setLayoutRes() { return R.layout.duiabang_dialog; }
        @Override public void handleView() { ((TextView) findViewById(R.id.bangdialog_title_tv)).setText("帖子"); }
        @Override public void business() { started++; }
        @Override public void click(View view) { }
    }

    @Test
    public void screenShowsItsLayoutAndTheNoNetState() {
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).build(), null, false);
        ForumScreen screen = Robolectric.buildActivity(ForumScreen.class).setup().get();
        assertEquals(1, screen.started);
        assertEquals("帖子", ((TextView) screen.findViewById(R.id.bangdialog_title_tv)).getText().toString());

        screen.showEmpty(BaseSubstituteEnum.noNet, null);
        assertEquals(screen.getString(R.string.substitute_noNet),
                ((TextView) screen.findViewById(R.id.text_base_substitute)).getText().toString());
        screen.dismissEmpty();
        assertEquals(View.GONE, screen.findViewById(R.id.linearlayout_substitute).getVisibility());

        screen.showProgressDialog(null);
        assertNotNull(screen.getProgressDialog());
        screen.dismissProgressDialog();
        assertEquals(false, screen.getProgressDialog().isShowing());
    }
}
