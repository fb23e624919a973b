/*
 * A process-wide singleton that classifies the active connection as none, WiFi or mobile. Once
 * register has been called, it listens to connectivity broadcasts and tells observers only when
 * that class changes. The first register call installs a single receiver; later calls only add
 * observers. netType is the shared cache that getNetType returns and the receiver compares
 * against.
 */
package com.evdanix.tool_core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听网络切换（无网、WiFi、移动数据），类型变化时通知已登记的观察者
 */
public class NetworkWatcher {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    public interface NetworkObserver {
        void change(NetType type);
    }

    private static final NetworkWatcher INSTANCE = new NetworkWatcher();

    /**
     * Copy-on-write, so an observer may register while a notification loop runs; the loop sees the
     * list as it was when it started.
     */
    private final List<NetworkObserver> observers = new CopyOnWriteArrayList<>();
    private NetType netType;
    private boolean receiverRegistered;

    public static NetworkWatcher getInstance() {
        return INSTANCE;
    }

    public NetType getNetType() {
        // Computed on the first call only; until register installs the receiver, the cached value
        // is not updated.
        if (netType == null) netType = currentType(AppContextHelper.getContext());
        return netType;
    }

    public void register(NetworkObserver observer) {
        // Duplicates are skipped, so each observer hears a change once.
        if (observer != null && !observers.contains(observer)) observers.add(observer);
        // The receiver is installed once; a null observer still triggers this on the first call.
        if (receiverRegistered) return;
        receiverRegistered = true;
        Context context = AppContextHelper.getContext();
        // Refreshing here gives the receiver a baseline, so observers hear only changes made after
        // registration.
        netType = currentType(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetType type = currentType(context);
                // e.g. a switch from WiFi to mobile notifies with MOBILE; a broadcast that leaves
                // the type at WIFI is ignored.
                if (type == netType) return;
                netType = type;
                for (NetworkObserver o : observers) o.change(type);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetType currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that is not connected
        // all count as NONE; any connected type other than WiFi counts as MOBILE.
        if (info == null || !info.isConnected()) return NetType.NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
