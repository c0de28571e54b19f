/*
 * Exposes one custom permission name, under the application ID, as a constant.
 */
package com.pelsarix.hsjg.xlcw;

public final class Manifest {
    public static final class permission {
        /**
         * 推送权限
         */
        public static final String C2D_MESSAGE = "com.a.one.hs.permission.C2D_MESSAGE";
    }
}
