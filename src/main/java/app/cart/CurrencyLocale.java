/*
 * Shared locale for formatting prices; public, static and reassignable.
 */
package app.cart;

import java.util.Locale;

/**
 * The locale prices are grouped in (Indian grouping, for example 1,00,000).
 */
public class CurrencyLocale {

    public static Locale locale = new Locale("en", "IN");
}
