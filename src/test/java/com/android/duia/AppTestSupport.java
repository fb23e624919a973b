package com.android.duia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.frame.FrameHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A host activity on the chosen sku, with waits for the app's answers and broadcasts. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static FragmentActivity hostOn(int skuId) {
        FrameHelper.setSkuId(RuntimeEnvironment.getApplication(), skuId);
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    public static <T extends Fragment> T show(FragmentActivity activity, T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lets the main looper run until done holds (the app's requests answer on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The local broadcasts of these actions that the app sends from now on. */
    public static List<Intent> broadcasts(Context context, String... actions) {
        List<Intent> sent = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        return sent;
    }
}
