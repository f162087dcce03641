// Stands in for android.arch.lifecycle (not served): a type in the support library's Fragment signatures.
package android.arch.lifecycle;

/**
 * Unlike the real LiveData, this has no observe or getValue.
 */
public abstract class LiveData<T> {
}
