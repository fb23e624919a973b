/*
 * Builds a BaseOuterLayer over a dialog layout and switches it through the loading, no-network and
 * topic-empty states. For each state it checks what the progress bar, reload button, text and
 * submit button show, and then dismisses the state view. The reload callback receives the state
 * that was shown when its button was tapped.
 */
package com.evdanix.duiba.duiabang_core.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The forum screens' layer shows loading, no-network and empty states over the content, and reload asks again. */
@RunWith(RobolectricTestRunner.class)
public class BaseOuterLayerTest {

    @Test
    public void statesShowTheirTextAndReloadReportsTheState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the app starts Fresco, without its native code (not loadable on the JVM)
        Fresco.initialize(activity.getApplication(), ImagePipelineConfig.newBuilder(activity).build(), null, false);
        BaseOuterLayer layer = new BaseOuterLayer(activity, Robolectric.buildAttributeSet().build());
        // Any layout will do as the content here; only the state views are checked.
        layer.setContentView(activity, R.layout.duiabang_dialog);
        List<BaseSubstituteEnum> reloads = new ArrayList<>();

        // Loading shows the progress bar and keeps the reload button invisible.
        layer.showEmptyUi(BaseSubstituteEnum.loading, null);
        assertEquals(View.VISIBLE, layer.findViewById(R.id.progressBar_substitute).getVisibility());
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.btn_base_reload).getVisibility());

        // The callback is a Kotlin function value, so the Java lambda has to return Unit.INSTANCE.
        layer.showEmptyUi(BaseSubstituteEnum.noNet, s -> { reloads.add(s); return Unit.INSTANCE; });
        assertEquals(activity.getString(R.string.substitute_noNet),
                ((TextView) layer.findViewById(R.id.text_base_substitute)).getText().toString());
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.progressBar_substitute).getVisibility());
        // The tap hands the current state, noNet, to the callback, which stores it for the check
        // below.
        layer.findViewById(R.id.btn_base_reload).performClick();
        assertEquals(BaseSubstituteEnum.noNet, reloads.get(0));

        // topicEmpty, given a null callback, shows the submit button's text and leaves the reload
        // button invisible.
        layer.showEmptyUi(BaseSubstituteEnum.topicEmpty, null);
        assertEquals(activity.getString(R.string.substitute_submit),
                ((TextView) layer.findViewById(R.id.btn_base_submit)).getText().toString());
        assertEquals(View.INVISIBLE, layer.findViewById(R.id.btn_base_reload).getVisibility());

        layer.dismissEmptyUi();
        // Dismissing hides the whole state view with GONE, not INVISIBLE.
        assertEquals(View.GONE, layer.getViewEmpty().getVisibility());
    }
}
