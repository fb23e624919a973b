/*
 * Robolectric tests that drive the clock-in module's other flows against a LocalServer. Each flow
 * starts from the entry the app uses: ClockModuleServiceImpl, a control on the clock-in screen or
 * the push receiver. The next helper then follows the intents each step starts, and results are
 * checked in the server's tables or in the views reached. clockedDaysBefore seeds past days so
 * that the clock-in made on opening completes a chosen streak. openClockIn waits for today's row
 * before returning, so award checks see the finished clock-in. The popup queue, the helpers and
 * the share listener are shared state, so they are reset in setUp or around the step that changes
 * them.
 */
package com.evdanix.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.AppTestSupport;
import com.evdanix.clockin.dialog.ClockDesDialog;
import com.evdanix.clockin.receiver.ClockJPushReceiver;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.clockin.utils.ClockInPhotoActivity;
import com.evdanix.clockin.view.AcquiredAwardLIstActivity;
import com.evdanix.clockin.view.ClockDialogFragment;
import com.evdanix.clockin.view.ClockInActivity;
import com.evdanix.clockin.view.ClockShareActivity;
import com.evdanix.clockin.view.ConvertEntityGoodsActivity;
import com.evdanix.clockin.view.ConvertVipActivity;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.LocalServer;

/**
 * The clock-in part's other jobs, each reached the way the app reaches it: the reminder pop-up on the
 * home page, the rules dialog, the earned rewards and redeeming a VIP reward (the server records the
 * QQ and marks the reward used), the share card, the reward photo and the clock-in push message.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockRewardsTest {

    /**
     * Milliseconds in one day, used to step back whole days from now; it is a long, so i * DAY
     * below is computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // The main screen of earlier tests in this JVM set its own start delay on the shared popup queue.
        com.evdanix.puwmanager.PopupManager.getInstance().setDelay(0);
        // resume is called so that queued popups are not held back by a state an earlier test left
        // on the shared queue.
        com.evdanix.puwmanager.PopupManager.getInstance().resume();
        app = RuntimeEnvironment.getApplication();
        // The utility library is given the application, which its toast and storage helpers need.
        com.blankj.utilcode.util.Utils.init(app);
        ApplicationHelper.Companion.setMAppContext(app);
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(1);
        UserHelper.INSTANCE.setUSERID(7);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Days the user clocked in before today, as the server stores them. */
    private void clockedDaysBefore(int days) {
        // i starts at 1, so today is never seeded and the screen must clock today in itself; with
        // days = 6, rows for yesterday back to six days ago are stored, and today's clock-in makes
        // seven in a row.
        for (int i = 1; i <= days; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("userId", "7");
            record.addProperty("skuId", "1");
            // Keys use yyyyMMdd with Locale.US, the same format openClockIn compares against when
            // it looks for today's row.
            record.addProperty("day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis() - i * DAY));
            server.state().table("clock_days").add(record);
        }
    }

    private ClockInActivity openClockIn() throws Exception {
        new ClockModuleServiceImpl().startClockDetailActivity(app);
        ClockInActivity activity = Robolectric.buildActivity(ClockInActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Opening returns before the server records today, so this waits for a clock_days row with
        // today's key; award checks depend on that row.
        AppTestSupport.await(() -> server.state().table("clock_days").stream()
                .anyMatch(d -> d.get("day").getAsString().equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis()))));
        return activity;
    }

    private <T extends android.app.Activity> T next(FragmentActivity from, Class<T> type) {
        // The intent is the one the given activity actually started, and its target class is
        // checked before the activity is built from it, so each flow step follows the real
        // navigation.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homePagePopUpOffersTheClockInWhenTodayIsNotClocked() throws Exception {
        // Two earlier days and no row for today, so the pop-up should offer the clock-in.
        clockedDaysBefore(2);
        FragmentActivity home = AppTestSupport.hostOn(1);
        new ClockModuleServiceImpl().checkShowClockDialog(home.getSupportFragmentManager());
        // The dialog is added under its class name as the tag, which is how it is found here once
        // its data has loaded.
        AppTestSupport.await(() -> home.getSupportFragmentManager().findFragmentByTag(ClockDialogFragment.class.getName()) != null);
        ClockDialogFragment dialog = (ClockDialogFragment) home.getSupportFragmentManager().findFragmentByTag(ClockDialogFragment.class.getName());
        assertNotNull(dialog);
        // An enabled clock-in button is the sign that today has not been clocked yet.
        assertTrue(dialog.requireView().findViewById(R.id.clock_btn_sdv).isEnabled());
    }

    @Test
    public void helpShowsTheRulesFromTheServer() throws Exception {
        ClockInActivity activity = openClockIn();
        activity.findViewById(R.id.clock_in_help_iv).performClick();
        // The rules dialog is found under the empty tag; the wait covers the rules request.
        AppTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("") instanceof ClockDesDialog);
        ClockDesDialog dialog = (ClockDesDialog) activity.getSupportFragmentManager().findFragmentByTag("");
        // Only the start of the rules text is compared, so the rest of the server's wording can
        // change.
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.des_content_tv)).getText().toString().startsWith("Clock in once a day"));
    }

    @Test
    public void aSeventhDayInARowEarnsVipWhichIsRedeemedWithAQqNumber() throws Exception {
        // Six earlier days plus today's clock-in make a seventh day in a row, which the server is
        // expected to reward with the VIP gift.
        clockedDaysBefore(6);
        ClockInActivity clockIn = openClockIn();
        assertEquals("One month VIP", server.state().table("clock_awards").get(0).get("giftName").getAsString());

        clockIn.findViewById(R.id.clock_in_award_record_fl).performClick();
        AcquiredAwardLIstActivity list = next(clockIn, AcquiredAwardLIstActivity.class);
        RecyclerView rv = list.findViewById(R.id.acquired_award_recycler_view);
        // Rows exist only after the list request returns; a height above zero shows that the row
        // was laid out, not just attached.
        AppTestSupport.await(() -> rv.getChildCount() > 0);
        assertTrue(rv.getChildAt(0).getHeight() > 0);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The item-click listener is called directly for position 0, the only award, just as a tap
        // on the row would call it.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
        ConvertVipActivity vip = next(list, ConvertVipActivity.class);

        EditText qq = vip.findViewById(R.id.user_qq_et);
        // A three-digit number is refused on the client with a toast, before any confirm dialog or
        // request.
        qq.setText("123");
        vip.findViewById(R.id.save_btn).performClick();
        assertEquals(app.getString(R.string.clock_qq_format_error), ShadowToast.getTextOfLatestToast());

        qq.setText("12345678");
        vip.findViewById(R.id.save_btn).performClick();
        // A valid number opens a confirm dialog, and only its confirm button sends the redeem
        // request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_confirm_tv).performClick();
        JsonObject award = server.state().table("clock_awards").get(0);
        // The redeem request completes after the tap, so the test waits for the status the server
        // sets before checking the stored number.
        AppTestSupport.await(() -> award.get("status").getAsInt() == 1);
        assertEquals("12345678", award.get("qq").getAsString());
    }

    @Test
    public void aPostedGiftIsRedeemedWithAnAddressAndTheServerRefusesAMissingField() throws Exception {
        // Thirteen earlier days plus today make fourteen in a row, the streak expected to earn the
        // posted Notebook gift.
        clockedDaysBefore(13);
        ClockInActivity clockIn = openClockIn();
        clockIn.findViewById(R.id.clock_in_award_record_fl).performClick();
        AcquiredAwardLIstActivity list = next(clockIn, AcquiredAwardLIstActivity.class);
        RecyclerView rv = list.findViewById(R.id.acquired_award_recycler_view);
        AppTestSupport.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
        ConvertEntityGoodsActivity goods = next(list, ConvertEntityGoodsActivity.class);

        // Every field but the street address is filled, so the save goes through and the server's
        // refusal comes back as a toast.
        int[] fields = {R.id.consignee_name_et, R.id.consignee_mobile_et, R.id.consignee_province_et, R.id.consignee_city_et, R.id.consignee_area_et};
        for (int id : fields) ((EditText) goods.findViewById(id)).setText("x");
        goods.findViewById(R.id.save_btn).performClick();
        AppTestSupport.await(() -> "address is required".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("address is required", ShadowToast.getTextOfLatestToast());

        ((EditText) goods.findViewById(R.id.consignee_address_et)).setText("1 Main St");
        goods.findViewById(R.id.save_btn).performClick();
        JsonObject award = server.state().table("clock_awards").get(0);
        // The page finishes after a successful save, so isFinishing marks that the redeem went
        // through.
        AppTestSupport.await(goods::isFinishing);
        assertEquals("Notebook", award.get("giftName").getAsString());
        assertEquals(1, award.get("status").getAsInt());
        assertEquals("1 Main St", award.get("address").getAsString());
    }

    @Test
    public void shareCardShowsTodaysSentenceAndSharesItsPicture() throws Exception {
        ClockInActivity clockIn = openClockIn();
        clockIn.findViewById(R.id.clock_in_share_tv).performClick();
        ClockShareActivity share = next(clockIn, ClockShareActivity.class);
        TextView en = share.findViewById(R.id.clock_share_sentence_en_tv);
        // The sentence arrives from the server, so the test waits until the English line has text.
        AppTestSupport.await(() -> en.getText().length() > 0);
        assertEquals("Little by little, one travels far.", en.getText().toString());

        // The share tap hands a picture of the card to the host's share panel.
        List<String> shared = new ArrayList<>();
        // The listener is set through one service instance and cleared through another, so it is
        // held as shared state; clearing it in finally keeps a failing tap from leaving it set for
        // later tests.
        new ClockModuleServiceImpl().setOnClickClockShareListener(shared::add);
        try {
            share.findViewById(R.id.share_btn).performClick();
        } finally {
            new ClockModuleServiceImpl().setOnClickClockShareListener(null);
        }
        assertTrue(en.getHeight() > 0);
        // The shared file is a picture of the whole card, so it must be taller than the single
        // sentence line inside it.
        assertTrue(BitmapFactory.decodeFile(shared.get(0)).getHeight() > en.getHeight());
    }

    @Test
    public void withoutAHostShareTheCardGoesToTheShareSheetAsAReadableContentUri() throws Exception {
        // With no host listener set, the share button falls back to the system share sheet.
        new ClockModuleServiceImpl().setOnClickClockShareListener(null);
        ClockInActivity clockIn = openClockIn();
        clockIn.findViewById(R.id.clock_in_share_tv).performClick();
        ClockShareActivity share = next(clockIn, ClockShareActivity.class);
        AppTestSupport.await(() -> ((TextView) share.findViewById(R.id.clock_share_sentence_en_tv)).getText().length() > 0);

        share.findViewById(R.id.share_btn).performClick();
        // The started intent carries the actual send intent under EXTRA_INTENT, the way
        // Intent.createChooser builds it.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read grant lets the receiving app open the content URI; decoding it through the
        // content resolver shows the picture is really served there.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)).getHeight() > 0);
    }

    @Test
    public void tappingATargetGiftShowsItsPhoto() throws Exception {
        ClockInActivity clockIn = openClockIn();
        RecyclerView rv = clockIn.findViewById(R.id.clock_target_award_rv);
        // findViewHolderForAdapterPosition returns null until the first item is bound and laid
        // out, hence the wait.
        AppTestSupport.await(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clock_target_award_sdv).performClick();
        ClockInPhotoActivity photo = next(clockIn, ClockInPhotoActivity.class);
        assertTrue(!photo.isFinishing());
    }

    @Test
    public void theClockInPushMessageOpensTheClockInScreen() {
        // A notification-opened broadcast whose JSON extra carries the type the receiver acts on.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"punch_card_notice\"}");
        new ClockJPushReceiver().onReceive(app, push);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockInActivity.class.getName(), started.getComponent().getClassName());

        // Any other type must start nothing.
        new ClockJPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"type\":\"other\"}"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
