/*
 * Collects the constants shared across the moment module: in-app route prefixes and their
 * extra-parameter keys, integer callback codes, Android media permission names, callback action
 * strings and moment entry types. All are compile-time `const val`s in an internal object, so they
 * are visible only within this module.
 */
package com.taptap.sdk.moment.constant

internal object Constant {

    const val EMPTY_STRING = ""

    // region PAGE && API

    const val PAGE_USER_ID_EXTRA_PARAM = "user_id"

    /**
     * Extra-parameter key carrying a scene id, the counterpart of the user_id key above.
     */
    const val PAGE_SCENE_ID_EXTRA_PARAM = "scene_id"

    /**
     * 跳转用户页时的参数字段
     */
    const val PAGE_USER = "tap://moment/user/"
    /**
     * Like PAGE_USER, this route prefix ends in a slash, so an id can be appended to it directly.
     */
    const val PAGE_SHORT_CUT = "tap://moment/scene/"


    // endregion PAGE && API

    // region Callback code

    const val CALLBACK_CODE_GET_NOTICE_SUCCESS = 20000

    const val CALLBACK_CODE_GET_NOTICE_FAIL = 20100

    const val CALLBACK_CODE_MOMENT_APPEAR = 30000

    const val CALLBACK_CODE_MOMENT_DISAPPEAR = 30100

    /**
     * These two codes sit far below the five-digit values used by the other callback codes, so
     * they cannot collide with them.
     */
    const val CALLBACK_CODE_ON_STOP = 500
    const val CALLBACK_CODE_ON_RESUME = 600

    const val CALLBACK_CODE_ClOSE_CANCEL = 50000

    const val CALLBACK_CODE_ClOSE_CONFIRM = 50100

    const val CALLBACK_CODE_PUBLISH_SUCCESS = 10000

    const val CALLBACK_CODE_PUBLISH_FAIL = 10100

    const val CALLBACK_CODE_PUBLISH_CANCEL = 10200

    const val CALLBACK_CODE_INIT_SUCCESS = 40000

    const val CALLBACK_CODE_LOGIN_SUCCESS = 60000

    const val CALLBACK_CODE_SCENE_EVENT = 70000

    // endregion Callback code

    // region permission

    const val READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES"

    /**
     * Together with READ_MEDIA_IMAGES, these are the Android 13 runtime permissions for reading
     * images and video from shared storage.
     */
    const val READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO"

    // endregion permission

    // region TapMoment callback action

    const val TAP_MOMENT_PUBLISH_SUCCESS_ACTION = "publish_success.moment.taptap.action"

    const val TAP_MOMENT_PUBLISH_FAIL_ACTION = "publish_fail.moment.taptap.action"

    const val TAP_MOMENT_PUBLISH_CANCEL_ACTION = "publish_cancel.moment.taptap.action"

    const val TAP_MOMENT_APPEAR_ACTION = "appear.moment.taptap.action"

    const val TAP_MOMENT_DISAPPEAR_ACTION = "disappear.moment.taptap.action"

    const val TAP_MOMENT_LOGIN_SUCCESS_ACTION = "login_success.moment.taptap.action"

    const val TAP_MOMENT_CLOSE_CANCEL_ACTION = "close_cancel.moment.taptap.action"

    const val TAP_MOMENT_CLOSE_CONFIRM_ACTION = "close_confirm.moment.taptap.action"

    const val TAP_MOMENT_SCENE_EVENT_ACTION = "scene_event.moment.taptap.action"

    // endregion TapMoment callback action

    // region moment type

    const val MOMENT_TYPE_COMMON = 0

    /**
     * 发布图文或小视频入口
     */
    const val MOMENT_TYPE_PUBLISH_CONTENT = 1

    /**
     * 发布视频入口
     */
    const val MOMENT_TYPE_PUBLISH_VIDEO = 2

    /**
     * 个人中心入口
     */
    const val MOMENT_TYPE_USER_DOMAIN = 3

    /**
     * 首页入口
     */
    const val MOMENT_TYPE_SCENE_ENTRY = 4

    // endregion moment type

}
