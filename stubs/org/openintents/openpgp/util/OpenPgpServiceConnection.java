// Stand-in for the OpenPGP API's service connection (org.openintents.openpgp.util.OpenPgpServiceConnection): binds to the given provider package.
package org.openintents.openpgp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.openintents.openpgp.IOpenPgpService2;

public class OpenPgpServiceConnection {
    public interface OnBound {
        void onBound(IOpenPgpService2 service);

        void onError(Exception e);
    }

    private final Context context;
    private final String providerPackageName;
    private final OnBound onBound;
    private IOpenPgpService2 service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IOpenPgpService2.Stub.asInterface(binder);
            // A binder from another process makes asInterface give null here, so it reaches
            // onError, while the library calls onBound with a proxy.
            if (service != null) onBound.onBound(service);
            else onBound.onError(new Exception("No OpenPGP service in " + providerPackageName));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public OpenPgpServiceConnection(Context context, String providerPackageName, OnBound onBound) {
        this.context = context;
        this.providerPackageName = providerPackageName;
        this.onBound = onBound;
    }

    public IOpenPgpService2 getService() {
        return service;
    }

    public void bindToService() {
        if (service != null) {
            onBound.onBound(service);
            return;
        }
        Intent intent = new Intent(IOpenPgpService2.DESCRIPTOR).setPackage(providerPackageName);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            onBound.onError(new Exception("Binding to " + providerPackageName + " failed"));
        }
    }

    public void unbindFromService() {
        context.unbindService(connection);
    }
}
