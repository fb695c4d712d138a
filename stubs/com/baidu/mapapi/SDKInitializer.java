/* Stand-in for the Baidu map SDK's initializer (the real SDK loads its native renderer here). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
