package io.card.payment;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class b_2 implements n_2 {
  // Group boundaries of 14- and 16-digit numbers
  static final int[] i = new int[] { 4, 9, 14 };
  // Group boundaries of 15-digit numbers
  static final int[] h = new int[] { 4, 11 };
  // Position of a group space the user deleted
  private int g;
  private String f;

  public b_2() {
  }

	public b_2(String f) {
		this.f = f;
	}

	@Override
	public boolean a() {
		if (!d()) {
			return false;
		}

		// c_2.h is reached only once the number is non-empty and has its exact expected length.
		if (!c_2.h(f)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean d() {
		if (TextUtils.isEmpty(f)) {
			return false;
		}

		final CardType fromCardNumber = CardType.fromCardNumber(f);
		// The length must equal that of the type detected from the number itself.
		if (f.length() != fromCardNumber.numberLength()) {
			return false;
		}

		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Nothing to do
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
	                           int dend) {
		SpannableStringBuilder destCopy = new SpannableStringBuilder(dest);
		destCopy.replace(dstart, dend, source, start, end);
		// The check uses the whole text as it would stand after the edit, not only the typed
		// fragment.
		String destString = k_2.a(destCopy.toString());

		final CardType fromCardNumber = CardType.fromCardNumber(destString);

		// Returning "" drops the whole change, so a paste that is too long inserts nothing.
		if (destString.length() > fromCardNumber.numberLength()) {
			// Just reject the input if it makes the number too long
			return "";
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(source);

		int[] changePoints = i;
		// 15-digit numbers break after 4 and 11 (4-6-5); all other lengths use 4, 9 and 14.
		if (fromCardNumber.numberLength() == 15) {
			changePoints = h;
		}

		// A deleted group space is remembered so that afterTextChanged also
		// deletes the digit before it.
		// Spaces are inserted at the group boundaries covered by this change.
		int deleteLength = dend - dstart;
		for (int k = 0; k < changePoints.length; ++k) {
			// If we deleted the empty space, but didn't intend to
			if (source.length() == 0 && dstart == changePoints[k] && dest.charAt(dstart) == ' ') {
				this.g = changePoints[k];
			}

			// If this is a group change boundary
			if (dstart - deleteLength <= changePoints[k]
					&& dstart + end - deleteLength >= changePoints[k]) {
				// Normalize the index of the change point
				// between here and there
				int idx = changePoints[k] - dstart;
				// If this is at the end of a group of numbers, add a space
				if (idx == end || (idx >= 0 && idx < end && builder.charAt(idx) != ' ')) {
					// Prepend a space before this character
					builder.insert(idx, " ");
					// end grows with each inserted space, so later boundaries and the idx == end
					// test see the longer fragment.
					end++;
				}
			}
		}

		// Returning the builder replaces the typed text with its spaced form.
		return builder;
	}

	@Override
	public void afterTextChanged(Editable s) {
		final String rawCardNumber = s.toString();
		// f is refreshed after every edit, so a() and d() judge the latest text.
		f = k_2.a(rawCardNumber);

		final CardType fromCardNumber = CardType.fromCardNumber(f);

		// Add spaces as apppropriate
		int deleteSkip = g;
		// g is cleared only here. Example: deleting the space at 4 gives g = 4, and delete(3, 4)
		// also removes the character before it.
		if (deleteSkip > 1) {
			int skipEnd = deleteSkip - 1;
			g = 0;

			if (deleteSkip > skipEnd) {
				s.delete(skipEnd, deleteSkip);
			}
		}

		// s.length() is read on each pass because inserts and deletes change it; "12345678" at
		// 16-digit length becomes "1234 5678".
		for (int k = 0; k < s.length(); ++k) {
			int numberLength = fromCardNumber.numberLength();
			boolean changeGroup = false;
			if (numberLength == 15 && (k == 4 || k == 11)) {
				// 15-digit numbers are grouped 4-6-5
				changeGroup = true;
			} else if ((numberLength == 16 || numberLength == 14)
			        && (k == 4 || k == 9 || k == 14)) {
				// 14- and 16-digit numbers are grouped in fours
				changeGroup = true;
			}

			char c = s.charAt(k);
			if (changeGroup) {
				if (c != ' ') {
					// Change group has occured and should have a space, so
					// add it
					s.insert(k, " ");
				}
			} else {
				// The change group is not at this location
				if (c == ' ') {
					// There is a space where there should be none, remove
					// it
					// Make sure to account for this change to the string
					s.delete(k, k + 1);
					// Step back so the character shifted into k is checked too.
					k--;
				}
			}
		}
	}

	@Override
	public String getValue() {
		return f;
	}
}
