// Stand-in for navGraphViewModels from androidx.navigation:navigation-fragment-ktx, which Maven
// Central does not serve for 2.3.x. The library declares it in package androidx.navigation; it is
// here in androidx.navigation.fragment because that is the package the app's callers import.
package androidx.navigation.fragment

import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * Returns a property delegate to access a ViewModel scoped to the navigation graph [navGraphId],
 * which must be on the NavController back stack when the property is first read.
 */
@MainThread
inline fun <reified VM : ViewModel> Fragment.navGraphViewModels(
    @IdRes navGraphId: Int,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    val backStackEntry by lazy {
        NavHostFragment.findNavController(this).getBackStackEntry(navGraphId)
    }
    val storeProducer: () -> ViewModelStore = {
        backStackEntry.viewModelStore
    }
    return createViewModelLazy(VM::class, storeProducer, {
        factoryProducer?.invoke() ?: backStackEntry.defaultViewModelProviderFactory
    })
}
