// Stand-in for AndroidSwipeLayout's Attributes: how many rows of a list may stay open.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
