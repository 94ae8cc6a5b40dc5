package com.talbeto.wzreceiver.util;

/**
 * Checks the phone number typed on the register screen.
 */
public final class PhoneNumberValidator {

    /**
     * One or more digits with an optional leading "+", e.g. "+8613800000000".
     */
    public static boolean isValid(String phone) {
        return phone != null && phone.matches("\\+?[0-9]+");
    }

    private PhoneNumberValidator() {
    }
}
