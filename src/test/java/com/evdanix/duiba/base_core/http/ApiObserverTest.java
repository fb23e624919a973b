/*
 * Feeds answers and errors straight into an ApiObserver subclass and records which callback ran,
 * along with each failure's Throwable. The failure cause attached to that Throwable is then read
 * back with ThrowableExtKt. Answers are sorted by their state and resInfo, and errors by their
 * message and kind. The toast flag decides whether a failure may also show a toast.
 */
package com.evdanix.duiba.base_core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState;
import com.evdanix.duiba.base_core.kt.ext.ThrowableExtKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** How the "bang" modules' observer sorts answers and errors into success and failure causes. */
@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    /**
     * JUnit makes a new test instance for each test method, so both lists start empty in every
     * test. They are shared by all observers made within one test.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();

    /**
     * Each call builds a new observer; only the toast flag differs between calls.
     */
    private ApiObserver<BaseModleNoinfo> observer(boolean toast) {
        return new ApiObserver<BaseModleNoinfo>(toast) {
            @Override public void onSuccess(BaseModleNoinfo baseModule) { calls.add("success"); }
            @Override public void onFailure(BaseModleNoinfo baseModule, Throwable e) { calls.add("failure"); failures.add(e); }
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onComplete() { }
        };
    }

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void answersAreSortedByStateAndResInfo() {
        BaseModle<String> ok = new BaseModle<>();
        ok.setResInfo("data");
        // State left untouched and resInfo set: success, the first entry in calls.
        observer(false).onNext(ok);
        assertEquals("success", calls.get(0));

        BaseModle<String> wrong = new BaseModle<>();
        // State 1 is a failure whose Throwable carries the wrong-state cause and the answer
        // itself, so the answer's stateInfo can be read back from it.
        wrong.setState(1);
        wrong.setStateInfo("no such topic");
        observer(false).onNext(wrong);
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE, ThrowableExtKt.getHttpApiFailureCause(failures.get(0)));
        assertEquals("no such topic", ThrowableExtKt.getBaseModleNoInfo(failures.get(0)).getStateInfo());

        // Neither state nor resInfo is set, so the failure gets the no-info cause; it is the
        // second entry in failures.
        observer(false).onNext(new BaseModle<String>());
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_NO_INFO, ThrowableExtKt.getHttpApiFailureCause(failures.get(1)));

        // an answer without resInfo field at all is a success
        observer(false).onNext(new BaseModleNoinfo());
        // Index 3 is the fourth answer: the two failures before it each added one entry to calls.
        assertEquals("success", calls.get(3));
    }

    @Test
    public void errorsGiveNoNetOtherOrNothing() {
        // An error whose message is "Canceled" reaches neither callback and shows no toast, even
        // with toasts turned on.
        observer(true).onError(new IOException("Canceled"));
        assertEquals(0, calls.size());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A connect failure gets the no-net cause but still shows no toast.
        observer(true).onError(new IOException("failed to connect to /127.0.0.1 (port 80)"));
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_NO_NET, ThrowableExtKt.getHttpApiFailureCause(failures.get(0)));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Any other error, here a parse failure, gets the other cause and the data-error tip
        // toast. It lands at index 1 because the canceled error added no failure.
        observer(true).onError(new IllegalStateException("Expected BEGIN_OBJECT"));
        assertEquals(HttpApiWrongState.FAILURE_CAUSE_OHTHER, ThrowableExtKt.getHttpApiFailureCause(failures.get(1)));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.evdanix.duiba.base_core.R.string.duia_base_data_error_tip),
                ShadowToast.getTextOfLatestToast());
    }
}
