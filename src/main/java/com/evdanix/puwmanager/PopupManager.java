/*
 * One shared instance holds the whole state. addPopup fills the queue and calls schedule().
 * schedule() posts showNext on the main looper's Handler after the delay, but only when the
 * manager is not paused and nothing is showing. showNextNow picks one queued dialog and shows it.
 * That dialog becomes current until its fragment is destroyed; a lifecycle callback then clears
 * current and schedules again. isPopupShowing combines current with the outsideShowing count, so
 * both queued and outside dialogs hold the queue back.
 */
package com.evdanix.puwmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Shows the app's popups one at a time: queued dialogs wait while another popup shows or while
 * the manager is paused, then the one with the largest priority comes next, after the delay.
 * A tag is shown once until setPopupShown(tag, false) allows it again. Dialogs shown outside the
 * queue report themselves with onPopupShow/onPopupDismiss so that the queue waits for them.
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    /**
     * A queued request. It keeps its own FragmentManager, so each popup is shown on the screen
     * that queued it.
     */
    private static class Popup {
        final FragmentManager fragmentManager;
        final DialogFragment dialog;
        final String tag;
        final int priority;

        Popup(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority) {
            this.fragmentManager = fragmentManager;
            this.dialog = dialog;
            this.tag = tag;
            this.priority = priority;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Popup> queue = new ArrayList<>();
    private final Set<String> shownTags = new HashSet<>();
    private Popup current;
    /**
     * A count, not a flag: with two outside dialogs open it is 2, and the queue waits until both
     * have called onPopupDismiss.
     */
    private int outsideShowing;
    private boolean paused;
    /**
     * Milliseconds passed to postDelayed. It is 0 until setDelay is called, so by default the next
     * popup is posted for the next main-loop turn.
     */
    private long delay;

    /**
     * A single Runnable instance, so removeCallbacks(showNext) can cancel a post made earlier.
     */
    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            showNextNow();
        }
    };

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void addPopup(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority,
                         PopupConfig.PopupPosition position) {
        // Null managers or dialogs, tags already shown and tags already waiting are dropped
        // silently, so at most one entry per tag is queued.
        if (fragmentManager == null || dialog == null || shownTags.contains(tag)) {
            return;
        }
        for (Popup queued : queue) {
            if (queued.tag.equals(tag)) {
                return;
            }
        }
        queue.add(new Popup(fragmentManager, dialog, tag, priority));
        schedule();
    }

    public void addPopup(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority) {
        addPopup(fragmentManager, dialog, tag, priority, PopupConfig.PopupPosition.ANY_WHERE);
    }

    /**
     * Every addPop, show and showPopup variant ends in addPopup and shares its checks.
     */
    public void addPop(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority) {
        addPopup(fragmentManager, dialog, tag, priority);
    }

    public void show(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority,
                     PopupConfig.PopupPosition position) {
        addPopup(fragmentManager, dialog, tag, priority, position);
    }

    public void show(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority) {
        addPopup(fragmentManager, dialog, tag, priority);
    }

    public void showPopup(FragmentManager fragmentManager, DialogFragment dialog, String tag, int priority,
                          PopupConfig.PopupPosition position) {
        addPopup(fragmentManager, dialog, tag, priority, position);
    }

    /**
     * true keeps the tag out of the queue from then on. false lets addPopup accept it again, for
     * example to show a popup a second time.
     */
    public void setPopupShown(String tag, boolean shown) {
        if (shown) {
            shownTags.add(tag);
        } else {
            shownTags.remove(tag);
        }
    }

    /** Drops a queued popup; with dismissIfShowing also closes it when it is the one showing. */
    public void removePop(String tag, boolean dismissIfShowing) {
        // Removes every queued entry with this tag.
        Iterator<Popup> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().tag.equals(tag)) {
                iterator.remove();
            }
        }
        // The showing popup has already been removed from the queue, so it can be reached only
        // through current.
        if (dismissIfShowing && current != null && current.tag.equals(tag)) {
            dismiss();
        }
    }

    public boolean isPopupShowing() {
        return current != null || outsideShowing > 0;
    }

    public void onPopupShow() {
        outsideShowing++;
    }

    /**
     * The count never drops below 0, so an extra call cannot cancel out a later onPopupShow.
     * Either way, the next queued popup is tried.
     */
    public void onPopupDismiss() {
        if (outsideShowing > 0) {
            outsideShowing--;
        }
        schedule();
    }

    /** Closes the popup that shows; the next one follows. */
    public void dismiss() {
        // current is not cleared here; the destroy callback registered in showNextNow clears it
        // once the fragment is gone. With no queued popup showing, the call counts as an outside
        // popup closing.
        if (current != null) {
            current.dialog.dismissAllowingStateLoss();
        } else {
            onPopupDismiss();
        }
    }

    public void pause() {
        paused = true;
        // Cancels a pending show. The popups stay queued until resume.
        handler.removeCallbacks(showNext);
    }

    public void resume() {
        paused = false;
        schedule();
    }

    /**
     * Empties the queue and the counters but keeps shownTags and the paused flag, so tags already
     * shown stay blocked.
     */
    public void destroy() {
        handler.removeCallbacks(showNext);
        queue.clear();
        current = null;
        outsideShowing = 0;
    }

    private void schedule() {
        // Removing first collapses repeated calls into one post. With delay 500, adds at t=0 and
        // t=100 lead to a single show at t=600.
        handler.removeCallbacks(showNext);
        if (!paused && !isPopupShowing() && !queue.isEmpty()) {
            handler.postDelayed(showNext, delay);
        }
    }

    private void showNextNow() {
        // Checked again because onPopupShow, pause or another show may have happened between the
        // post and this run.
        if (paused || isPopupShowing() || queue.isEmpty()) {
            return;
        }
        // A popup whose host has saved its state stays queued for a later turn; the others go on.
        Popup next = null;
        for (Popup popup : queue) {
            FragmentManager host = popup.fragmentManager;
            if (host.isStateSaved() && !host.isDestroyed()) {
                continue;
            }
            // Strict > keeps the earliest entry among equal priorities: for a queue of A(10),
            // B(30), C(30), B is shown.
            if (next == null || popup.priority > next.priority) {
                next = popup;
            }
        }
        // Every waiting host has saved its state. Nothing is posted again here, so they show only
        // after a later schedule() from an add, a resume or a dismiss.
        if (next == null) {
            return;
        }
        // Removed before the destroyed check, so a popup whose host is destroyed is dropped and
        // the next one is tried.
        queue.remove(next);
        final FragmentManager fragmentManager = next.fragmentManager;
        if (fragmentManager.isDestroyed()) {
            schedule();
            return;
        }
        current = next;
        // The tag counts as shown from this moment, so adding it again is refused.
        shownTags.add(next.tag);
        final DialogFragment dialog = next.dialog;
        // With false, only fragments held directly by this manager are watched. The callback
        // unregisters itself when this dialog's fragment is destroyed, then frees current and
        // schedules the next popup.
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == dialog) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    current = null;
                    schedule();
                }
            }
        }, false);
        dialog.show(fragmentManager, next.tag);
    }
}
