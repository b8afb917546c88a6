// Stand-in for the OpenPGP API's decryption result (org.openintents.openpgp.OpenPgpDecryptionResult); result: -1 not encrypted, 1 encrypted.
package org.openintents.openpgp;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenPgpDecryptionResult implements Parcelable {
    private final int result;

    public OpenPgpDecryptionResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the result int, while the library's parcel starts with a version and size
        // header.
        dest.writeInt(result);
    }

    public static final Creator<OpenPgpDecryptionResult> CREATOR = new Creator<OpenPgpDecryptionResult>() {
        public OpenPgpDecryptionResult createFromParcel(Parcel in) {
            return new OpenPgpDecryptionResult(in.readInt());
        }

        public OpenPgpDecryptionResult[] newArray(int size) {
            return new OpenPgpDecryptionResult[size];
        }
    };
}
