/*
 * Drives the onboarding pickers that PopWindowFactory.Companion builds as DialogFragments. Each
 * test makes a PopWindowBean from a title and option names, shows the dialog on a Robolectric
 * activity, then taps views and checks what reached the callback. The field picked collects
 * indexes from the sku and profession pickers, while the address picker reports through an
 * OnPopClickListener. Two tests recreate the activity to check that a restored dialog still holds
 * its options. An idle of the main looper follows each show and each click, because fragment
 * commits and dismissals run as posted work.
 */
package com.evdanix.guide.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideInfoBean.GuidePopOptionBean;
import com.evdanix.guide.bean.PopWindowBean;
import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The onboarding pickers show the options they are given and report the one the user taps. */
@RunWith(RobolectricTestRunner.class)
public class GuidePickerTest {

    /**
     * Holds the indexes passed to the pick callback through picked::add; JUnit builds a fresh
     * instance for each test method, so every test starts with an empty list.
     */
    private final List<Integer> picked = new ArrayList<>();
    private AppCompatActivity activity;

    /**
     * Runs before every test, so Fresco is set up again and a new AppCompatActivity, whose support
     * fragment manager hosts the dialogs, is made each time.
     */
    @Before
    public void setUp() {
        // as the app starts Fresco, without its native code (not loadable on the JVM)
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).build(), null, false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Each option gets a picture path built as guide/<name>.png, so option 初级会计 gets
     * guide/初级会计.png; the icon path and the string Choose are the same in every bean.
     */
    private PopWindowBean<GuidePopOptionBean> bean(String title, String... options) {
        List<GuidePopOptionBean> list = new ArrayList<>();
        for (String option : options) list.add(new GuidePopOptionBean(option, "guide/" + option + ".png"));
        return new PopWindowBean<>("guide/icon.png", title, "Choose", list);
    }

    /**
     * Shows the fragment under tag guide and idles the looper so the commit runs; getDialog would
     * return null before that.
     */
    private Dialog show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "guide");
        ShadowLooper.idleMainLooper();
        return fragment.getDialog();
    }

    @Test
    public void skuPickerShowsSubjectsAndReportsTheTappedOne() {
        Dialog dialog = show(PopWindowFactory.Companion.showSku(bean("你想考哪个科目？", "初级会计", "中级会计", "注册会计师"), picked::add));
        assertEquals("你想考哪个科目？", ((TextView) dialog.findViewById(R.id.tv_cn_desc)).getText().toString());
        RecyclerView rv = dialog.findViewById(R.id.rv_category);
        // The list is measured at 1000 wide and up to 2000 tall, then laid out by hand, so its
        // children exist for the count and child lookups below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        assertEquals(3, rv.getChildCount());
        assertEquals("中级会计", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_option)).getText().toString());

        // Tapping the third row must report index 2 and close the dialog.
        rv.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(2), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skuPickerKeepsItsSubjectsWhenTheScreenTurns() {
        ActivityController<AppCompatActivity> turning = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PopWindowFactory.Companion.showSku(bean("你想考哪个科目？", "初级会计", "中级会计"), picked::add)
                .show(turning.get().getSupportFragmentManager(), "guide");
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity, so the dialog found by tag afterwards
        // belongs to the restored fragment and not the one shown; its adapter must still count
        // both options.
        turning.recreate();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) turning.get().getSupportFragmentManager().findFragmentByTag("guide")).getDialog();
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.rv_category)).getAdapter().getItemCount());
    }

    @Test
    public void professionPickerShowsProfessionsAndReportsTheTappedOne() {
        DialogFragment picker = PopWindowFactory.Companion.showProfession(bean("你的身份是？", "在校学生", "在职人员"), picked::add);
        Dialog dialog = show(picker);
        LinearLayout container = dialog.findViewById(R.id.ll_container);
        assertEquals(2, container.getChildCount());
        assertEquals("在职人员", ((TextView) container.getChildAt(1).findViewById(R.id.text_university)).getText().toString());

        container.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(0), picked);
        // This picker is checked through a null getDialog, which holds once the fragment has been
        // dismissed and its dialog released.
        assertNull(picker.getDialog());
    }

    @Test
    public void professionPickerKeepsItsProfessionsWhenTheScreenTurns() {
        ActivityController<AppCompatActivity> turning = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PopWindowFactory.Companion.showProfession(bean("你的身份是？", "在校学生", "在职人员"), picked::add)
                .show(turning.get().getSupportFragmentManager(), "guide");
        ShadowLooper.idleMainLooper();
        turning.recreate();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) turning.get().getSupportFragmentManager().findFragmentByTag("guide")).getDialog();
        LinearLayout container = dialog.findViewById(R.id.ll_container);
        assertEquals("在职人员", ((TextView) container.getChildAt(1).findViewById(R.id.text_university)).getText().toString());
    }

    @Test
    public void addressPickerReportsTheRegionPickedOnTheWheels() {
        List<String> region = new ArrayList<>();
        OnPopClickListener listener = new OnPopClickListener() {
            // Each callback tags its value, so the check can see both the order of the reports and
            // which level each part came through: area on primary, city on secondary, province on
            // tertiary.
            @Override public void onPrimaryClick(String item) { region.add("area:" + item); }
            @Override public void onSecondaryClick(String item) { region.add("city:" + item); }
            @Override public void onTertiaryClick(String item) { region.add("province:" + item); }
        };
        // The bean's three options act as province, city and area, and the third, 海淀区, fills the
        // area label.
        Dialog dialog = show(PopWindowFactory.Companion.showAddress(bean("你在哪里？", "北京市", "北京市", "海淀区"), listener));
        assertEquals("海淀区", ((TextView) dialog.findViewById(R.id.area)).getText().toString());

        // Tapping the edit view opens the wheels. The first confirm only copies the wheel choice
        // into the labels and hides the wheels; it reports nothing.
        dialog.findViewById(R.id.location_edit).performClick();
        WheelAreaPicker wheels = dialog.findViewById(R.id.area_picker);
        assertEquals(View.VISIBLE, wheels.getVisibility());
        wheels.setSelectedArea("广东省", "深圳市", "南山区");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("深圳市", ((TextView) dialog.findViewById(R.id.city)).getText().toString());
        assertEquals(View.GONE, wheels.getVisibility());

        // A second confirm, with the wheels hidden, reports province, city and area in that order
        // and closes the dialog.
        dialog.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("province:广东省", "city:深圳市", "area:南山区"), region);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addressPickerWithNoRegionReportsEmpty() {
        List<String> region = new ArrayList<>();
        OnPopClickListener listener = new OnPopClickListener() {
            @Override public void onPrimaryClick(String item) { region.add(item); }
            @Override public void onSecondaryClick(String item) { region.add(item); }
            @Override public void onTertiaryClick(String item) { region.add(item); }
        };
        // When every option is the placeholder ——, confirm reports three empty strings, one per
        // level, instead of the placeholder.
        Dialog dialog = show(PopWindowFactory.Companion.showAddress(bean("你在哪里？", "——", "——", "——"), listener));
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(Arrays.asList("", "", ""), region);
    }
}
