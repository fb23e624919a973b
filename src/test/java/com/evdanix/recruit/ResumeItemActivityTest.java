/*
 * Each test opens one resume edit screen for signed-in user 88, against a local server with the
 * misc endpoints. It fills the fields and the wheel dialogs, saves, and reads the row the server
 * adds to "resume_modules". Each row holds a module number for its section and a content object.
 * Refusal tests check the toast and that nothing was kept. Tests that need option tables fetch the
 * map json first and delete its file at the end. The last test follows the path from the resume
 * tip to a section's edit screen.
 */
package com.evdanix.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdanix.recruit.dialog.TwoBtTitleDialog;
import com.evdanix.recruit.entity.ResumeQualiCertBean;
import com.evdanix.recruit.entity.ResumeInfoBean;
import com.evdanix.recruit.ui.resume.view.ResumeActivity;
import com.evdanix.recruit.ui.resume.view.ResumeBaseInfoActivity;
import com.evdanix.recruit.ui.resume.view.ResumeCertificateActivity;
import com.evdanix.recruit.ui.resume.view.ResumeEducationActivity;
import com.evdanix.recruit.ui.resume.view.ResumeExperienceActivity;
import com.evdanix.recruit.ui.resume.view.ResumePurposeActivity;
import com.evdanix.recruit.ui.resume.view.ResumeSelfActivity;
import com.evdanix.recruit.ui.resume.view.ResumeTrainActivity;
import com.evdanix.recruit.ui.resume.view.TipResumeActivity;
import com.evdanix.recruit.utils.MapJsonHelper;
import com.evdanix.ssx.app_ssx.utils.RecruitHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import server.LocalServer;
import server.MiscEndpoints;
import server.MiscTestEnvironment;

/** Resume sections are filled in, kept by the server, and a kept entry is deleted from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class ResumeItemActivityTest {

    private LocalServer server;
    /**
     * The server's own table list: rows the server saves show up here, and rows added here are
     * served to the screens.
     */
    private List<JsonObject> kept;

    @Before
    public void setUp() throws Exception {
        server = MiscEndpoints.register(LocalServer.start());
        MiscTestEnvironment.signIn(88);
        kept = server.state().table("resume_modules");
    }

    @After
    public void tearDown() throws Exception {
        MiscTestEnvironment.signIn(0);
        server.close();
    }

    @Test
    public void certificateIsSavedThenDeletedFromItsEditScreen() throws Exception {
        ResumeCertificateActivity add = Robolectric.buildActivity(ResumeCertificateActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_certificate_name)).setText(" 初级会计师 ");
        add.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(add::isFinishing);
        assertEquals(1, kept.size());
        JsonObject content = kept.get(0).getAsJsonObject("content");
        assertEquals("初级会计师", content.get("title").getAsString());

        // The edit screen gets a bean under the "date" extra carrying the server's id for the row,
        // which is how the delete targets that row.
        ResumeQualiCertBean saved = new ResumeQualiCertBean();
        saved.setId(content.get("id").getAsInt());
        saved.setTitle("初级会计师");
        ResumeCertificateActivity edit = Robolectric.buildActivity(ResumeCertificateActivity.class,
                new Intent().putExtra("date", saved)).setup().get();
        // the title's delete icon (its third view)
        ((ViewGroup) edit.findViewById(R.id.title_view)).getChildAt(2).performClick();
        // Idling commits the confirm dialog fragment, which is then the screen's only fragment, at
        // index 0.
        ShadowLooper.idleMainLooper();
        TwoBtTitleDialog dialog = (TwoBtTitleDialog) edit.getSupportFragmentManager().getFragments().get(0);
        // The right-hand button confirms the deletion; the screen finishes and the table is empty.
        dialog.requireView().findViewById(R.id.tv_right).performClick();
        MiscTestEnvironment.await(edit::isFinishing);
        assertTrue(kept.isEmpty());
    }

    @Test
    public void tooLongCertificateNameIsRefusedBeforeSending() {
        ResumeCertificateActivity add = Robolectric.buildActivity(ResumeCertificateActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_certificate_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
        add.findViewById(R.id.tv_save).performClick();

        assertEquals("证书名称不能超过20个字", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void trainingTakesItsMonthsFromTheWheelAndIsSaved() throws Exception {
        ResumeTrainActivity train = Robolectric.buildActivity(ResumeTrainActivity.class).setup().get();
        // Both month wheels are confirmed at their defaults, so start and end are the same month,
        // and an equal pair is accepted.
        for (int time : new int[]{R.id.tv_train_time_left, R.id.tv_train_time_right}) {
            train.findViewById(time).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        String month = ((TextView) train.findViewById(R.id.tv_train_time_left)).getText().toString();
        // The chosen month is shown as four-digit year, dash, two-digit month.
        assertTrue(month.matches("\\d{4}-\\d{2}"));
        assertEquals(month, ((TextView) train.findViewById(R.id.tv_train_time_right)).getText().toString());
        ((EditText) train.findViewById(R.id.et_train_name)).setText("税务实务");
        ((EditText) train.findViewById(R.id.et_train_institution)).setText("城东培训中心");
        train.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(train::isFinishing);

        JsonObject content = kept.get(0).getAsJsonObject("content");
        assertEquals(5, kept.get(0).get("module").getAsInt());
        assertEquals("城东培训中心", content.get("organ").getAsString());
        // Both dates come from the same month, so they are saved as the same number; training is
        // module 5.
        assertEquals(content.get("startDate").getAsLong(), content.get("endDate").getAsLong());
    }

    @Test
    public void ongoingJobIsSavedWithoutAnEndDate() throws Exception {
        ResumeExperienceActivity work = Robolectric.buildActivity(ResumeExperienceActivity.class).setup().get();
        work.findViewById(R.id.tv_work_time_left).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        work.findViewById(R.id.tv_work_time_right).performClick();
        // The end dialog's first NumberPicker is set to its last value. That choice shows "至今"
        // (until now), and the saved experience row (module 3) then has no endDate key.
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker years = firstPicker(end.getWindow().getDecorView());
        years.setValue(years.getMaxValue());
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("至今", ((TextView) work.findViewById(R.id.tv_work_time_right)).getText().toString());
        ((EditText) work.findViewById(R.id.et_work_name)).setText("星河财务咨询");
        ((EditText) work.findViewById(R.id.et_work_position)).setText("出纳");
        ((EditText) work.findViewById(R.id.et_work_content)).setText("日常收付");
        work.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(work::isFinishing);

        JsonObject content = kept.get(0).getAsJsonObject("content");
        assertEquals(3, kept.get(0).get("module").getAsInt());
        assertEquals("出纳", content.get("position").getAsString());
        assertFalse(content.has("endDate"));
    }

    /** The map json (areas, jobs, option tables), fetched as the main screen does at its start. */
    private static void fetchMap() throws InterruptedException {
        RecruitHelper.getInstance().preloadData();
        // A non-empty option table 12037 marks the map json as loaded, so the wheels that read
        // option tables have their entries.
        MiscTestEnvironment.await(() -> !MapJsonHelper.getInstance().getOptions(12037).isEmpty());
    }

    /**
     * Searches the view tree depth-first in child order and returns the first NumberPicker, or
     * null if the tree has none.
     */
    private static NumberPicker firstPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void trainingEndingBeforeItStartsIsRefused() {
        ResumeTrainActivity train = Robolectric.buildActivity(ResumeTrainActivity.class).setup().get();
        ((TextView) train.findViewById(R.id.tv_train_time_left)).setText("2024-05");
        ((TextView) train.findViewById(R.id.tv_train_time_right)).setText("2024-03");
        ((EditText) train.findViewById(R.id.et_train_name)).setText("税务实务");
        // The months are written straight into the labels: start 2024-05 and end 2024-03. Since
        // the end comes before the start, save is refused at once and nothing reaches the server.
        train.findViewById(R.id.tv_save).performClick();

        assertEquals("结束时间需晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.isEmpty());
    }

    @Test
    public void selfIntroductionKeepsItsLineBreaksAsBr() throws Exception {
        ResumeSelfActivity self = Robolectric.buildActivity(ResumeSelfActivity.class).setup().get();
        ((EditText) self.findViewById(R.id.et_self_content)).setText("三年出纳经验\n熟悉用友");
        self.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(self::isFinishing);

        // The self-introduction is module 7, and each newline in the text is stored as "<br>".
        assertEquals(7, kept.get(0).get("module").getAsInt());
        assertEquals("三年出纳经验<br>熟悉用友", kept.get(0).getAsJsonObject("content").get("content").getAsString());
    }

    @Test
    public void baseInfoTakesSexAndBirthMonthFromTheWheelsAndIsSaved() throws Exception {
        // The base info arrives as a JSON string under "date", with name, province and city but no
        // sex.
        ResumeInfoBean old = new ResumeInfoBean();
        old.setUsername("张三");
        old.setProvince("北京");
        old.setCity("北京");
        ResumeBaseInfoActivity info = Robolectric.buildActivity(ResumeBaseInfoActivity.class,
                new Intent().putExtra("date", new Gson().toJson(old))).setup().get();
        info.findViewById(R.id.tv_save).performClick();
        // The first save is refused because no sex is chosen yet; that tap also starts the 500 ms
        // window.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.v_replace_info_sex).performClick();
        // Confirming the sex wheel at its default shows "男", which is saved as sex 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        info.findViewById(R.id.v_replace_info_age).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_info_sex_content)).getText().toString());
        ((EditText) info.findViewById(R.id.et_info_phone)).setText("13800138000");
        ((EditText) info.findViewById(R.id.et_info_email)).setText("zhang@example.com");
        // a second tap on save within 500 ms is dropped
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Because of the one-second idle above, this tap falls outside the window opened by the
        // first save and is not dropped.
        info.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(info::isFinishing);
        JsonObject content = kept.get(0).getAsJsonObject("content");
        assertEquals(1, content.get("sex").getAsInt());
        // The city comes unchanged from the bean passed in.
        assertEquals("北京", content.get("city").getAsString());
    }

    @Test
    public void educationTakesItsDegreeFromTheMapTableAndIsSaved() throws Exception {
        fetchMap();
        ResumeEducationActivity edu = Robolectric.buildActivity(ResumeEducationActivity.class).setup().get();
        for (int wheel : new int[]{R.id.v_replace_edu_time, R.id.v_replace_edu_degree}) {
            edu.findViewById(wheel).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The degree wheel's default entry, taken from the map's option table, reads "大专" and is
        // saved as edu 2 under module 4.
        assertEquals("大专", ((TextView) edu.findViewById(R.id.tv_edu_degree_content)).getText().toString());
        ((EditText) edu.findViewById(R.id.et_edu_school)).setText("城东财经学院");
        ((EditText) edu.findViewById(R.id.et_edu_major)).setText("会计学");
        edu.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(edu::isFinishing);
        assertEquals(4, kept.get(0).get("module").getAsInt());
        assertEquals(2, kept.get(0).getAsJsonObject("content").get("edu").getAsInt());
        Files.delete(Paths.get(FileUtils.getMapJsonPath()));
    }

    @Test
    public void savedJobWishIsFetchedShownFromTheTablesAndSavedWithItsAreaIds() throws Exception {
        fetchMap();
        // A saved job-wish row (module 2) with salary code 2 and no area. The screen loads it, so
        // its labels are polled until they appear.
        kept.add(com.google.gson.JsonParser.parseString("{\"userId\":88,\"module\":2,\"id\":5,\"content\":"
                + "{\"id\":5,\"job\":\"出纳\",\"cateId\":9,\"sationId\":91,\"salary\":2}}").getAsJsonObject());
        ResumePurposeActivity purpose = Robolectric.buildActivity(ResumePurposeActivity.class).setup().get();
        MiscTestEnvironment.await(() -> "出纳".contentEquals(((TextView) purpose.findViewById(R.id.tv_purpose_job_content)).getText()));
        // Salary code 2 is shown as "5k-8k" through the option tables.
        assertEquals("5k-8k", ((TextView) purpose.findViewById(R.id.tv_purpose_money_content)).getText().toString());
        purpose.findViewById(R.id.tv_save).performClick();
        // The fetched row has no area, so the first save is refused with "请选择所在地区".
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        purpose.findViewById(R.id.v_replace_city).performClick();
        // Confirming the area wheel at its default saves cid "1101". sationId 91 is carried over
        // from the fetched row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        purpose.findViewById(R.id.tv_save).performClick();
        MiscTestEnvironment.await(purpose::isFinishing);
        JsonObject content = kept.get(0).getAsJsonObject("content");
        assertEquals("1101", content.get("cid").getAsString());
        assertEquals(91, content.get("sationId").getAsInt());
        Files.delete(Paths.get(FileUtils.getMapJsonPath()));
    }

    @Test
    public void resumeTipOpensMyResumeWhoseSectionsOpenTheirEditScreens() {
        TipResumeActivity tip = Robolectric.buildActivity(TipResumeActivity.class).setup().get();
        // The tip's create button starts the resume screen and finishes the tip; the started
        // intent is reused to build that screen.
        tip.findViewById(R.id.tv_create_resume).performClick();
        Intent open = shadowOf(tip).getNextStartedActivity();
        assertTrue(tip.isFinishing());

        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class, open).setup().get();
        ListView sections = resume.findViewById(R.id.lv_resume);
        // The section at position 3 opens the education editor.
        sections.performItemClick(null, 3, 3);
        assertEquals(ResumeEducationActivity.class.getName(),
                shadowOf(resume).getNextStartedActivity().getComponent().getClassName());
    }
}
