/*
 * Extends TreeMap so keys stay sorted for floorEntry, while a deque records the order in which
 * keys were first inserted.
 */
package ly.img.android.pesdk.utils

import java.util.TreeMap

/** Forgets the oldest entries beyond [maxSize]. */
class ForgettableTreeMap<K, V>(private val maxSize: Int) : TreeMap<K, V>() {
    private val order = ArrayDeque<K>()
    override fun put(key: K, value: V): V? {
        // Replacing an existing key keeps its original place in the eviction order.
        if (!containsKey(key)) order.addLast(key)
        return super.put(key, value).also { if (size > maxSize) remove(order.removeFirst()) }
    }
}
