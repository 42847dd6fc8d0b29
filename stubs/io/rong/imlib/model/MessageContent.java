// Plain stand-in for the RongCloud IMLib message body: subclasses encode themselves and are Parcelable.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
