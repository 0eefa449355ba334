/*
 * Input handler that imposes nothing: the text-change callbacks do nothing, both checks always
 * return true, and filter returns null rather than replacement text.
 */
package io.card.payment;

import android.text.Editable;
import android.text.Spanned;

class a_2 implements n_2 {
  private String f;

	public a_2() {
	}

	@Override
	public String getValue() {
	  // Returns f, which nothing in this class assigns, so the value stays null.
	  return f;
	}

	@Override
	public boolean a() {
	  return true;
	}

	@Override
	public boolean d() {
	  return true;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	  // Nothing to do
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	  // Nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	  // Nothing to do
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
	                           int dstart, int dend) {
	  return null;
	}
}
