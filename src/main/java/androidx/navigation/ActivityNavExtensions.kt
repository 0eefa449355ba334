package androidx.navigation

import android.app.Activity

/** Find NavController from a view's ID */
fun Activity.findNavController(viewId: Int): NavController {
    // Throws IllegalStateException when viewId has no associated NavController.
    return Navigation.findNavController(this, viewId)
}
