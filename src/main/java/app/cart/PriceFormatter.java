/*
 * Formats a price as a grouped plain number for the locale in CurrencyLocale.locale;
 * NumberFormat.getInstance adds no currency symbol.
 */
package app.cart;

import android.content.Context;

import java.text.NumberFormat;

public class PriceFormatter {
    public static String formatPrice(Double priceValue, Context context) {
        return NumberFormat.getInstance(CurrencyLocale.locale).format(priceValue);
    }
}
