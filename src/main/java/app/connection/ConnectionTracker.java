/*
 * Keeps one lazily created shared instance that wraps service binding on a Context. bindService
 * fills in the context's class name as the caller and goes through bindServiceInternal, which
 * either refuses the bind or hands it to Context.bindService. unbindService passes straight to
 * Context.unbindService.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import q4.d_2;

/**
 * 服务连接的跟踪器。
 */
public class ConnectionTracker {
    private static volatile ConnectionTracker instance = null;
    private static final Object instanceLock = new Object();
    private final List<String> services = Collections.emptyList();
    private final List<String> connections = services;
    private final List<String> pendingConnections = connections;
    private final List<String> activeConnections = pendingConnections;

    private ConnectionTracker() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock. The second null
     * check under the lock stops two racing threads from each creating an instance.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        return instance;
    }

    public final boolean bindServiceInternal(Context context, String caller, Intent intent, ServiceConnection serviceConnection, int flags) {
        boolean bindService;
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so the d_2.a check is skipped and the bind always
        // goes to the platform. With a component, a true result from d_2.a for its package name
        // refuses the bind, logs a warning and returns false.
        boolean isStopped = component != null && d_2.a(context, component.getPackageName());
        if (isStopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            bindService = false;
        } else {
            // The platform's own result is returned unchanged, so false can also come from
            // Context.bindService itself.
            bindService = context.bindService(intent, serviceConnection, flags);
        }
        return bindService;
    }

    public boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        return bindServiceInternal(context, context.getClass().getName(), intent, serviceConnection, flags);
    }
    @SuppressLint({"UntrackedBindService"})
    public void unbindService(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

}
