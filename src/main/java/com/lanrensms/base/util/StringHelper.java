package com.lanrensms.base.util;

/**
 * Null-safe string tests.
 */
public final class StringHelper {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * One or more decimal digits and nothing else.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    private StringHelper() {
    }
}
