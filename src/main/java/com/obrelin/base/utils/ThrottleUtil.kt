package com.obrelin.base.utils

import java.util.concurrent.ConcurrentHashMap

/**
 *Desc：限制方法调用频率
 */
object ThrottleUtil {

    private const val DEFAULT_INTERVAL = 1000L // 默认限制时间
    private val methodLastExecuted = ConcurrentHashMap<String, Long>()

    /**
     * 基于方法的唯一标识生成键
     */
    private fun generateMethodKey(block: () -> Any?): String = block.javaClass.name

    /**
     * 执行方法，带频率限制
     * @param methodKey 方法的唯一标识
     * @param intervalMillis 限制时间间隔（毫秒）
     * @param block 要执行的代码块
     * @return 返回代码块的执行结果，如果未执行则返回 null
     */
    fun <T> executeWithKey(methodKey: String, intervalMillis: Long = DEFAULT_INTERVAL, block: () -> T): T? {
        val currentTime = System.currentTimeMillis()
        val lastExecutionTime = methodLastExecuted[methodKey] ?: 0L

        return if (currentTime - lastExecutionTime >= intervalMillis) {
            // The time is stored before block runs, so a block that throws still uses up the
            // interval.
            methodLastExecuted[methodKey] = currentTime
            block()
        } else {
            null
        }
    }

    /**
     * 执行方法，带频率限制
     * @param intervalMillis 限制时间间隔（毫秒）
     * @param block 要执行的代码块
     * @return 返回代码块的执行结果，如果未执行则返回 null
     */
    @JvmOverloads
    fun <T> execute(block: () -> T, intervalMillis: Long = DEFAULT_INTERVAL): T? {
        val methodKey = generateMethodKey(block)
        return executeWithKey(methodKey, intervalMillis, block)
    }

    /**
     * 清除某个方法的限制记录
     * @param methodKey 方法的唯一标识
     */
    fun clear(methodKey: String): Long? = methodLastExecuted.remove(methodKey)

    /**
     * 清除所有方法的限制记录
     */
    fun clearAll() = methodLastExecuted.clear()
}
