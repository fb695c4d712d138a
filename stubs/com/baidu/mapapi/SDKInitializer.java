/* Stand-in for the Baidu map SDK's initializer (the real SDK loads its native renderer here). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** The real SDK loads its native renderer here; this stand-in has nothing to load. */
    public static void initialize(Context appContext) {
    }
}
