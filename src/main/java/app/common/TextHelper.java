/*
 * Fills "%@" placeholders in strings and XORs a string character by character with a repeating
 * key.
 */
package app.common;

import java.util.regex.Matcher;

public class TextHelper {

	public static String replacePlaceholder(String message, String replacement) {
		// Replaces every "%@" in the message, not just the first.
		return message.replace("%@", replacement);
	}

	public static String replacePlaceholders(String message, String first, String second) {
		// Fills the first two placeholders in order. quoteReplacement stops a "$" or "\" in the
		// values from being read as group references.
		return message.replaceFirst("%@", Matcher.quoteReplacement(first)).replaceFirst("%@", Matcher.quoteReplacement(second));
	}

	public static String xorWithKey(String value, String key) {
		char[] keyChars = key.toCharArray();
		StringBuilder output = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			// The key repeats through i % length, and an empty key throws ArithmeticException.
			// Applying the same key twice gives back the input.
			output.append((char) (value.charAt(i) ^ keyChars[i % keyChars.length]));
		}
		return output.toString();
	}
}
