/*
 * Stand-in for androidx.fragment:fragment-ktx (FragmentViewModelLazy.kt), which no registry here serves:
 * the Fragment.viewModels() delegate, creating the ViewModel on first access from the owner's store
 * with the given factory, else the fragment's default factory.
 */
package androidx.fragment.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified VM : ViewModel> Fragment.viewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    val factory = factoryProducer?.invoke() ?: defaultViewModelProviderFactory
    ViewModelProvider(ownerProducer().viewModelStore, factory).get(VM::class.java)
}
