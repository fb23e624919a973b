/*
 * Holds one value and, on every assignment, synchronously calls each registered listener with the
 * new value in registration order.
 */
package duia.living.sdk.core.helper

class DataListenContainer<T> {

    private val blocks = ArrayList<(T) -> Unit>()


    var value: T? = null
        get()= field
        set(value) {
            field = value
            for (block in blocks)
            {
                @Suppress("UNCHECKED_CAST")
                block.invoke(value as T)
            }
        }


    public fun addListener(block: (T) -> Unit) {

        // The same lambda instance is registered only once.
        if (!blocks.contains(block)) {
            blocks.add(block)
        }

    }


}
