/*
 * Supplies Retrofit service proxies that all share one OkHttpClient configured by the subclass.
 * getService builds a new Retrofit with Gson conversion for the given base URL on each call, while
 * the client is created only once.
 */
package com.obrelin.base.net

import java.util.concurrent.TimeUnit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseRetrofitClient{


    abstract fun getBaseUrl(): String
    abstract fun handleBuilder(builder: OkHttpClient.Builder)
    abstract fun getEncryption(): Boolean

    companion object CLIENT {
        const val TIME_OUT = 20
    }

    /**
     * Built on first use under a lock; the header interceptor runs before NetworkInterceptor, and
     * handleBuilder can add settings before build. TIME_OUT sets only the connect timeout, 20
     * seconds.
     */
    private val client by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        //lazy是不可变的，即只有get方法，外界无法更改。而lateinit需要使用var修饰，所以是可变的。
        val builder = OkHttpClient.Builder()
                .addInterceptor(BaseHeadInterceptor(getEncryption(),getBaseUrl())) //add请求头
                .addInterceptor(NetworkInterceptor())
                .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        handleBuilder(builder)
        return@lazy builder.build()
    }

    open fun <Service> getService(
        serviceClass: Class<Service>,
        baseUrl: String
    ): Service {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create()) //添加转换器
            .baseUrl(baseUrl)
            .build()
            .create(serviceClass)
    }
}
