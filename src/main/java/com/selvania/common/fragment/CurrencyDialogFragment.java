/*
 * Shows a single-choice dialog of currency codes, either the fixed common list or every system
 * currency sorted by code. onCreate loads the system currencies and then resolves the preselected
 * code from the arguments, so findCurrency has data to search. Tapping a row updates
 * selectedCurrency. Done passes it to the target fragment, and the neutral button reports the
 * opposite of showAll. The target fragment must be set and must implement CurrencyDialogListener
 * for either button to work.
 */
package com.selvania.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.model.CountryRegistry;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CurrencyDialogFragment extends DialogFragment {

  public interface CurrencyDialogListener {
    void onCurrencySelected(Currency currency);
    void onShowAllChanged(Currency currency, boolean showAll);
  }

  /**
   * Shown in insertion order, not sorted. getCommonCurrencyCodes returns this shared static list
   * itself.
   */
  public static final List<String> commonCurrencyCodes = new ArrayList();

  static {
    commonCurrencyCodes.add("DKK");
    commonCurrencyCodes.add("SEK");
    commonCurrencyCodes.add("NOK");
    commonCurrencyCodes.add("EUR");
  }

  private Set<Currency> allCurrencies = new HashSet<>();

  private Currency selectedCurrency;

  private boolean showAll;

  private Dialog createDialog() {
    // -1 leaves every row unchecked. For example, a preselected USD with showAll false is not in
    // the common list, so indexOf gives -1.
    int selected = -1;
    if (selectedCurrency != null) {
      List<String> currencies = showAll ? getAllCurrencyCodes() : getCommonCurrencyCodes();
      selected = currencies.indexOf(selectedCurrency.getCurrencyCode());
    }

    List<String> currencies = showAll ? getAllCurrencyCodes() : getCommonCurrencyCodes();

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Captures this exact list, so tap index i maps to the same row that was shown.
    DialogInterface.OnClickListener itemListener = (dialogInterface, i) -> onCurrencyItemSelected(currencies, dialogInterface, i);
    DialogInterface.OnClickListener buttonListener = (dialogInterface, i) -> onCurrencyConfirmed(dialogInterface, i);
    builder.setNegativeButton(R.string.close, null);
    // The button only reports the flipped flag with the current selection; this dialog does not
    // rebuild itself.
    builder.setNeutralButton(showAll ? R.string.show_less : R.string.show_all, (dialogInterface, i) -> onShowAllToggled(dialogInterface, i));
    builder.setPositiveButton(R.string.done, buttonListener);
    builder.setSingleChoiceItems(currencies.toArray(new String[currencies.size()]), selected, itemListener);

    return builder.create();
  }

  private List<String> getAllCurrencyCodes() {
    List<String> currencies = new ArrayList<>();
    for (Currency currency : allCurrencies) {
      currencies.add(currency.getCurrencyCode());
    }
    // Sorting makes the all-currencies order stable, since the set is a HashSet.
    Collections.sort(currencies, String::compareTo);
    return currencies;
  }

  private Currency findCurrency(String code) {
    Currency selected = null;
    for (Currency currency : allCurrencies) {
      // Case-insensitive, so "dkk" finds DKK. The result is null when the code is not among the
      // system currencies, even for a common code.
      if (currency.getCurrencyCode().equalsIgnoreCase(code)) {
        selected = currency;
        break;
      }
    }
    return selected;
  }

  private List<String> getCommonCurrencyCodes() {
    return commonCurrencyCodes;
  }

  private void onCurrencyItemSelected(List currencies, DialogInterface dialogInterface, int i) {
    selectedCurrency = findCurrency((String) currencies.get(i));
  }

  private void onCurrencyConfirmed(DialogInterface dialogInterface, int i) {
    CurrencyDialogFragment.CurrencyDialogListener listener = (CurrencyDialogFragment.CurrencyDialogListener)getTargetFragment();
    // Passes null if no row matched and nothing was tapped.
    listener.onCurrencySelected(selectedCurrency);
  }

  private void onShowAllToggled(DialogInterface dialogInterface, int i) {
    ((CurrencyDialogFragment.CurrencyDialogListener) getTargetFragment()).onShowAllChanged(selectedCurrency, !showAll);
  }

  public static CurrencyDialogFragment newInstance(String selectedCurrency, boolean showAll) {
    CurrencyDialogFragment fragment = new CurrencyDialogFragment();

    Bundle args = new Bundle();
    args.putString("PARAM_SELECTED_CURRENCY", selectedCurrency);
    args.putBoolean("PARAM_SHOW_ALL", showAll);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return createDialog();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before findCurrency below, which only searches this set.
    allCurrencies = CountryRegistry.getInstance().getSystemCurrencies();

    Bundle args = getArguments();
    if (args != null) {
      String code = args.getString("PARAM_SELECTED_CURRENCY");
      if (!TextUtils.isEmpty(code)) {
        selectedCurrency = findCurrency(code);
      }

      showAll = args.getBoolean("PARAM_SHOW_ALL", false);
    }

  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    Fragment targetFragment = getTargetFragment();
    // Forwards dismissal only to targets that implement OnDismissListener.
    if (targetFragment instanceof DialogInterface.OnDismissListener) {
      ((DialogInterface.OnDismissListener) targetFragment).onDismiss(dialog);
    }
  }
}
