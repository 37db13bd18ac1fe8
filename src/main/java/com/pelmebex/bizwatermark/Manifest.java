/*
 * Holds the app's two custom permission names as string constants for code that refers to them.
 */
package com.pelmebex.bizwatermark;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.pelmebex.bizwatermark.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.pelmebex.bizwatermark.permission.C2D_MESSAGE";
    }
}
