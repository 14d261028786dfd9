// Stand-in for AndroidSwipeLayout (com.daimajia.swipe); a small working replacement.
package com.daimajia.swipe.util;

public class Attributes {
    /** Single: opening one item closes the others. */
    public enum Mode {
        Single, Multiple
    }
}
