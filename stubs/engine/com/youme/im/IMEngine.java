/*
 * Stand-in for the YouMe IM engine (com.youme.im.IMEngine), a closed SDK that is not rebuilt here:
 * init only keeps the context it is given.
 */
package com.youme.im;

import android.content.Context;

public class IMEngine {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
