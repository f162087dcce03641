// Stands in for android.arch.lifecycle (not served): the type the support library's getLifecycle() returns.
package android.arch.lifecycle;

/**
 * Unlike the real Lifecycle, this declares no addObserver or removeObserver.
 */
public abstract class Lifecycle {
}
