/*
 * Dialog that lists CurrencyInfo entries by country name and reports the chosen one to the target
 * fragment on Done. onCreate loads the options from CountryRegistry and the preselected entry from
 * the arguments. onCreateDialog then checks the row whose name matches. Tapping a row looks the
 * entry up again by its displayed name.
 */
package com.selvania.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.model.CountryRegistry;
import app.model.CurrencyInfo;

import dk.kvittering.R;

import java.util.ArrayList;
import java.util.List;

public class CurrencyPickerDialogFragment extends DialogFragment {

  public interface CurrencySelectionListener {
    void onCurrencyChosen(CurrencyInfo currencyInfo);
  }

  private List<CurrencyInfo> currencyOptions = new ArrayList<>();

  private CurrencyInfo selectedCurrency;

  private CurrencyInfo findCurrencyByCode(String code) {
    CurrencyInfo selected = null;
    for (CurrencyInfo currencyInfo : currencyOptions) {
      // Matches by exact, case-sensitive country name; the first match wins, and the result is
      // null when no name matches.
      if (currencyInfo.getCountryName().equals(code)) {
        selected = currencyInfo;
        break;
      }
    }
    return selected;
  }

  private String[] getCurrencyCodes() {
    String[] codes = new String[currencyOptions.size()];
    for (int i = 0; i < currencyOptions.size(); i++) {
      codes[i] = currencyOptions.get(i).getCountryName();
    }
    return codes;
  }

  private void onCurrencyItemSelected(String[] currencies, DialogInterface dialogInterface, int i) {
    selectedCurrency = findCurrencyByCode(currencies[i]);
  }

  private void onCurrencyConfirmed(DialogInterface dialogInterface, int i) {
    CurrencyPickerDialogFragment.CurrencySelectionListener listener = (CurrencyPickerDialogFragment.CurrencySelectionListener)getTargetFragment();
    // Skips the callback when no target fragment is set; a target that does not implement the
    // interface still throws on the cast.
    if (listener != null) {
      listener.onCurrencyChosen(selectedCurrency);
    }
  }

  public static CurrencyPickerDialogFragment newInstance(CurrencyInfo selectedCurrency) {
    CurrencyPickerDialogFragment fragment = new CurrencyPickerDialogFragment();

    Bundle args = new Bundle();
    args.putSerializable("PARAM_SELECTED_CURRENCY", selectedCurrency);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // An empty string matches no row when nothing was preselected.
    String selectedCurrencyCode = selectedCurrency != null ? selectedCurrency.getCountryName() : "";

    String[] currencies = getCurrencyCodes();
    // The default is row 0, so the first row shows as checked when there is no match.
    // selectedCurrency still stays as passed in, possibly null, until the user taps a row.
    int selected = 0;
    for (int i = 0; i < currencies.length; i++) {
      // No break, so if names repeat, the last matching row is the one checked.
      if (selectedCurrencyCode.equals(currencies[i])) {
        selected = i;
      }
    }

    builder.setSingleChoiceItems(currencies, selected, (dialogInterface, i) -> onCurrencyItemSelected(currencies, dialogInterface, i));
    builder.setPositiveButton(getString(R.string.done), (dialogInterface, i) -> onCurrencyConfirmed(dialogInterface, i));
    return builder.create();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    currencyOptions = CountryRegistry.getInstance().getCurrencies();

    Bundle args = getArguments();
    if (args != null) {
      // The entry was put in as Serializable by newInstance, so this is a copy, not the caller's
      // instance.
      selectedCurrency = (CurrencyInfo)args.getSerializable("PARAM_SELECTED_CURRENCY");
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    Fragment targetFragment = getTargetFragment();
    if (targetFragment instanceof DialogInterface.OnDismissListener) {
      ((DialogInterface.OnDismissListener) targetFragment).onDismiss(dialog);
    }
  }
}
