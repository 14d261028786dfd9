// Stand-in for AndroidSwipeLayout (com.daimajia.swipe); a small working replacement.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    /** Id of the SwipeLayout inside the item view at this position. */
    int getSwipeLayoutResourceId(int position);
}
