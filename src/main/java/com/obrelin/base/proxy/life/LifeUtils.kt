/*
 * Finds a method on a class by its lifecycle annotation and requestCode, then invokes that method
 * reflectively on an instance. findMethodWithRequestCode filters by annotation type,
 * isEqualRequestCode compares the code, and executeMethod runs the result or does nothing when no
 * method was found.
 */
package com.obrelin.base.proxy.life

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object LifeUtils {

    /**
     * 比较requestCode是否相等
     */
    private fun <A : Annotation> isEqualRequestCode(
        m: Method,
        c: Class<A>,
        requestCode: Int
    ):Boolean {
        // Only the six lifecycle annotation types are recognised; any other annotation class
        // yields false, so its methods never match.
        return when {
            c == OnCreate::class.java ->{
                requestCode == (m.getAnnotation(c) as OnCreate).requestCode
            }
            c == OnStart::class.java ->{
                requestCode == (m.getAnnotation(c) as OnStart).requestCode
            }
            c == OnResume::class.java ->{
                requestCode == (m.getAnnotation(c) as OnResume).requestCode
            }
            c == OnPause::class.java ->{
                requestCode == (m.getAnnotation(c) as OnPause).requestCode
            }
            c == OnStop::class.java ->{
                requestCode == (m.getAnnotation(c) as OnStop).requestCode
            }
            c == OnDestroy::class.java ->{
                requestCode == (m.getAnnotation(c) as OnDestroy).requestCode
            }
            else -> false
        }
    }

    /**
     * 根据requestCode查找对应的方法
     */
    fun <A : Annotation>findMethodWithRequestCode(
        c: Class<*>,
        annotation: Class<A>,
        requestCode: Int
    ):Method? {
        // declaredMethods covers only methods declared on this class, not inherited ones, and the
        // first match in reflection order wins when two methods share an annotation and code.
        c.declaredMethods.forEach {
            if (it.isAnnotationPresent(annotation)){
                if (isEqualRequestCode(it,annotation,requestCode)){
                    return it
                }
            }
        }
        return null
    }

    /**
     * 执行代理类某个方法
     */
    fun <T : Any?> executeMethod(className: T, executeMethod: Method?) {
        try {
            if (executeMethod != null){
                executeMethod.apply {
                    // Invoked with no arguments on the given instance (className is that
                    // receiver), so the target must take no parameters; forcing access lets
                    // private methods run.
                    if (!isAccessible) isAccessible = true
                    invoke(className)
                }
            }
        } catch (e: IllegalAccessException) {
            // Failures are printed and swallowed, so the caller gets no signal.
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }
}
