/*
 * Declares the source of submitted email forms that the view model subscribes to.
 */
package com.selvania.features.profile.email

import io.reactivex.Observable

interface EmailFormView {
    /**
     * Observe form events
     */
    fun formEvents(): Observable<UpdateEmailViewModel.UpdateEmailForm>
}
