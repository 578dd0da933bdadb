// Stand-in for Fabric: no crash reporting service is here, so starting kits has no effect.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
