// Stands in for android.arch.lifecycle (not served): the support library's Fragment and activities implement it.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
