/*
 * Forwards a host activity's lifecycle to arbitrary registered objects through a fragment added
 * with no container, whose own callbacks follow the activity's. injectIfNeededIn attaches it under
 * a fixed tag, getProxyFragment finds it again, and register adds objects to its list. Each
 * lifecycle override walks that list and uses LifeUtils to find and invoke, per object, the method
 * carrying the matching annotation with a fixed requestCode. Objects registered after a callback
 * has fired only receive the later ones.
 */
package com.obrelin.base.proxy.life

import android.app.Activity
import android.app.Fragment
import android.app.FragmentManager
import android.os.Bundle

/**
 * activity生命周期有回调的fragment
 * 通过register注册对象，反射调用其注解方法，实现回调生命周期
 */
class ProxyFragment : Fragment() {

    /**
     * 通过register注册的监听对象
     */
    private val clazzList = arrayListOf<Any?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // A method runs only when its OnCreate requestCode equals the literal passed here; an
        // object whose annotation carries another code is skipped silently. In this and every
        // override below, listeners run before super.
        clazzList.forEach { classActivity ->
            classActivity?.let {
                LifeUtils.executeMethod(
                    classActivity,
                    LifeUtils.findMethodWithRequestCode(
                        it::class.java,
                        OnCreate::class.java,
                        10211
                    )
                )
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        clazzList.forEach { classActivity ->
            classActivity?.let {
                LifeUtils.executeMethod(
                    classActivity,
                    LifeUtils.findMethodWithRequestCode(
                        it::class.java,
                        OnDestroy::class.java,
                        10216
                    )
                )
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        clazzList.forEach { classActivity ->
            classActivity?.let {
                LifeUtils.executeMethod(
                    classActivity,
                    LifeUtils.findMethodWithRequestCode(
                        it::class.java,
                        OnResume::class.java,
                        10213
                    )
                )
            }
        }
        super.onResume()
    }

    override fun onStart() {
        clazzList.forEach { classActivity ->
            classActivity?.let {
                LifeUtils.executeMethod(
                    classActivity,
                    LifeUtils.findMethodWithRequestCode(
                        it::class.java,
                        OnStart::class.java,
                        10212
                    )
                )
            }
        }
        super.onStart()
    }

    override fun onStop() {
        clazzList.forEach { classActivity ->
            classActivity?.let {
                LifeUtils.executeMethod(
                    classActivity,
                    LifeUtils.findMethodWithRequestCode(
                        it::class.java,
                        OnStop::class.java,
                        10215
                    )
                )
            }
        }
        super.onStop()
    }

    companion object {

        fun injectIfNeededIn(activity: Activity) {
            // This is an early exit. The check is repeated inside the posted block because an
            // earlier call may already have queued an add.
            if (getProxyFragment(activity) != null) {
                return
            }
            val proxyFragment = ProxyFragment()
            // runOnUiThread runs at once on the UI thread but only posts from other threads, so
            // right after a background call getProxyFragment can still return null.
            activity.runOnUiThread {
                val manager: FragmentManager = activity.fragmentManager
                if (manager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state. executePendingTransactions makes the fragment findable by
                    // tag straight away instead of on a later pass.
                    manager.beginTransaction().add(proxyFragment, REPORT_FRAGMENT_TAG).commitAllowingStateLoss()
                    manager.executePendingTransactions()
                }
            }
        }

        fun getProxyFragment(activity: Activity): ProxyFragment? {
            val fragment = activity.getFragmentManager().findFragmentByTag(REPORT_FRAGMENT_TAG)
            // Returns null both when nothing has the tag and when the tagged fragment is of
            // another type.
            return if (fragment != null && fragment is ProxyFragment) {
                fragment
            } else null
        }

        private const val REPORT_FRAGMENT_TAG = "com.obrelin.base.proxy.life.ProxyFragment.report_fragment_tag"
    }

    /**
     * 注册监听对象
     * @param clazz
     */
    fun register(clazz: Any){
        // The check uses equality, so an object registered twice is still called once per
        // callback.
        if (!clazzList.contains(clazz)) {
            clazzList.add(clazz)
        }
    }

    /**
     * 解除监听对象
     * @param clazz
     */
    fun unRegister(clazz: Any){
        with(clazz){
            // Removes every entry equal to the argument; unregistering an object that was never
            // added leaves the list unchanged.
            clazzList.filter { it == this }.run {
                clazzList.removeAll(this)
            }
        }
    }

}
