// Stand-in for Facebook's FacebookSdk: the stand-in needs no set-up, so initialising has no effect.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
