/*
 * Dialog that lists the phone countries from CountryRegistry as single-choice rows and hands the
 * tapped one to the target fragment on Done. newInstance stores the preselected plan, onCreate
 * reads it back, and onCreateDialog uses it to choose the checked row. The list is fetched again
 * each time the dialog is built.
 */
package com.selvania.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.model.CountryRegistry;
import app.model.PhoneCountry;

import dk.kvittering.R;

import java.util.List;

public class NumberingPlanDialogFragment extends DialogFragment {

  public interface NumberingPlanListener {
    void onNumberingPlanSelected(PhoneCountry numberingPlan);
  }

  private PhoneCountry selectedPlan;

  private void onPlanItemSelected(List numberingPlans, DialogInterface dialogInterface, int i) {
    // Stores the PhoneCountry object itself, taken from the same list the adapter shows.
    selectedPlan = (PhoneCountry) numberingPlans.get(i);
  }

  private void onPlanConfirmed(DialogInterface dialogInterface, int i) {
    NumberingPlanDialogFragment.NumberingPlanListener listener =
        (NumberingPlanDialogFragment.NumberingPlanListener)getTargetFragment();
    // The target must be set and implement NumberingPlanListener; with no tap, the preselected
    // plan, possibly null, is passed on.
    listener.onNumberingPlanSelected(selectedPlan);
  }

  public static NumberingPlanDialogFragment newInstance(PhoneCountry numberingPlan) {
    NumberingPlanDialogFragment fragment = new NumberingPlanDialogFragment();

    Bundle args = new Bundle();
    args.putSerializable("PARAM_SELECTED_NUMBERING_PLAN", numberingPlan);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    List numberingPlans = CountryRegistry.getInstance().getPhoneCountries();

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // ArrayAdapter shows each PhoneCountry through its toString().
    ArrayAdapter<PhoneCountry> adapter = new ArrayAdapter<PhoneCountry>(
        getContext(),
        android.R.layout.simple_list_item_single_choice,
        (PhoneCountry[]) numberingPlans.toArray(new PhoneCountry[numberingPlans.size()]));

    // indexOf relies on PhoneCountry.equals, because the preselected plan was deserialized from
    // the arguments; no match gives -1 and no row is checked. With no preselection row 0 is
    // checked, but selectedPlan stays null until a tap.
    int selected = selectedPlan != null ? numberingPlans.indexOf(selectedPlan) : 0;

    builder.setSingleChoiceItems(adapter, selected, (dialogInterface, i) -> onPlanItemSelected(numberingPlans, dialogInterface, i));
    builder.setPositiveButton(getString(R.string.done), (dialogInterface, i) -> onPlanConfirmed(dialogInterface, i));
    builder.setNegativeButton(R.string.close, null);
    return builder.create();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      selectedPlan = (PhoneCountry) args.getSerializable("PARAM_SELECTED_NUMBERING_PLAN");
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
