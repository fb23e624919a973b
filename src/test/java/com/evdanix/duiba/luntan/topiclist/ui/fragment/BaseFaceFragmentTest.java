package com.evdanix.duiba.luntan.topiclist.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendPicAccFaceBaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The emoji panel of the post and reply editors: five pages of faces, a tapped face goes to the editor. */
@RunWith(RobolectricTestRunner.class)
public class BaseFaceFragmentTest {

    /** An editor as SendTopicActivity and ReplyTopicActivity are: it hands its face listener to the panel. */
    public static class Editor extends SendPicAccFaceBaseActivity implements FaceFragment.FaceClickListener {
        final List<String> faces = new ArrayList<>();

        @Override public int setLayoutRes() { return R.layout.lt_item_search_record; }
        @Override public void handleView() { }
        @Override public void business() { }
        @Override public void click(View view) { }
        @Override public FaceFragment.FaceClickListener getFaceFragmentListener() { return this; }
        @Override public void onFaceClick(SpannableString face) { faces.add(face.toString()); }
    }

    private static GridView gridOfPage(BaseFaceFragment panel, int page) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("facePageIndex") == page) {
                return f.getView().findViewById(R.id.face_frag_gv);
            }
        }
        throw new AssertionError("page " + page + " not made");
    }

    @Test
    public void pagesHoldTheFacesAndATapSendsItsName() {
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).build(), null, false);
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        BaseFaceFragment panel = new BaseFaceFragment();
        editor.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = panel.getView().findViewById(R.id.face_vp);
        assertEquals(5, pager.getAdapter().getCount());
        GridView first = gridOfPage(panel, 0);
        assertEquals(24, first.getAdapter().getCount());
        first.performItemClick(null, 2, 0);
        assertEquals("lt_emoji_003", editor.faces.get(0));

        // The last page holds what is left of the 103 faces: 97 to 103.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        GridView last = gridOfPage(panel, 4);
        assertEquals(7, last.getAdapter().getCount());
        last.performItemClick(null, 6, 0);
        assertEquals("lt_emoji_103", editor.faces.get(1));
    }
}
