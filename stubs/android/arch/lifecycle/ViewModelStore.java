// Stands in for android.arch.lifecycle (not served): the type the support library's getViewModelStore() returns.
package android.arch.lifecycle;

/**
 * Unlike the real ViewModelStore, this has no clear().
 */
public class ViewModelStore {
}
