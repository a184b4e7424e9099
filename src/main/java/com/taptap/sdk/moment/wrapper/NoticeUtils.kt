/*
 * Fetches the moment notice status for a client from the reminder endpoint and returns a Result of
 * NoticeInfo parsed by NoticeInfoParser. An X-UA descriptor is built from the region, fixed
 * version values and the default locale, then URL-encoded and appended to the client_id value.
 */
package com.taptap.sdk.moment.wrapper

import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.moment.TapMomentApi
import com.taptap.sdk.moment.TapMomentInternal
import com.taptap.sdk.moment.legacy.entity.NoticeInfo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

internal class NoticeUtils private constructor() {

    companion object {
        /**
         * 获取 Moment 消息状态
         */
        suspend fun getNoticeInfo(clientId: String): Result<NoticeInfo> {

            val params = buildMap {
                // The value becomes clientId followed by "&X-UA=…", so X-UA travels inside
                // client_id; if encoding throws, only the plain id is sent.
                put(
                    "client_id",
                    clientId + try {
                        "&X-UA=${encodeXua()}"
                    } catch (_: UnsupportedEncodingException) {
                        ""
                    }
                )
            }

            val headers = mapOf<String, String>()

            return TapMomentApi.netApi.get("/feed/v1/reminder-with-user").addParams(params).addHeaders(headers)
                .parseWithResult(NoticeInfoParser).enqueueResult()
        }

        @Throws(UnsupportedEncodingException::class)
        private fun encodeXua() : String {
            val str1 = buildString {
                append("V=1&PN=")
                // Region type 0 selects itkMoments; any other value selects itkMomentsIntl.
                append(if (TapMomentInternal.getRegionType() == 0) "itkMoments" else "itkMomentsIntl")
            }
            val str2 = "$str1&VN_CODE=403100000&VN=4.3.10"
            val str3 = "$str2&LANG=${Locale.getDefault().language}"
            val str4 = "$str3&LOC=${Locale.getDefault().country}"
            // The whole string is encoded once, so its own & and = characters become %26 and %3D
            // and cannot split the outer client_id value.
            return URLEncoder.encode(str4, "UTF-8")
        }
    }

}
