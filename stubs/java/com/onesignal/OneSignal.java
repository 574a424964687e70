/*
 * Stand-in for the OneSignal push SDK (an outside push service): no push is registered or received.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }
}
