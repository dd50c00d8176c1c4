package com.obrelin.base.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.obrelin.base.config.LanguageType
import com.obrelin.base.config.ServerLanguageConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.CoroutineContext

//-- 取消登陆协程
fun cleanLoginCoroutineScope() {
    // Cancelled scopes are never removed from the list, so it keeps growing and later calls visit
    // them again.
    BaseConstance.loginCoroutineScopeList.forEach {
        if (it.isActive) {
            it.cancel()
        }
    }
}

fun getLanguageConfigInfo(key: String): String? {
    when (BaseConstance.currentLanguage) {
        LanguageType.CHINESE -> {
            // Returns null when no server config is loaded, "" when this language has no map, and
            // null when the key is absent from it.
            val languageBean = ServerLanguageConfig.languageBean ?: return null
            return if (languageBean.zh != null) languageBean.zh?.get(key) else ""
        }

        LanguageType.TRADITIONAL_CHINESE -> {
            val languageBean = ServerLanguageConfig.languageBean ?: return null
            return if (languageBean.zh_tw != null) languageBean.zh_tw?.get(key) else ""
        }

        LanguageType.ENGLISH -> {
            val languageBean = ServerLanguageConfig.languageBean ?: return null
            return if (languageBean.en != null) languageBean.en?.get(key) else ""
        }

        LanguageType.JAPANESE -> {
            val languageBean = ServerLanguageConfig.languageBean ?: return null
            return if (languageBean.jp != null) languageBean.jp?.get(key) else ""
        }
    }

}

fun CoroutineScope.loginAsync(
    context: CoroutineContext? = null,
    block: suspend CoroutineScope.() -> Unit
): Deferred<Any>? {
    if (isActive) {
        // Returns null without starting anything if the receiver scope is already inactive.
        // The SupervisorJob is a child of the receiver's Job, so a failed block fails only the
        // returned Deferred and the receiver scope stays active.
        val supervisor = SupervisorJob(coroutineContext[Job])
        return async(
            context = (context ?: Dispatchers.Default) + supervisor
        ) {
            // The running scope is remembered so cleanLoginCoroutineScope can cancel it
            BaseConstance.loginCoroutineScopeList.add(this)
            if (isActive) {
                block()
            }
        }.also { supervisor.complete() }
    }
    return null
}

/**
 * 延时封装工具
 *
 * @param time 延时时间
 * @param block 延时任务
 */
fun CoroutineScope.lyDelay(time: Long, block: suspend CoroutineScope.() -> Unit) {
    launch {
        delay(time)
        block()
        // Cancels only this launched coroutine, not the receiver scope.
        cancel()
    }
}

/**
 * 协程工具
 *
 * @receiver 协程对象
 * @param context 协程上下文
 * @param closeScope 是否关闭  不传自动管理 传入true 关闭子线程、父线程 传入false 则不会自动关闭协程
 * @param block 协程任务
 */
@OptIn(ExperimentalStdlibApi::class)
fun CoroutineScope.lyLaunch(
    context: CoroutineContext? = null,
    coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        BaseConstance.loggerManager?.showLoggerE("CoroutineScope.lyLaunch======>${throwable.message}")
    },
    closeScope: Boolean? = true,
    block: suspend CoroutineScope.() -> Unit
): Job? {
    if (isActive) {
        try {
            // The SupervisorJob is a child of the receiver's Job, so this coroutine is cancelled
            // with the receiver.
            val supervisor = SupervisorJob(this.coroutineContext[Job])
            return launch(
                context = (context ?: this.coroutineContext
                ?: Dispatchers.Default) + coroutineExceptionHandler + supervisor
            ) {

                supervisorScope {
                    if (isActive) {
                        block()
                    }
                    // Runs only after block has finished, so cancelling ends this job and any
                    // coroutine that block launched in this scope, rather than interrupting work.
                    if (closeScope == true) {
                        if (isActive) {
                            cancel()
                        }
                        if (this@launch.isActive) {
                            this@launch.cancel()
                        }
                    }

                }
            }.also { supervisor.complete() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    return null
}


/**
 * 定时任务工具
 *
 * @param time 定时任务执行间隔
 * @param block 定时任务
 */
fun CoroutineScope.lyTimer(time: Long, block: suspend () -> Unit): Job {
    return launch {
        repeat(Int.MAX_VALUE) {
            // The delay comes before each run, so the first call happens after one interval, and
            // slow blocks push later runs back.
            delay(time)
            block()
        }
    }
}

fun runMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        // Off the main thread this returns before block runs.
        Handler(Looper.getMainLooper()).post {
            block()
        }
    }
}

/**
 * base64转bitmap
 * @return bitmap
 */
public fun stringToBitmap(string: String?): Bitmap? {
    //将字符串转换成Bitmap类型
    var bitmap: Bitmap? = null
    try {
        val bitmapArray: ByteArray
        bitmapArray = Base64.decode(string, Base64.DEFAULT)
        // Null for invalid Base64 or bytes that do not decode as an image.
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return bitmap
}

fun stringToLong(s: String): Long? {
    return try {
        // Null for non-numeric or out-of-range text, e.g. "9223372036854775808".
        s.toLong()
    } catch (e: NumberFormatException) {
        null
    }
}
