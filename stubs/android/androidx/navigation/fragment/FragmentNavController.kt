// Stand-in for androidx.navigation.fragment.findNavController from
// androidx.navigation:navigation-fragment-ktx, which Maven Central does not serve for 2.3.x.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

/** Finds the NavController of this Fragment's nearest NavHostFragment (throws when there is none). */
fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
