/*
 * Tests the home's subject popup and its network-error page, each hosted in a bare activity. The
 * popup gets two subjects, a selected index of 0 and two callbacks that record "picked i" and
 * "closed". Its list is laid out by hand and its second row tapped. The error fragment is added to
 * a FrameLayout with a generated id and committed with commitNow, so its view exists when the
 * retry button is tapped.
 */
package com.evdanix.qbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.listener.QbankNetWorkRetryListener;
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment;
import com.evdanix.qbank.ui.home.popup.QbankSubjectListPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home's subject drop-down: long names are cut, a tap reports the subject and closes the list;
 * and the home's network-error page hands a retry tap to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeSubjectPopupTest {

    @Test
    public void tappingASubjectReportsItAndClosesTheList() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        // Making the anchor the content view attaches it to the activity's window, which the popup
        // is shown against.
        activity.setContentView(anchor);
        ArrayList<HomeSubjectEntity> subjects = new ArrayList<>();
        // The second name has twelve characters; it is expected to show as its first ten followed
        // by "...", while the four-character name stays whole.
        for (String name : new String[]{"会计基础", "经济法基础与实务操作一二"}) {
            HomeSubjectEntity subject = new HomeSubjectEntity();
            subject.setSubName(name);
            subjects.add(subject);
        }
        List<String> got = new ArrayList<>();
        QbankSubjectListPopup popup = new QbankSubjectListPopup(activity, subjects, 0,
                index -> got.add("picked " + index), () -> got.add("closed"));
        popup.showPopupWindow(anchor);
        RecyclerView list = popup.getContentView().findViewById(R.id.qbank_home_pop_rv);
        // A spec of 0 is UNSPECIFIED with size 0. The layout pass that follows, at 480 by 800, is
        // what makes the list create its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        TextView second = list.getChildAt(1).findViewById(R.id.qbank_home_pop_subject_item_tv);
        assertEquals("经济法基础与实务操作...", second.getText().toString());
        second.performClick();
        // Running the main looper delivers any posted work, after which the pick must come before
        // the close and the popup must be hidden.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[picked 1, closed]", got.toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void networkErrorPageHandsRetryToItsListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        List<String> got = new ArrayList<>();
        // The listener type also declares the Parcelable methods, stubbed here because only
        // onRetry is checked.
        QbankNetWorkErrorFragment fragment = new QbankNetWorkErrorFragment().setNetWorkListener(new QbankNetWorkRetryListener() {
            public void onRetry() { got.add("retry"); }
            public int describeContents() { return 0; }
            public void writeToParcel(Parcel dest, int flags) { }
        });
        // commitNow adds the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();

        fragment.getView().findViewById(R.id.qbank_status_retry).performClick();
        assertEquals("[retry]", got.toString());
    }
}
