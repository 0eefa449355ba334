/*
 * Formats a nullable Double as a locale-aware number with a fixed count of fraction digits and no
 * currency sign, and builds percent strings on top of that.
 */
package app.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyFormatter {
	public static String formatCurrency(Double value, int patternDigits, Locale locale) {
		if (value == null) {
			return "";
		}
		NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
		currencyFormatter.setMinimumFractionDigits(patternDigits);
		currencyFormatter.setMaximumFractionDigits(patternDigits);
		DecimalFormat dFormat = (DecimalFormat) currencyFormatter;
		DecimalFormatSymbols dfs = dFormat.getDecimalFormatSymbols();
		// Blanking only the symbol keeps the locale's grouping and decimal separators.
		dfs.setCurrencySymbol("");
		dFormat.setDecimalFormatSymbols(dfs);
		String formatted = currencyFormatter.format(value);
		// Some locales put non-breaking spaces around the number, so they become plain spaces and
		// are then trimmed.
		return formatted.replace('\u00A0', ' ').trim();
	}

	public static String formatPercent(Double value, Locale locale) {
		// A null value gives "" from formatCurrency, so the result is just "%".
		return formatCurrency(value, 2, locale) + "%";
	}
}
