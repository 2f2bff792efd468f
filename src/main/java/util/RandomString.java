package util;

import java.security.SecureRandom;

/**
 * Random keys and ids: a box's key and the user id that the daily status report carries.
 */
public class RandomString {
    private static final String LETTERS_AND_DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String CAPITALS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** n random letters and digits, for a box's key. */
    public static String randomKey(int n) {
        return pick(LETTERS_AND_DIGITS, n);
    }

    /** n random capitals and digits, for a user id; the caller lowercases it. */
    public static String randomId(int n) {
        return pick(CAPITALS_AND_DIGITS, n);
    }

    private static String pick(String chars, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
