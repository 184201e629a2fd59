/*
 * Holds the app's own C2D_MESSAGE permission name as a string constant.
 */
package com.dralelia.radios.south.africa.online;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dralelia.radios.south.africa.online.permission.C2D_MESSAGE";
    }
}
