// Stand-in for the Pinterest PinIt SDK, which is not served: the callbacks of one pin hand-off.
package com.pinterest.pinit;

import android.util.Log;

public class PinItListener {

    public void onStart() {
    }

    /** completed is true when the Pinterest app was started with the pin. */
    public void onComplete(boolean completed) {
    }

    public void onException(Exception e) {
        Log.w("PinIt", "pin failed", e);
    }
}
