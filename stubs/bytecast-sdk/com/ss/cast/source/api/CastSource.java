/*
 * Stand-in for the maker's cast SDK core (com.zaltatro.cast.common, com.ss.cast.source), which is
 * not fetched: only the members the project calls. Devices are found over SSDP through the Cling
 * stand-in (a DLNA renderer, such as standin.dlna.MediaRendererStandIn) and played through its
 * AVTransport actions.
 */
package com.ss.cast.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.zaltatro.cast.common.api.IBrowseListener;
import com.zaltatro.cast.common.api.PlayerInfo;
import com.zaltatro.cast.common.config.Config;
import com.zaltatro.cast.common.config.IInitListener;
import com.zaltatro.cast.common.source.IPlayerListener;
import com.zaltatro.cast.common.source.ServiceInfo;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;

/**
 * The cast source: scans for devices (DLNA media renderers, through Cling's SSDP search) and
 * holds the player that casts to the chosen one. Its callbacks come on the main thread.
 */
public class CastSource {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ServiceInfo> devices = new LinkedHashMap<>();
    private final Map<String, RemoteDevice> remotes = new LinkedHashMap<>();
    private final CastPlayer castPlayer = new CastPlayer();
    private volatile IBrowseListener browseListener;
    private volatile boolean scanning;
    private UpnpServiceImpl upnp;
    private Config config;

    public CastPlayer getCastPlayer() {
        return castPlayer;
    }

    public void setBrowseListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    /** Starts the SDK with its settings and tells the listener when it is ready. */
    public void init(Context context, Config config, IInitListener listener) {
        this.config = config;
        try {
            upnp = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(4));
            upnp.getRegistry().addListener(new DefaultRegistryListener() {
                @Override
                public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
                    onDeviceFound(device);
                }

                @Override
                public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
                    synchronized (devices) {
                        devices.remove(device.getIdentity());
                        remotes.remove(device.getIdentity());
                    }
                    report();
                }
            });
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onFail(-1, e.getMessage(), e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Searches for devices; each found one is reported with all known so far (code 1). */
    public void startScan() {
        if (upnp == null || config == null || !config.isDlnaSearchEnabled()) {
            IBrowseListener l = browseListener;
            if (l != null) {
                main.post(() -> l.onError(-1, "no protocol to search with"));
            }
            return;
        }
        scanning = true;
        for (RemoteDevice device : upnp.getRegistry().getDevices()) {
            onDeviceFound(device);
        }
        upnp.getControlPoint().search();
    }

    public void stopScan() {
        scanning = false;
    }

    public void release() {
        scanning = false;
        if (upnp != null) {
            upnp.shutdown();
            upnp = null;
        }
    }

    private void onDeviceFound(RemoteDevice device) {
        if (device.findService(new UDAServiceType("AVTransport")) == null) {
            return;
        }
        synchronized (devices) {
            if (!devices.containsKey(device.getIdentity())) {
                ServiceInfo info = new ServiceInfo();
                info.deviceID = device.getIdentity();
                info.name = device.getDetails().getFriendlyName();
                URL location = device.getDescriptorURL();
                info.ip = location == null ? null : location.getHost();
                info.location = location == null ? null : location.toString();
                info.protocols = "BDDLNA";
                devices.put(device.getIdentity(), info);
                remotes.put(device.getIdentity(), device);
            }
        }
        report();
    }

    private void report() {
        IBrowseListener l = browseListener;
        if (!scanning || l == null) {
            return;
        }
        List<ServiceInfo> list;
        synchronized (devices) {
            list = new ArrayList<>(devices.values());
        }
        main.post(() -> l.onBrowse(IBrowseListener.RESULT_SUCCESS, list));
    }

    private Service<?, ?> avTransport(ServiceInfo info) {
        if (info == null || upnp == null) {
            return null;
        }
        RemoteDevice device;
        synchronized (devices) {
            device = remotes.get(info.deviceID);
        }
        return device == null ? null : device.findService(new UDAServiceType("AVTransport"));
    }

    /** The player of the chosen device: play, pause, resume and stop go to its AVTransport. */
    public class CastPlayer {
        private final List<IPlayerListener> listeners = new CopyOnWriteArrayList<>();
        private volatile PlayerInfo current;

        public void addPlayerListener(IPlayerListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removePlayerListener(IPlayerListener listener) {
            listeners.remove(listener);
        }

        private void tell(java.util.function.Consumer<IPlayerListener> event) {
            main.post(() -> {
                for (IPlayerListener l : listeners) {
                    event.accept(l);
                }
            });
        }

        private void execute(ActionCallback callback) {
            if (upnp != null) {
                upnp.getControlPoint().execute(callback);
            }
        }

        /** Sets the media on the info's device, then plays it from its start position. */
        @SuppressWarnings("rawtypes")
        public void setPlayerInfo(PlayerInfo info) {
            Service service = avTransport(info == null ? null : info.getServiceInfo());
            if (service == null) {
                tell(l -> l.onError(-1, 0));
                return;
            }
            current = info;
            tell(IPlayerListener::onLoading);
            execute(new SetAVTransportURI(service.getAction("SetAVTransportURI"), info.getUrl(), "") {
                @Override
                public void success(ActionInvocation invocation) {
                    execute(new Play(service.getAction("Play")) {
                        @Override
                        public void success(ActionInvocation invocation) {
                            tell(IPlayerListener::onStart);
                            if (info.getStartPosition() > 0) {
                                seek(service, info.getStartPosition());
                            }
                        }

                        @Override
                        public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                            tell(l -> l.onError(operation.getStatusCode(), 0));
                        }
                    });
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                    tell(l -> l.onError(operation.getStatusCode(), 0));
                }
            });
        }

        @SuppressWarnings("rawtypes")
        private void seek(Service service, long positionMs) {
            long s = positionMs / 1000;
            String target = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
            execute(new Seek(service.getAction("Seek"), target) {
                @Override
                public void success(ActionInvocation invocation) {
                    tell(l -> l.onSeekComplete(positionMs));
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                }
            });
        }

        @SuppressWarnings("rawtypes")
        public void pause() {
            Service service = avTransport(current == null ? null : current.getServiceInfo());
            if (service == null) {
                return;
            }
            execute(new Pause(service.getAction("Pause")) {
                @Override
                public void success(ActionInvocation invocation) {
                    tell(IPlayerListener::onPause);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                }
            });
        }

        @SuppressWarnings("rawtypes")
        public void continuePlay() {
            Service service = avTransport(current == null ? null : current.getServiceInfo());
            if (service == null) {
                return;
            }
            execute(new Play(service.getAction("Play")) {
                @Override
                public void success(ActionInvocation invocation) {
                    tell(IPlayerListener::onStart);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                }
            });
        }

        /** Stops the remote playback and forgets the device's media. */
        @SuppressWarnings("rawtypes")
        public void disconnect() {
            Service service = avTransport(current == null ? null : current.getServiceInfo());
            current = null;
            if (service == null) {
                return;
            }
            execute(new Stop(service.getAction("Stop")) {
                @Override
                public void success(ActionInvocation invocation) {
                    tell(IPlayerListener::onStop);
                }

                @Override
                public void failure(ActionInvocation invocation, UpnpResponse operation, String msg) {
                }
            });
        }
    }
}
