// Stand-in for Facebook's AppEventsLogger: app events are not reported anywhere, so this has no effect.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
