/*
 * Reports HTTP error responses seen by OkHttp as ApiError events on a relay. Subscribers read the
 * relay through getErrors and get only errors published after they subscribe. The lazily built
 * shared instance lets the client and its subscribers use one relay.
 */
package app.mapper

import com.jakewharton.rxrelay2.PublishRelay
import com.selvania.api.model.ApiError
import com.selvania.api.model.ApiErrorType
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.Response

class ApiErrorInterceptor : Interceptor {

    private val errorRelay = PublishRelay.create<ApiError>()

    fun getErrors(): Observable<ApiError> {
        return errorRelay
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only codes above 400, such as 401 or 500, are published; the response is returned
        // unchanged in every case.
        if (response.code > 400) {
            val type = ApiErrorType.mapToError(response.code)
            val e = ApiError()
            e.type = type
            errorRelay.accept(e)
        }
        return response
    }

    companion object {
        private val lazyInstance = lazy { ApiErrorInterceptor() }

        val instance by lazyInstance
    }
}
