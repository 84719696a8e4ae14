package com.fenvolin.youshop.view;

/**
 * Class Name: ScrollState
 * <p/>
 * Scroll state
 */
class IOSListView$ScrollState {
    /**
     * Item count at the load request. timestamp is in milliseconds.
     */
    int position;
    long timestamp;
}
