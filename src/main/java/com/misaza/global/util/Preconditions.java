/*
 * Small guard helpers that throw IllegalStateException when a check fails, using either the object
 * name plus " is null" or the given message.
 */
package com.misaza.global.util;

public class Preconditions {

    public static <T> T requireNonNull(T obj, String objName) {
        if (obj == null) {
            throw new IllegalStateException(objName + " is null");
        }
        return obj;
    }

    public static void checkState(boolean state, String msg) {
        if (!state) {
            throw new IllegalStateException(msg);
        }
    }
}
