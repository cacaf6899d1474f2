/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.lordezo.profilebook;

public final class Manifest {
    public static final class permission {
        public static final String UA_DATA = "com.lordezo.profilebook.permission.UA_DATA";
        public static final String C2D_MESSAGE = "com.lordezo.profilebook.permission.C2D_MESSAGE";
    }
}
