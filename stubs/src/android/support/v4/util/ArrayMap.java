// Stand-in for the old support library's ArrayMap, which AsymmetricGridView 2.0.1 still creates
// (its classes were built before AndroidX); it is AndroidX's ArrayMap under the old name.
package android.support.v4.util;

public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
