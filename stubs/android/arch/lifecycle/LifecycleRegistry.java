// Stands in for android.arch.lifecycle (not served): the support library's Fragment holds one as its Lifecycle.
package android.arch.lifecycle;

public class LifecycleRegistry extends Lifecycle {
}
