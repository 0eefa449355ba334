// Stand-in for androidx.navigation.fragment.navArgs from androidx.navigation:navigation-fragment-ktx,
// which Maven Central does not serve for 2.3.x. NavArgsLazy comes from navigation-common-ktx (in the
// pom through navigation-runtime-ktx).
package androidx.navigation.fragment

import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy

/**
 * Returns a Lazy delegate to access the Fragment's arguments as an [Args] instance.
 * Throws IllegalStateException on access when the fragment has no arguments.
 */
@MainThread
inline fun <reified Args : NavArgs> Fragment.navArgs() = NavArgsLazy(Args::class) {
    arguments ?: throw IllegalStateException("Fragment $this has null arguments")
}
