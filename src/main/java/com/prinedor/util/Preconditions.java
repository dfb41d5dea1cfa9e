/*
 * Returns its argument unchanged, throwing a NullPointerException with no message when it is null.
 */
package com.prinedor.util;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
