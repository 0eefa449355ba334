/*
 * Receives a dialog's button result with its request code and extras.
 */
package com.selvania.core.ui.components

import android.content.Intent

interface DialogResultListener {
    fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?)
}
