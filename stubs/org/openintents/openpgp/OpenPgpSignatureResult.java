// Stand-in for the OpenPGP API's signature result (org.openintents.openpgp.OpenPgpSignatureResult); result: -1 no signature, 0 invalid, 2 key missing, 3 valid.
package org.openintents.openpgp;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenPgpSignatureResult implements Parcelable {
    private final int result;

    public OpenPgpSignatureResult(int result) {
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

    public static final Creator<OpenPgpSignatureResult> CREATOR = new Creator<OpenPgpSignatureResult>() {
        public OpenPgpSignatureResult createFromParcel(Parcel in) {
            return new OpenPgpSignatureResult(in.readInt());
        }

        public OpenPgpSignatureResult[] newArray(int size) {
            return new OpenPgpSignatureResult[size];
        }
    };
}
