/*
 * Runs the guide flow from the app's real launcher activity, with a local server started once for
 * the class. A sku row is added to the server's state so the subject step has an entry. The first
 * test accepts the privacy dialog and follows the started intent into GuideActivity, answering
 * each picker in turn as picker finds it. It then checks the chat count, the saved subject and the
 * login intent, and after a pause and resume, the main screen's heading. The second test leaves
 * the region empty and checks that the guide asks again.
 */
package com.evdanix.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.GuideController;
import com.evdanix.guide.R;
import com.evdanix.guide.widget.wheelpicker.widgets.WheelAreaPicker;
import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.ssx.app_ssx.SsxApplication;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import server.LocalServer;

/**
 * A new user's first start: after the privacy consent the splash opens the guide, whose robot asks
 * the first question, the profession, the region and the exam subject (from the local server); the
 * picked subject is kept, the guide offers its login and ends on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    @Config(application = SsxApplication.class)
    public void aNewUserPicksTheExamSubjectAndTheMainScreenShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the context of its first init (an earlier test's Application): this one's is handed in
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        // The field is static, so set(null, app) changes it for the whole process.
        context.setAccessible(true);
        context.set(null, app);
        // No logged-in user and needShowGuide set: the first-start state this test walks through.
        LoginUserInfoHelper.getInstance().setUserInfo(null);
        GuideActivity.needShowGuide = true;
        // The server's skus table gains sku 77 with one subject; the subject picker later offers
        // it as Tax advisor.
        server.state().table("skus").add(JsonParser.parseString("{\"sku\": 77, \"skuName\": \"Tax advisor\", \"groupId\": 3,"
                + " \"appType\": 2, \"subjectRelation\": [{\"subjectId\": \"771\", \"tikuSubjectId\": \"7710\","
                + " \"subjectTypeName\": \"Tax law\"}]}").getAsJsonObject());

        // The launcher activity is resolved through the package manager rather than named, so the
        // test starts wherever the manifest points.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(classOf(launcher), launcher).setup().get();
        // Lets the splash add its fragments before they are searched for the privacy one.
        idle(100);
        // Only a PrivacyFragment gets the click; its dialog is found by its class-name tag and the
        // right-hand button is pressed.
        for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyFragment) {
                ((PrivacyGuideDialog) fragment.getChildFragmentManager().findFragmentByTag(PrivacyGuideDialog.class.getName()))
                        .getView().findViewById(duia.duiaapp.login.R.id.tv_guide_right).performClick();
            }
        }
        // Polls until the splash has started an activity, since that can follow work on other
        // threads.
        Intent guideIntent = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        // The guide is built from the intent the splash sent, so any extras it carried reach it.
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
        // Null as previous accepts any showing dialog; each later call passes the dialog just
        // answered, so that one is not returned again while it closes.
        Dialog first = picker(guide.get(), null);
        option(first.findViewById(R.id.rv_category), "第一次备考").performClick();
        // Child 1 of the container is the profession tapped here; the other test taps child 0.
        Dialog profession = picker(guide.get(), first);
        ((LinearLayout) profession.findViewById(R.id.ll_container)).getChildAt(1).performClick();
        Dialog address = picker(guide.get(), profession);
        // The location field is tapped, then the wheel is set directly to a province, city and
        // district instead of being scrolled.
        address.findViewById(R.id.location_edit).performClick();
        ((WheelAreaPicker) address.findViewById(R.id.area_picker)).setSelectedArea("广东省", "深圳市", "南山区");
        // Confirm is pressed twice with the region already set; the next picker call then waits
        // for the subject step.
        address.findViewById(R.id.confirm).performClick();
        address.findViewById(R.id.confirm).performClick();
        Dialog sku = picker(guide.get(), address);
        option(sku.findViewById(R.id.rv_category), "Tax advisor").performClick();
        // Gives the subject choice time to reach the chat and the stored selection before they are
        // read.
        idle(100);

        RecyclerView chat = guide.get().findViewById(R.id.rv_chat);
        // Eight chat items after all four answers, against five in the other test, which stops at
        // the region.
        assertEquals(8, chat.getAdapter().getItemCount());
        assertEquals("Tax advisor", AppUtils.getSelectedSubject(app));
        assertTrue(GuideController.getInstance().isGuideShown(app));
        Intent login = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries a bundle under scheme whose sjjFastLogin key holds that same
        // word.
        assertEquals("sjjFastLogin", login.getBundleExtra("scheme").getString("sjjFastLogin"));

        // the user leaves the login without signing in: the guide ends on the main screen
        guide.pause().resume();
        // Returning from the login without a user is expected to finish the guide; the main screen
        // is then started from the application, so it is read from the app's shadow and not the
        // guide's.
        assertTrue(guide.get().isFinishing());
        Intent main = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(SSXMainActivity.class.getName(), main.getComponent().getClassName());
        SSXMainActivity mainActivity = Robolectric.buildActivity(SSXMainActivity.class, main).setup().get();
        TextView head = mainActivity.findViewById(com.evdanix.ssx.app_ssx.R.id.tv_sku);
        // The supplier returns null until the heading reads Tax advisor, so await fails with a
        // timeout if the main screen never shows the subject.
        await(() -> "Tax advisor".contentEquals(head.getText()) ? head : null);
    }

    @Test
    public void goingOnWithNoRegionPickedAsksForItAgain() {
        // Built with no intent and none of the first test's setup, and expected to open straight
        // at its first picker.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog first = picker(guide, null);
        option(first.findViewById(R.id.rv_category), "之前考过").performClick();
        Dialog profession = picker(guide, first);
        ((LinearLayout) profession.findViewById(R.id.ll_container)).getChildAt(0).performClick();
        Dialog address = picker(guide, profession);
        // Confirm with no region set: a toast and a fresh picker that still holds the area wheel
        // are expected.
        address.findViewById(R.id.confirm).performClick();

        Dialog again = picker(guide, address);
        assertEquals("请先选择你所在的地区", ShadowToast.getTextOfLatestToast());
        assertNotNull(again.findViewById(R.id.area_picker));
        assertEquals(5, ((RecyclerView) guide.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Turns the resolved launcher name into a class for buildActivity; a name that fails
            // to load fails the test as an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The guide's picker that shows after the previous one closed (the robot types first). */
    private static Dialog picker(FragmentActivity guide, Dialog previous) {
        return await(() -> {
            // Every step is looked up under the one tag guide_step, so only the dialog currently
            // under that tag is considered.
            DialogFragment step = (DialogFragment) guide.getSupportFragmentManager().findFragmentByTag("guide_step");
            Dialog dialog = step == null ? null : step.getDialog();
            // A dialog counts only if it differs from the previous one and is showing; returning
            // null makes await keep polling.
            return dialog != null && dialog != previous && dialog.isShowing() ? dialog : null;
        });
    }

    /** The option row with this text, laid out as on a screen. */
    private static View option(RecyclerView options, String text) {
        // Measured 1000 wide and at most 2000 tall, then laid out so the rows exist as children;
        // only rows that fit in that height are searched.
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1000, 2000);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView label = options.getChildAt(i).findViewById(R.id.tv_option);
            if (text.contentEquals(label.getText())) {
                return options.getChildAt(i);
            }
        }
        // A missing label fails at once instead of clicking some other row.
        throw new AssertionError("no option " + text);
    }

    /** Lets the requests run on their threads and their answers reach the main looper. */
    private static <T> T await(Supplier<T> found) {
        // Up to 200 tries, each advancing the looper by 100 ms: 20 s of looper time and about 4 s
        // of real sleep before timing out.
        for (int i = 0; i < 200; i++) {
            T value = found.get();
            if (value != null) {
                return value;
            }
            idle(100);
        }
        throw new AssertionError("timed out");
    }

    private static void idle(long millis) {
        try {
            // The real sleep is always 20 ms whatever millis is; it gives background request
            // threads time to run, and idleFor then runs main-looper tasks due within millis.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
