// Stand-in for the OpenPGP API's error result (org.openintents.openpgp.OpenPgpError).
package org.openintents.openpgp;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenPgpError implements Parcelable {
    private final int errorId;
    private final String message;

    public OpenPgpError(int errorId, String message) {
        this.errorId = errorId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only id and message, while the library's parcel starts with a version and size
        // header.
        dest.writeInt(errorId);
        dest.writeString(message);
    }

    public static final Creator<OpenPgpError> CREATOR = new Creator<OpenPgpError>() {
        public OpenPgpError createFromParcel(Parcel in) {
            return new OpenPgpError(in.readInt(), in.readString());
        }

        public OpenPgpError[] newArray(int size) {
            return new OpenPgpError[size];
        }
    };
}
