/*
 * Shows validation errors on a TextInputLayout. After each edit, and whenever the field loses
 * focus, it reads the current text and asks the FieldValidator for an error string resource. It
 * then sets or clears the layout's error. It must be registered both as the EditText's TextWatcher
 * and as its focus listener for both triggers to work.
 */
package com.selvania.core.ui.components

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import app.ui2.FieldValidator

class FieldValidationWatcher(
    private val textInputLayout: TextInputLayout,
    private val field: FieldValidator,
    private val resources: Resources
) : TextWatcher, View.OnFocusChangeListener {

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        updateError()
    }

    fun updateError() {
        // This throws if the layout has no EditText attached yet.
        val input: String = textInputLayout.editText!!.text.toString()
        // A null result means the input is valid, so the error is cleared.
        val errorResId: Int? = field.validate(input)
        val error = if (errorResId != null) resources.getString(errorResId) else null
        textInputLayout.setError(error)
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            return
        } else {
            updateError()
        }
    }
}
