/*
 * Holds values for the whole process in one HashMap: put stores, take reads a value and removes
 * it, peek reads without removing, and removeKeysBelow prunes by key.
 */
package net.lannevio.copymaster.cache

object MemoryCache {

    private val data = HashMap<String, Any>()

    /**
     * 写入
     */
    fun put(key: String, param: Any) {
        data.put(key, param)
    }

    /**
     * 取出然后缓存消失
     */
    fun take(key: String): Any? {
        return data.get(key)?.run {
            data.remove(key)
            this
        }
    }

    /**
     * 移除所有比key小的值
     */
    fun removeKeysBelow(s: String?) {
        s?.run {
            data.remove(this)
        }

        if (!data.isEmpty()) {
            s?.run {
                // Keys compare as strings, so key "10" counts as below "9".
                data.keys.removeAll { it < this }
            }

        }
    }

    /**
     * 查看
     */
    fun peek(s: String?) = data.get(s)

}
