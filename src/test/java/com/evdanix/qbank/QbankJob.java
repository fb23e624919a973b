package com.evdanix.qbank;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.qbank.ui.answer.QbankAnswerFragment;
import com.evdanix.qbank.utils.PaperTimer;
import com.evdanix.qbank.view.QbankSelectLayout;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;

/**
 * A question-bank job of the subject 31 against the local server (stubs/server), the module's
 * requests answered in turn on the test's thread; and the user's tap on an option while answering.
 */
public final class QbankJob extends ExternalResource {

    LocalServer server;

    @Override
    protected void before() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = LocalServer.start();
        AppInfo.INSTANCE.setSubjectId(31);
    }

    @Override
    protected void after() {
        PaperTimer.getInstance().stop();
        RxJavaPlugins.reset();
        try {
            server.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps the answer sheet's 交卷 (`submit`) and confirms it in the dialog, as the user hands a paper in. */
    public static void handIn(View submit) {
        submit.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_common_right_tv).performClick(); // 交卷
        ShadowLooper.idleMainLooper();
    }

    /** Taps option `option` of the question on page `index`, as the user does. */
    public static void choose(QbankAnswerActivity answering, int index, int option) {
        ViewPager pager = answering.findViewById(R.id.qbank_answer_vp_title);
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        for (Fragment page : answering.getSupportFragmentManager().getFragments()) {
            if (page instanceof QbankAnswerFragment && page.getArguments().getInt("index") == index) {
                RecyclerView rows = ((QbankSelectLayout) page.getView().findViewById(R.id.select_layout)).rcl_selects;
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 1920);
                rows.getChildAt(option).findViewById(R.id.rl_select_bg).performClick();
            }
        }
    }
}
