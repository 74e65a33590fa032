/*
 * Declares the app's own permission name as a String constant.
 */
package com.melvavio.one;

public final class Manifest{
    public static final class permission{
        public static final String JPUSH_MESSAGE="com.melvavio.one.permission.JPUSH_MESSAGE";
    }
}
