// Stand-in for the OpenPGP API's service interface (org.openintents.openpgp.IOpenPgpService2): a plain in-process binder interface with streams instead of pipes.
package org.openintents.openpgp;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.io.InputStream;
import java.io.OutputStream;

public interface IOpenPgpService2 extends IInterface {
    String DESCRIPTOR = "org.openintents.openpgp.IOpenPgpService2";

    Intent execute(Intent data, InputStream input, OutputStream output);

    abstract class Stub extends Binder implements IOpenPgpService2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenPgpService2 asInterface(IBinder binder) {
            // A binder from another process gives null here, while the real AIDL-generated
            // asInterface wraps it in a proxy.
            return binder == null ? null : (IOpenPgpService2) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
