package com.garteza.logistics.net

import com.garteza.logistics.api.ApiService
import com.garteza.logistics.api.UrlConstant
import com.garteza.logistics.net.exception.NetCode
import com.garteza.logistics.net.exception.TokenException
import com.garteza.logistics.utils.Preference
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ApiService over OkHttp. The `urlName` header of a call (login / other) picks its host; the
 * session cookie from Set-Cookie is kept in Preference "cookie" and sent back on every call.
 * The system property `logistics.backend` (e.g. "http://127.0.0.1:8080/"), when set, points every
 * host at that server instead.
 */
object RetrofitManager {

    const val BACKEND_PROPERTY = "logistics.backend"

    private var cookie: String by Preference("cookie", "")

    private val hostInterceptor = Interceptor { chain ->
        val request = chain.request()
        val base = when (request.header("urlName")) {
            "login" -> HttpUrl.get(UrlConstant.LOGIN_URL)
            "other" -> HttpUrl.get(UrlConstant.OTHER_URL)
            else -> request.url()
        }
        val host = System.getProperty(BACKEND_PROPERTY)?.let { HttpUrl.parse(it) } ?: base
        val builder = request.newBuilder().removeHeader("urlName")
            .url(request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build())
        if (cookie.isNotEmpty()) builder.header("Cookie", cookie.substringBefore(";"))
        val response = chain.proceed(builder.build())
        response.headers("Set-Cookie").firstOrNull { it.startsWith("token=") }?.let { cookie = it }
        // An expired or unknown session (NetCode 901/902) fails the call with a TokenException, so
        // that ExceptionHandle's expiry path logs out and opens the login screen.
        val code = Regex("\"code\"\\s*:\\s*(\\d+)").find(response.peekBody(4096).string())?.groupValues?.get(1)?.toInt()
        if (code == NetCode.CODE_TOKEN_TIME_OUT || code == NetCode.CODE_TOKEN_OUT_Time) {
            response.close()
            throw TokenException(code)
        }
        response
    }

    private val client by lazy { OkHttpClient.Builder().addInterceptor(hostInterceptor).build() }

    private fun create(baseUrl: String): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiService::class.java)

    @get:JvmName("service")
    val service: ApiService by lazy { create(UrlConstant.OTHER_URL) }

    val helperService: ApiService by lazy { create(UrlConstant.HELP_URL) }

    fun getService(): ApiService = service
}
