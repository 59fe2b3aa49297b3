/*
 * Calls toString on a non-null argument and discards the result.
 */
package app.beneficiary;

public final class ToStringUtil {
    public static void toStringIfPresent(Object o) {
        if (o != null) {
            o.toString();
        }
    }
}
