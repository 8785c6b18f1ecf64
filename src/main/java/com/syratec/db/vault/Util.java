/*
 * Turns null into the empty string and returns any other string unchanged.
 */
package com.syratec.db.vault;

public class Util {

    public static String maskNull(String value) {
        return value == null ? "" : value;
    }
}
