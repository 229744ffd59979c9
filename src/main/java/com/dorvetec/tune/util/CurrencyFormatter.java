package com.dorvetec.tune.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import timber.log.Timber;

public class CurrencyFormatter {

    /**
     * Formats a BigDecimal into a Pattern Formatted String with the DecimalFormat class
     *
     * @param grouping  Grouping separator
     * @param decimal   Decimal separator
     * @param pattern   Format pattern
     * @param d         BigDecimal for conversion
     * @return          BigDecimal converted into a Pattern formatted String
     */
    private static String formatWith(char grouping, char decimal, String pattern, BigDecimal d) {

        // Symbols start from the default locale; only the grouping and decimal separators are
        // replaced.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(grouping);
        dfs.setDecimalSeparator(decimal);

        return new DecimalFormat(pattern, dfs).format(d);
    }

    /**
     * Takes a locale and BigDecimal to convert it to a formatted String for display in the UI
     *
     * @param localeTag Language and Country locale
     * @param bd        BigDecimal currency to be formatted
     * @return          BigDecimal converted and formatted into a String
     * @throws NullPointerException when the locale tag is null
     * @throws IllegalArgumentException when the amount cannot be formatted
     */
    public static String formatCurrency(String localeTag, BigDecimal bd)
            throws NullPointerException, IllegalArgumentException {

        try {
            // Matching ignores case, so "MS_MY" also selects Malaysia; a null tag throws here.
            switch (localeTag.toLowerCase()) {
                case "ms_my": // Malaysia
                    // Text after ";" is the negative form: 1234.5 gives "RM1,234.50", -3 gives
                    // "-RM3.00".
                    return formatWith(',', '.', "RM#,##0.00;-RM#,##0.00", bd);
                case "es_py": // Paraguay
                    // Truncated toward zero before formatting: 1234.99 gives "₲1.234". A null
                    // amount throws NullPointerException here.
                    return formatWith('.', ',', "₲#,##0;-₲#,##0", bd.setScale(0, BigDecimal.ROUND_DOWN));
                case "es_hn": // Honduras
                    return formatWith(',', '.', "L#,##0.00;-L#,##0.00", bd);
                case "es_gt": // Guatemala
                    return formatWith(',', '.', "Q#,##0.00;-Q#,##0.00", bd);
                case "es_bo": // Bolivia
                    return formatWith(',', '.', "Bs #,##0.00;-Bs #,##0.00", bd);
                case "sq_al": // Albania
                    return formatWith(',', '.', "#,##0 Lekë;-#,##0 Lekë", bd);
                // A Locale with variant INT reaches this case, as toString() gives "sq_al_int".
                // Halves round to even: 1234.5 gives "1,234".
                case "sq_al_int":
                    return formatWith(',', '.', "#,##0;-#,##0", bd);
                // Any unmatched tag falls back to dollars.
                default:
                    return formatWith(',', '.', "$#,##0.00;-$#,##0.00", bd);
            }
        } catch (NullPointerException e) {

            // Logged, then rethrown unchanged, so callers still see the exception.
            Timber.e(e, "NullPointerException in JuvoCurrencyFormatter");
            throw e;

        } catch (IllegalArgumentException e) {

            Timber.e(e, "IllegalArgumentException null passed to BigDecimal constructor");
            throw e;
        }
    }

    /**
     * Wrapper for formatCurrency(localeTag, bd)
     *
     * @param locale    Language and Country Locale object
     * @param bd        Big decimal currency to be formatted
     * @return          BigDecimal converted and formatted into a String
     */
    public static String formatCurrency(Locale locale, BigDecimal bd) {
        return formatCurrency(locale.toString(), bd);
    }
}
