/*
 * Form checks used by the input screens. check trims the value and dispatches on the type text,
 * returning a regex match for "email" and "mobile" and a non-blank test for every other type, and
 * isInvalid is its negation for callers that reject bad input. isValid stands alone: it checks the
 * 12-digit format and then runs the digits through the two Verhoeff tables below.
 */
package prefs;

import android.util.Patterns;

/**
 * Checks form input: "email" must be an e-mail address, "mobile" a 10-digit mobile number, any
 * other type just non-blank text. isValid checks an Aadhaar number.
 */
public class InputValidator {

    /**
     * Whether value is acceptable input of the given type.
     */
    public boolean check(String type, String value) {
        // Null fails for every type, plain text included.
        if (value == null) {
            return false;
        }
        // Trimming first means surrounding spaces are accepted: " 9812345678 " passes as a mobile
        // number.
        String text = value.trim();
        if ("email".equals(type)) {
            return Patterns.EMAIL_ADDRESS.matcher(text).matches();
        } else if ("mobile".equals(type)) {
            // Exactly ten ASCII digits; a country prefix, a plus sign or inner spaces make it
            // fail.
            return text.matches("[0-9]{10}");
        }
        // Text of only spaces trims to length zero and fails.
        return text.length() > 0;
    }

    public boolean isInvalid(String type, String value) {
        return !check(type, value);
    }

    /**
     * Verhoeff combining table: the running check value c and a permuted digit select the next c.
     */
    private static final int[][] VERHOEFF_D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};

    /**
     * Verhoeff permutation table; isValid picks its row by digit position modulo 8.
     */
    private static final int[][] VERHOEFF_P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    /**
     * Whether the number is a 12-digit Aadhaar number whose last digit is its Verhoeff check digit
     * (an Aadhaar number never starts with 0 or 1).
     */
    public static boolean isValid(String aadhaar) {
        // The pattern needs exactly 12 characters, so letters, spaces or a leading 0 or 1 fail
        // here, and every digit later used as a table index stays within 0 to 9.
        if (aadhaar == null || !aadhaar.matches("[2-9][0-9]{11}")) {
            return false;
        }
        int c = 0;
        for (int i = 0; i < aadhaar.length(); i++) {
            // Digits are read right to left, so position 0 is the check digit itself and the
            // number is valid exactly when c ends at 0.
            int digit = aadhaar.charAt(aadhaar.length() - 1 - i) - '0';
            c = VERHOEFF_D[c][VERHOEFF_P[i % 8][digit]];
        }
        return c == 0;
    }
}
