/*
 * Checks how QbankTransferHelper hands online answers to callbacks. The first test calls the
 * static success and error entry points directly, with no server, and expects only the user-info
 * listener registered last to hear them. The second test runs getExamInfos against a local server
 * with the question-bank endpoints registered. It then posts a second answer on the event-bus
 * channel and expects the callback to have fired just once.
 */
package com.evdanix.qbank_transfer;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank.api.AppInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.LocalServer;
import server.QbankEndpoints;

/**
 * The answers of the online requests reach the listener registered last.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankTransferHelperTest {

    @Test
    public void answerGoesToTheLastListenerOfItsKind() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Both calls register a user-info listener, and the second replaces the first, so the list
        // "first" stays empty.
        QbankTransferHelper.getUserInfoOnLine(1, 2, listener(first));
        QbankTransferHelper.getUserInfoOnLine(1, 2, listener(second));

        QbankTransferHelper.onUserInfoSuccess("{\"done\":3}");
        QbankTransferHelper.onUserInfoError();
        // The brush answer is a different kind, so "second" ends with exactly two entries: the
        // JSON, then "error".
        QbankTransferHelper.onBrushSuccess("other kind");

        assertEquals(0, first.size());
        assertEquals(2, second.size());
        assertEquals("{\"done\":3}", second.get(0));
        assertEquals("error", second.get(1));
    }

    @Test
    public void examInfosAnswerIsHeardOnce() throws Exception {
        // Trampoline runs io and main-thread Rx work at once on the test thread, so the server's
        // answer is delivered during the calls below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        LocalServer server = QbankEndpoints.register(LocalServer.start());
        AppInfo.INSTANCE.setSubjectId(31);
        // The owner lambda returns null and is never used here; the registry is moved straight to
        // RESUMED so that lifecycle-bound observers count as active.
        LifecycleRegistry owner = new LifecycleRegistry(() -> null);
        owner.setCurrentState(Lifecycle.State.RESUMED);
        LifecycleOwner lifecycleOwner = () -> owner;
        List<String> got = new ArrayList<>();
        QbankCallback<List<HomeExamInfosEntity>> back = new QbankCallback<List<HomeExamInfosEntity>>() {
            @Override
            public void onSuccess(List<HomeExamInfosEntity> list) {
                got.add("exams");
            }

            @Override
            public void onError() {
                got.add("error");
            }
        };

        try {
            // The start's bridge answers from the server; a later answer on the channel is not heard.
            QbankTransferHelper.getExamInfos(lifecycleOwner, back);
            // Idling the main looper runs any work posted there, both after the request and after
            // the later post.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            LiveEventBus.get("LiveEventBus-getExamInfos-result").post("[{}]");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Cleanup sits in finally so the server and the scheduler hooks are released even when
            // a step throws.
            server.close();
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }

        // A single "exams" entry shows that the posted "[{}]" answer was not delivered to the
        // callback again.
        assertEquals(Arrays.asList("exams"), got);
    }

    /**
     * Records each success as its string and each error as the literal "error", in call order.
     */
    private static QbankCallback<String> listener(List<String> into) {
        return new QbankCallback<String>() {
            @Override
            public void onSuccess(String s) {
                into.add(s);
            }

            @Override
            public void onError() {
                into.add("error");
            }
        };
    }
}
