/*
 * Holds permission name strings as compile-time constants in a nested class, so code reads them as
 * Manifest.permission fields.
 */
package com.hyphenate.chatuidemo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lnkj.hbyx.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.lnkj.himouth.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.lnkj.hbyx.permission.MIPUSH_RECEIVE";
    }
}
