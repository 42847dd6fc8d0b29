// Plain stand-in for the RongCloud image message: a thumbnail Uri and a local image Uri.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri thumbUri;
    private final Uri localUri;

    private ImageMessage(Uri thumbUri, Uri localUri) {
        this.thumbUri = thumbUri;
        this.localUri = localUri;
    }

    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        return new ImageMessage(thumbUri, localUri);
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("thumbUri", String.valueOf(thumbUri)).put("localUri", String.valueOf(localUri)).toString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only; unlike the library's ImageMessage, there is no CREATOR to read the parcel back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thumbUri, flags);
        dest.writeParcelable(localUri, flags);
    }
}
