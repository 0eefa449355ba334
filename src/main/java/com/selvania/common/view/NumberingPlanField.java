/*
 * Text field that holds a phone numbering plan, shows its label and reports taps to a listener. On
 * creation it picks the plan whose country matches the device locale's country code, falling back
 * to the registry default. A plan is therefore set before any listener is attached, as long as the
 * locale matches a plan or the registry returns a default.
 */
package com.selvania.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.Locale;

import app.model.CountryRegistry;
import app.model.PhoneCountry;

/**
 * Use this field as a text input field for a phone number numbering plan value.
 *
 */
public class NumberingPlanField extends TextInputEditText {

    private NumberingPlanListener listener;

    private PhoneCountry numberingPlan;

    public NumberingPlanField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultPlan();
    }

    /**
     * The locale match ignores case and stops at the first hit, so with a default locale country
     * of "SE" the first plan whose country is "se" or "SE" is chosen.
     */
    private void initDefaultPlan() {
        List<PhoneCountry> numberingPlans = CountryRegistry.getInstance().getPhoneCountries();
        if(!numberingPlans.isEmpty()){
            Locale locale = Locale.getDefault();
            for(PhoneCountry plan : numberingPlans){
                if(plan.getCountry().equalsIgnoreCase(locale.getCountry())){
                    setNumberingPlan(plan);
                    break;
                }
            }
        }
        if(getNumberingPlan() == null){
            setNumberingPlan(CountryRegistry.getInstance().getDefaultPhoneCountry());
        }
        setOnClickListener(this::handleClick);
    }

    /**
     * As in the initial setup, a missing plan is replaced by the registry default before the
     * listener sees it; the field then stays disabled until other code enables it again.
     */
    private void handleClick(View v) {
        setEnabled(false);
        if(getNumberingPlan() == null){
            setNumberingPlan(CountryRegistry.getInstance().getDefaultPhoneCountry());
        }
        if(listener != null) {
            listener.onNumberingPlanSelected(getNumberingPlan());
        }
    }

    public NumberingPlanListener getListener() {
        return listener;
    }

    public void setListener(NumberingPlanListener listener) {
        this.listener = listener;
    }

    public PhoneCountry getNumberingPlan() {
        return numberingPlan;
    }

    /**
     * Expects a non-null plan, since its label is read to set the field text.
     */
    public void setNumberingPlan(PhoneCountry numberingPlan) {
        this.numberingPlan = numberingPlan;
        setText(numberingPlan.getLabel());
    }

    public interface NumberingPlanListener {
        void onNumberingPlanSelected(PhoneCountry phoneCountry);
    }
}
