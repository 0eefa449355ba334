package io.card.payment;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.Date;

/**
 * Expiry entry in MM/yy form; f is the month 1-12 and g the four-digit year.
 */
class d_2 implements n_2 {
  // Expiry month, 1-12
  public int f;
  // Four-digit expiry year
  public int g;
  // Whether MM/yy has been entered in full
  private boolean h;

	@Override
	public boolean a() {
		if (f < 1 || f > 12) {
			return false;
		}

		Date date = new Date();

		// Date.getYear() counts from 1900 and getMonth() from 0, hence the + 1900 and + 1 here.
		if (g > date.getYear() + 1900 + 15) {
			// 15 year expiry
			return false;
		}

		// The expiry month itself still passes: in the same year, f equal to the current month is
		// valid.
		if (g > date.getYear() + 1900 || (g == date.getYear() + 1900 && f >= date.getMonth() + 1)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean d() {
	  return h;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	  // Nothing to do here
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// State is cleared before each edit, so if parsing fails afterwards f and g stay 0 and a()
		// returns false.
		f = 0;
		g = 0;
		h = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		h = s.length() >= 5; // Full length of MM/yy
		String value = s.toString();
		if (value == null) {
			return;
		}
		Date date = c_2.e(value);
		if (date == null) {
			return;
		}

		f = date.getMonth() + 1;
		// A year below 1900 is read as counted from 1900: 127 becomes 2027.
		this.g = date.getYear();
		if (g < 1900) {
	    g += 1900;
    }
	}

	public d_2() {
  }

	public d_2(int month, int year) {
	  this.f = month;
	  this.g = year;
	  this.h = month > 0 && year > 0;
	  // Two-digit years are moved to 2000+, e.g. 27 becomes 2027; d() is true only when both
	  // values are positive.
	  if (year < 2000) {
	    this.g += 2000;
    }
  }

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String expiryString;
		int idx;

		source = new SpannableStringBuilder(source);

		// A first digit of 2-9 can only be a one-digit month, so "4" becomes "04"; '1' is left
		// alone since 10-12 are valid.
		if (dstart == 0 && ((SpannableStringBuilder) source).length() > 0
				&& '1' < ((SpannableStringBuilder) source).charAt(0)
				&& ((SpannableStringBuilder) source).charAt(0) <= '9') {
			// ie:
			//  4==> expand to 04
			//  5==> expand to 05
			//  1|0 (where | is cursor) ==> 1|0 (cursor insert between 1 and 0)
			((SpannableStringBuilder) source).insert(0, "0");
			end++;
		}

		int spaceLocation = 2;
		int deleteLength = dend - dstart;
		// Same boundary test as the card-number spaces, with a single slash at index 2.
		if (dstart - deleteLength <= spaceLocation && dstart + end - deleteLength >= spaceLocation) {
			// Normalize the index of the change point
			// between here and there
			idx = spaceLocation - dstart;
			// If this is at the end of the month, add a slash
			if (idx == end || (idx >= 0 && idx < end && source.charAt(idx) != '/')) {
				// Prepend a slash before this character
				source = new SpannableStringBuilder(source);
				((SpannableStringBuilder) source).insert(idx, "/");
				end++;
			}
		}

		expiryString = new SpannableStringBuilder(dest)
      .replace(dstart, dend, source, start, end)
      .toString();
		if (expiryString.length() >= 1 && (expiryString.charAt(0) < '0' || '1' < expiryString.charAt(0))) {
			// ie: 6j ==> reject
			return "";
		}

		if (expiryString.length() >= 2) {
			if (expiryString.charAt(0) != '0' && expiryString.charAt(1) > '2') {
				// ie: 13 ==> reject
				return "";
			}
			if (expiryString.charAt(0) == '0' && expiryString.charAt(1) == '0') {
				// ie: 00 ==> reject
				return "";
			}
		}

		if (expiryString.length() > 5) {
			// ie 12/1233 ==> reject
			return "";
		}

		return source;
	}

	@Override
	public String getValue() {
		// Example: f = 3, g = 2027 gives "03/27".
		return String.format("%02d/%02d", f, g % 100);
	}

}
