/*
 * Checks that AppReflectCaller runs an Application's @InitMethod methods and any names added with
 * addMethod in descending priority, and runs each only once across repeated calls. Async methods
 * run off the calling thread. A failure is reported to the registered Logger and the remaining
 * methods still run.
 */
package com.evdanix.privacyguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evdanix.privacyguide.annotation.InitMethod;
import com.evdanix.privacyguide.initcaller.AppReflectCaller;
import com.evdanix.privacyguide.initcaller.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The deferred start-up steps that run once privacy consent is given. */
@RunWith(RobolectricTestRunner.class)
public class AppReflectCallerTest {

    /**
     * Each method records its name into calls, so the test can read both the order and the number
     * of runs.
     */
    public static class InitApp extends Application {
        final List<String> calls = new ArrayList<>();
        final CountDownLatch asyncDone = new CountDownLatch(1);
        Thread asyncThread;

        @InitMethod(priority = 1)
        public void initLate() { calls.add("late"); }

        @InitMethod(priority = 5)
        public void initEarly() { calls.add("early"); }

        @InitMethod(priority = 3)
        public void initBroken() { throw new IllegalStateException("no sdk"); }

        /**
         * Takes a parameter, so it is left out of the expected list despite having the largest
         * priority.
         */
        @InitMethod(priority = 9)
        public void initWithArgument(String arg) { calls.add("argument"); }

        /**
         * Records its thread and releases the latch, so the test can wait for the async run
         * instead of sleeping.
         */
        @InitMethod(isAsync = true)
        public void initAsync() { asyncThread = Thread.currentThread(); asyncDone.countDown(); }

        /**
         * Has no annotation and runs only because the test adds its name; the expected list places
         * it after the annotated methods.
         */
        public void initListed() { calls.add("listed"); }

        /**
         * Neither annotated nor added, so it must never appear in calls.
         */
        public void notListed() { calls.add("not listed"); }
    }

    @Test
    public void runsInitMethodsOnceByPriorityAndReportsFailures() throws Exception {
        InitApp app = new InitApp();
        List<String> logged = new ArrayList<>();
        AppReflectCaller caller = new AppReflectCaller();
        caller.addMethod("initListed");
        caller.registerCallback(new Logger() {
            @Override public void log(String message) { logged.add(message); }
            @Override public void log(String message, Exception e) { logged.add(message + " failed"); }
        });

        caller.call(app);
        // The second call must run nothing again; otherwise each name below would appear twice.
        caller.call(app);

        // Priority 5 comes before 1. The priority-3 method throws between them, adds nothing and
        // does not stop the rest.
        assertEquals(Arrays.asList("early", "late", "listed"), app.calls);
        assertTrue(app.asyncDone.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), app.asyncThread);
        // Log entries are checked only after the main looper drains, so messages posted to it are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A failure arrives through the two-argument log, which this Logger marks with "failed". A
        // success arrives through the one-argument form as the bare method name.
        assertTrue(logged.contains("initBroken failed"));
        assertTrue(logged.contains("initEarly"));
    }
}
