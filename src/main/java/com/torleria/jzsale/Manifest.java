/*
 * Declares permission name strings for push messages and the location service.
 */
package com.torleria.jzsale;

public final class Manifest {

    public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE="com.torleria.jzsale.permission.JPUSH_MESSAGE";
		public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
