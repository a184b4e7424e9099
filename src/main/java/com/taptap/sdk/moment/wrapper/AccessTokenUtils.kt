/*
 * Answers JavaScript-bridge requests about the current TapTap login: it reports the current access
 * token, starts a login when there is none, and logs the user out when a failed reply carries one
 * of the given error codes. Every answer goes back through the bridge callback as a JSON string.
 * That string is either the serialized token or an object with an err field, and sometimes msg,
 * built by the private helpers. All entry points are static companion functions, and the private
 * constructor keeps the class from being instantiated.
 */
package com.taptap.sdk.moment.wrapper

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import com.taptap.sdk.moment.legacy.widget.JavaScriptBridgeWebView
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

class AccessTokenUtils private constructor() {

    companion object {
        @JvmStatic
        fun getAccessToken(callback: JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback) {
            try {
                val currentAccount = TapTapLogin.getCurrentTapAccount()
                val accessToken =
                    currentAccount?.accessToken

                if (accessToken == null) {
                    callback.onResult(errResponse2Json("failed", "empty access token"))
                    return
                }

                // The token is encoded with kotlinx serialization; if this or the account lookup
                // throws, the exception is only printed and the callback is never invoked.
                callback.onResult(
                    Json.encodeToString(accessToken)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun loginByTap(
            activity: Activity,
            callback: JavaScriptBridgeWebView.WebViewJavascriptBridgeResponseCallback,
        ) {
            val currentTapAccount = TapTapLogin.getCurrentTapAccount()
            // Login starts only when there is no token; if a token already exists, the caller gets
            // an err reply rather than the token itself.
            if (currentTapAccount?.accessToken == null) {
                TapTapLogin.loginWithScopes(
                    activity,
                    arrayOf("public_profile"),
                    object : TapTapCallback<TapTapAccount> {
                        override fun onSuccess(result: TapTapAccount) {
                            callback.onResult(Json.encodeToString(result.accessToken))
                        }

                        override fun onCancel() {
                            callback.onResult(errResponse2Json("cancel"))
                        }

                        override fun onFail(exception: TapTapException) {
                            callback.onResult(errResponse2Json(exception.message ?: "failed"))
                        }
                    }
                )
            } else {
                callback.onResult(
                    errResponse2Json("accessToken not empty")
                )
            }
        }

        /**
         * Does nothing when no one is logged in. For a reply whose success flag is false or
         * missing, it compares data.error with each given code, ignoring case, and logs out on the
         * first match. For example, {"success":false,"data":{"error":"ACCESS_DENIED"}} with
         * "access_denied" logs out. A missing data object ends the check, while malformed JSON or
         * a data object without error throws JSONException to the caller.
         */
        @JvmStatic
        fun authDenied(data: String, vararg errors: String?) {
            val currentTapAccount = TapTapLogin.getCurrentTapAccount()
            if (currentTapAccount?.accessToken == null) {
                return
            }

            val json = JSONObject(data)
            if (!json.optBoolean("success", false)) {
                val jsonData = json.optJSONObject("data") ?: return
                for (error in errors) {
                    // getString never yields null, so a null entry in errors never matches.
                    if (error.equals(other = jsonData.getString("error"), ignoreCase = true)) {
                        TapTapLogin.logout()
                        break
                    }
                }
            }
        }

        /**
         * Builds {"err":err,"msg":msg}; if JSONObject.put throws, it returns "{}" instead.
         */
        private fun errResponse2Json(err: String, msg: String): String {
            return try {
                JSONObject().run {
                    put("err", err)
                    put("msg", msg)
                    toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }

        /**
         * Same as the two-argument form without msg; for example, "cancel" yields
         * {"err":"cancel"}.
         */
        private fun errResponse2Json(err: String): String {
            return try {
                JSONObject().run {
                    put("err", err)
                    toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "{}"
            }
        }
    }

}
