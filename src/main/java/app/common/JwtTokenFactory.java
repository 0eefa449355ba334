/*
 * Builds a JWT signed with HS256 that carries an issuer, a subject, a custom "mth" claim and an
 * expiry six hours after the current time. The signing key is a string recovered by XORing two
 * Base64-decoded values, followed by the given date formatted in UTC. The date pattern is itself
 * recovered the same way, so a verifier must reproduce both the key and the formatted date
 * exactly.
 */
package app.common;

import android.util.Base64;

import com.selvania.common.utils.NativeUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JwtTokenFactory {

	private static String decodeBase64(String value) {
		return new String(Base64.decode(value, Base64.DEFAULT));
	}

	public static String createToken(String subject, String category, String issuer, Date dateTime) {
		Date expirationDate = new Date();
		// 6 * 3600 * 1000 = 21,600,000 ms, which is six hours and fits in an int. The expiry is
		// based on the current clock, not on dateTime.
		expirationDate.setTime(expirationDate.getTime() + 6 * 3600 * 1000);

		Claims claims = Jwts.claims()
			.setIssuer(issuer)
			.setSubject(subject)
			.setExpiration(expirationDate);
		claims.put("mth", category);

		String formattedDateTime = formatTokenDate(dateTime);
		// The key changes with dateTime, so two tokens built from different dates are signed with
		// different keys.
		String signingKey = buildSigningKey(formattedDateTime);

		String token = Jwts.builder()
			.setClaims(claims)
			.signWith(SignatureAlgorithm.HS256, signingKey.getBytes())
			.compact();
		return token;
	}

	private static String formatTokenDate(Date date) {
		String offsetValue = NativeUtils.getSalt();
		String pwd = "dUxQVWdFOEZwMU9FdnRmdXk1MG5pVVZzdTY5cFVJQ0k=";
		String dateTimePattern = TextHelper.xorWithKey(decodeBase64(offsetValue), decodeBase64(pwd));
		SimpleDateFormat calendarFormat = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
		// Formatting in UTC makes the key independent of the device's time zone.
		calendarFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return calendarFormat.format(date);
	}

	private static String buildSigningKey(String dateToken) {
		String signingKey = NativeUtils.getSecret();
		String pwd = "MlBxenhnT2U5ZG92SWdJZDlPTXRvSU5wQmpYa2Exbk4=";
		// The date string is appended after the XOR, so it is not masked by the key.
		return TextHelper.xorWithKey(decodeBase64(signingKey), decodeBase64(pwd)) + dateToken;
	}
}
