/*
 * Keeps one process-wide controller for casting a media URL to UPnP renderers through the Cling
 * library. attach binds ClingUpnpService from the caller's Context and records the media URL and
 * title. Once the service connects, the registry listener is added and a search starts, while
 * addDevice and removeDevice keep the device list and report it to the DevicesListener. After
 * selectDevice, playback commands go to ClingController, and a successful play subscribes to the
 * device's AVTransport and RenderingControl events through SubscriptionManager. The observed
 * Activity's ON_DESTROY event unbinds the service and drops the device listener.
 */
package com.evdanix.duiavideomiddle.cling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evdanix.duiavideomiddle.cling.callback.ClingCallback;
import com.evdanix.duiavideomiddle.cling.callback.ClingReceiveCallback;
import com.evdanix.duiavideomiddle.cling.callback.ClingResponse;
import com.evdanix.duiavideomiddle.cling.listener.RegistryListener;
import com.evdanix.duiavideomiddle.cling.service.ClingUpnpService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.support.model.TransportState;

/**
 * Description：ClingManager
 */
public class ClingManager implements LifecycleObserver {

    /**
     * Receives what notifyStateChanged and notifyDurationReceived forward; setting it to null
     * through setListener also cancels the event subscriptions.
     */
    private PlaybackListener listener;//播放状态监听
    /**
     * Null until onServiceConnected runs, and reset to null on disconnect or Activity destroy;
     * searchDevices and getUpnpService check for that.
     */
    private ClingUpnpService upnpService;
    private SubscriptionManager subscriptionManager;//订阅
    private RegistryListener registryListener;//注册监听
    private ClingController controller;

    private ServiceConnection serviceConnection;

    private static final String TAG = ClingManager.class.getSimpleName();

    /**
     * UPnP types used to look up services on a device; SubscriptionManager reads AV_TRANSPORT and
     * RENDERING_CONTROL from here.
     */
    public static final ServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
    public static final ServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");
    public static final DeviceType MEDIA_RENDERER = new UDADeviceType("MediaRenderer");

    /**
     * Filled by addDevice and removeDevice; this same list object, not a copy, is handed to
     * DevicesListener.totalDevices.
     */
    private ArrayList<Device> devices;//设备列表
    private Device selectedDevice;//选择设备
    private String mediaUrl = null;
    private String mediaTitle = "";
    /**
     * A weak reference lets the attached Activity be garbage collected even though the singleton
     * lives on, so get() may return null.
     */
    private WeakReference<Context> contextRef = null;

    //拿到设备列表
    private DevicesListener devicesListener = null;

    private static ClingManager instance = null;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static ClingManager getInstance() {
        if (null == instance) {
            synchronized (ClingManager.class) {
                if (null == instance) {
                    instance = new ClingManager();
                }
            }
        }
        return instance;
    }

    private ClingManager() {
        initialize();
    }

    private void initialize() {
        devices = new ArrayList<>();
        subscriptionManager = new SubscriptionManager();
        registryListener = new RegistryListener();
        controller = new ClingController();

        // Built once and reused for every bind and unbind, so unbindService receives the same
        // object that bindService was given.
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.i(TAG, "onUPNPServiceConnected");
                // The cast requires the binder to be ClingUpnpService.LocalBinder, which holds for
                // a bind within the same process.
                upnpService = ((ClingUpnpService.LocalBinder) service).getService();
                // Get ready for future device advertisements
                upnpService.getRegistry().addListener(registryListener);
                // Search asynchronously for all devices, they will respond soon
                searchDevices();
            }

            public void onServiceDisconnected(ComponentName className) {
                Log.i(TAG, "onUPNPServiceDisconnected");
                upnpService = null;
            }
        };
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not already running; a null context is skipped
     * without error.
     */
    private void bindUpnpService(Context context) {
        if (null != context) {
            context.bindService(
                    new Intent(context, ClingUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindUpnpService(Context context) {

        // unbindService throws IllegalArgumentException when the connection is not bound to that
        // context, for example on a second unbind; it is only printed.
        try {
            if (null != serviceConnection) {
                context.unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds to the new context first. When a different, still-live context was attached before,
     * that one is unbound, its lifecycle observer removed, and the new context bound again. The
     * URL and title saved here are what play sends later, and the DevicesListener replaces any
     * earlier one.
     */
    public void attach(Context context, String mediaUrl, String mediaTitle, DevicesListener devicesListener) {
        bindUpnpService(context);
        if (null != contextRef && null != contextRef.get() && contextRef.get() != context) {
            Context oldContext = contextRef.get();
            unbindUpnpService(oldContext);
            if (oldContext instanceof AppCompatActivity) {
                ((AppCompatActivity) oldContext).getLifecycle().removeObserver(this);
            }
            bindUpnpService(context);
        }
        contextRef = new WeakReference<>(context);
        this.mediaUrl = mediaUrl;
        this.mediaTitle = mediaTitle;

        // Only an AppCompatActivity gets automatic cleanup on ON_DESTROY; other contexts are never
        // unbound by this class on their own.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
        this.devicesListener = devicesListener;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    private void searchDevices() {
        if (upnpService != null) {
            upnpService.getControlPoint().search();
        }
    }

    /**
     * Returns the control point of the service rather than the service itself, or null before the
     * service connects.
     */
    public org.fourthline.cling.controlpoint.ControlPoint getUpnpService() {
        if (null == upnpService) {
            return null;
        }
        return upnpService.getControlPoint();
    }

    /**
     * Duplicates are skipped by equals, yet the listener still receives the whole list on every
     * call, even when nothing was added.
     */
    public void addDevice(Device device) {
        Log.i(TAG, "onDeviceAdded");
        Log.i("devlog", "device.getDetails().getFriendlyName() = " + device.getDetails().getFriendlyName() + ", device.getDetails().getSerialNumber() = " + device.getDetails().getSerialNumber());

        if (!devices.contains(device)) {
            devices.add(device);
        }

        if (null != devicesListener) {
            devicesListener.totalDevices(devices);
        }
    }

    /**
     * Removing a device that is not in the list changes nothing but still notifies the listener.
     */
    public void removeDevice(Device device) {
        Log.i(TAG, "onDeviceRemoved");
        devices.remove(device);
        if (null != devicesListener) {
            devicesListener.totalDevices(devices);
        }
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * Null when no device is selected or when the selected device does not offer that service
     * type.
     */
    public Service getService(ServiceType serviceType) {
        if (selectedDevice == null) {
            return null;
        }
        return selectedDevice.findService(serviceType);
    }

    /**
     * 清空已经选择的设备
     */
    private void clearSelectedDevice() {
        if (selectedDevice != null) {
            // Cancels the subscriptions and sends stop without a callback while selectedDevice
            // still holds the old device.
            stopMedia(null);
            selectedDevice = null;
        }
    }

    /**
     * 选择切换设备
     */
    public void selectDevice(Device device) {
        // Any previously selected device is stopped first; selecting the same device again also
        // stops it.
        clearSelectedDevice();
        selectedDevice = device;
    }

    /**
     * 订阅播放状态
     */
    private void subscribeToDevice() {
        if (selectedDevice == null) {
            return;
        }
        // 60 * 60 * 2 evaluates to 7200, which is passed as the duration of both subscriptions.
        subscriptionManager.subscribeAvTransport(selectedDevice, 60 * 60 * 2);
        subscriptionManager.subscribeRenderingControl(selectedDevice, 60 * 60 * 2);
    }

    /**
     * 播放状态回调
     */
    public void notifyStateChanged(TransportState state) {
        if (null != listener) {
            listener.onStateChanged(state);
        }
    }

    /**
     * 总时长回调
     */
    public void notifyDurationReceived(int duration) {
        if (null != listener) {
            listener.onDurationReceived(duration);
        }
    }

    /**
     * Invoked when the observed AppCompatActivity is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroyed() {
        if (null != contextRef) {
            Context context = contextRef.get();
            if (null != context) {
                unbindUpnpService(context);
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity) context).getLifecycle().removeObserver(this);
                }
            }
        }
        // Cleared even when no context was left to unbind, so later calls see no service; the
        // device list and selectedDevice are kept.
        upnpService = null;
        devicesListener = null;
        Log.i(TAG, "onActivityDestroyed");
    }

    /**
     * 监听播放状态状态
     */
    public interface PlaybackListener {
        void onDurationReceived(int totalSeconds);

        void onStateChanged(TransportState state);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;

        if (null == listener && null != subscriptionManager) {
            subscriptionManager.cancelSubscriptions();
        }
    }

    /**
     * 设备回调
     */
    public interface DevicesListener {
        void totalDevices(ArrayList<Device> devices);
    }

    //******************************************播放逻辑代码********************************************

    /**
     * 播放
     */
    public void play(final ClingCallback callback) {
        // Wraps the caller's callback so that subscriptions start only after a successful play,
        // once the caller's success has run; callback is used without a null check.
        controller.play(mediaUrl,mediaTitle, new ClingCallback() {
            @Override
            public void success(ClingResponse response) {
                callback.success(response);
                subscribeToDevice();
            }

            @Override
            public void failure(ClingResponse response) {
                callback.failure(response);
            }
        });
    }

    public void registerCallback(ClingCallback callback){
        controller.registerCallback(callback);
    }

    /**
     * 继续播放
     */
    public void resume(ClingCallback callback) {
        controller.resume(callback);
    }

    /**
     * 停止播放
     */
    public void stopMedia(ClingCallback callback) {
        // Subscriptions are cancelled before the stop command is handed to the controller.
        if (null != subscriptionManager) {
            subscriptionManager.cancelSubscriptions();
        }
        controller.stop(callback);
    }

    /**
     * 命令发送给设备
     */
    public void sendCommand(ClingReceiveCallback receiveCallback) {
        controller.sendCommand(receiveCallback);
    }

    /**
     * 设置音量
     */
    public void setVolume(int volumeValue, ClingCallback callback) {
        controller.setVolume(volumeValue, callback);
    }

    /**
     * 取消命令
     */
    public void cancelCommand(ClingReceiveCallback receiveCallback) {
        controller.cancelCommand(receiveCallback);
    }

    /**
     * 跳转进度
     */
    public void seek(long millisecond, ClingCallback callback) {
        controller.seek(millisecond, callback);
    }
}
