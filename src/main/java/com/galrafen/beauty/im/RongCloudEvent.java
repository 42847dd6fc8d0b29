package com.galrafen.beauty.im;

/**
 * The app's RongCloud listeners, set once the IM connection is made. The IM stand-in reaches no
 * server and takes no listeners, so once connected there is nothing more to set.
 */
public class RongCloudEvent {

    private static final RongCloudEvent instance = new RongCloudEvent();

    public static RongCloudEvent getInstance() {
        return instance;
    }

    /**
     * Sets the listeners that need a connection (incoming messages, connection state).
     */
    public void setOtherListener() {
    }
}
