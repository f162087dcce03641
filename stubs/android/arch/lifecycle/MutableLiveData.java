// Stands in for android.arch.lifecycle (not served): a type in the support library's Fragment fields.
package android.arch.lifecycle;

/**
 * Unlike the real class, this has no setValue or postValue.
 */
public class MutableLiveData<T> extends LiveData<T> {
}
