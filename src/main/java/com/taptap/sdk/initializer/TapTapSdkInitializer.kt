/*
 * Builds an SDK startup object from a fluent builder and runs the startup sequence. The builder
 * collects credentials and flags, and build() rejects an empty client id or token. A private
 * constructor copies every builder field into the primary constructor. initialize() starts a Koin
 * container only when none exists, resolves the module initializers from it, and packs the
 * settings into TapTapSdkOptions. _initialize then sets up the kit, runs the initializers in turn,
 * applies gatekeeper flags to the DB and open-log services, and finally tracks device login and
 * flushes.
 */
package com.taptap.sdk.initializer

import android.content.Context
import com.taptap.sdk.core.DBService
import com.taptap.sdk.initializer.api.Initializers
import com.taptap.sdk.initializer.api.ModuleInitializer
import com.taptap.sdk.initializer.api.model.Language
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.di.ModuleFactories
import com.taptap.sdk.initializer.gate.TapGatekeeperManager
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.TapActivityLifecycleTracker
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import com.taptap.sdk.openlog.api.OpenLogService
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.PrintLogger
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * The public primary constructor takes every setting directly, so callers who use it skip the
 * empty-id and empty-token checks in build().
 */
class TapTapSdkInitializer(
    private val context: Context,
    private val clientId: String,
    private val clientToken: String,
    private val enableLog: Boolean,
    private val oaidCert: String?,
    private val language: Language,
    private val properties: JSONObject?,
    private val region: Int,
    private val overrideBuiltInParameters: Boolean,
    private val autoIAPEventEnabled: Boolean,
    private val enableToast: Boolean,
    private val showSwitchAccount: Boolean,
    private val useAgeRange: Boolean,
    private val gameVersion: String?,
    private val channel: String?,
) : KoinComponent {

    /**
     * Both services are resolved lazily from Koin on first access, which happens inside
     * _initialize after initialize() has ensured a Koin context exists.
     */
    private val openLogService: OpenLogService by inject()
    private val dbService: DBService by inject()

    /**
     * Defaults are an empty id and token, which build() rejects, region 0, Language.AUTO, null
     * optional strings and false for every flag.
     */
    class Builder(internal val context: Context) {
        internal var clientId: String = ""
        internal var enableLog: Boolean = false
        internal var oaidCert: String? = null
        internal var region: Int = 0
        internal var clientToken: String = ""
        internal var preferredLanguage: Language = Language.AUTO
        internal var properties: JSONObject? = null
        internal var channel: String? = null
        internal var autoIAPEventEnabled: Boolean = false
        internal var overrideBuiltInParameters: Boolean = false
        internal var gameVersion: String? = null
        internal var enableToast: Boolean = false
        internal var showSwitchAccount: Boolean = false
        internal var useAgeRange: Boolean = false

        fun setClientId(clientId: String): Builder {
            this.clientId = clientId
            return this
        }

        fun enableLog(enableLog: Boolean): Builder {
            this.enableLog = enableLog
            return this
        }

        fun setOaidCert(oaidCert: String): Builder {
            this.oaidCert = oaidCert
            return this
        }

        fun setRegion(region: Int): Builder {
            this.region = region
            return this
        }

        fun setClientToken(clientToken: String): Builder {
            this.clientToken = clientToken
            return this
        }

        fun setLanguage(language: Language): Builder {
            this.preferredLanguage = language
            return this
        }

        fun setProperties(properties: JSONObject?): Builder {
            this.properties = properties
            return this
        }

        fun setChannel(channel: String?): Builder {
            this.channel = channel
            return this
        }

        fun setAutoIAPEventEnabled(enable: Boolean): Builder {
            this.autoIAPEventEnabled = enable
            return this
        }

        fun setOverrideBuiltInParameters(enable: Boolean): Builder {
            this.overrideBuiltInParameters = enable
            return this
        }

        fun setGameVersion(gameVersion: String?): Builder {
            this.gameVersion = gameVersion
            return this
        }

        // Writes the same field as enableLog(), so whichever of the two is called last wins.
        fun setEnableLog(enabled: Boolean): Builder {
            this.enableLog = enabled
            return this
        }

        fun setEnableToast(enabled: Boolean): Builder {
            this.enableToast = enabled
            return this
        }

        fun setShowSwitchAccount(enabled: Boolean): Builder {
            this.showSwitchAccount = enabled
            return this
        }

        fun setUseAgeRange(enabled: Boolean): Builder {
            this.useAgeRange = enabled
            return this
        }

        // Writes the same field as setRegion(), so the last call sets the region.
        fun setRegionType(region: Int): Builder {
            this.region = region
            return this
        }

        fun build(): TapTapSdkInitializer {
            // check() throws IllegalStateException when the condition fails, so an empty clientId
            // stops build() before the token is checked.
            check(clientId.isNotEmpty()) { "A valid TapTap clientId must be not null or empty in init" }
            check(clientToken.isNotEmpty()) { "A valid TapTap clientToken must be not null or empty in init" }
            return TapTapSdkInitializer(this)
        }
    }

    /**
     * Maps the builder's preferredLanguage onto the language parameter; every other field is
     * passed through under the same name.
     */
    private constructor(builder: Builder) : this(
        context = builder.context,
        clientId = builder.clientId,
        clientToken = builder.clientToken,
        enableLog = builder.enableLog,
        oaidCert = builder.oaidCert,
        language = builder.preferredLanguage,
        properties = builder.properties,
        region = builder.region,
        overrideBuiltInParameters = builder.overrideBuiltInParameters,
        autoIAPEventEnabled = builder.autoIAPEventEnabled,
        enableToast = builder.enableToast,
        showSwitchAccount = builder.showSwitchAccount,
        useAgeRange = builder.useAgeRange,
        gameVersion = builder.gameVersion,
        channel = builder.channel
    )

    fun initialize() {
        // Koin is started only once per process. If another context already exists, loadModules()
        // is never called here, so the named initializers must already be registered in that
        // context.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                modules(loadModules())
                logger(PrintLogger())
            }
        }
        val initializers = loadInitializers()
        val options = TapTapSdkOptions(
            clientId = clientId,
            clientToken = clientToken,
            region = region,
            channel = channel,
            gameVersion = gameVersion,
            overrideBuiltInParameters = overrideBuiltInParameters,
            autoIAPEventEnabled = autoIAPEventEnabled,
            enableToast = enableToast,
            showSwitchAccount = showSwitchAccount,
            properties = properties,
            preferredLanguage = language,
            useAgeRange = useAgeRange,
        )
        _initialize(initializers, options)
    }

    /**
     * A factory whose create() throws is dropped rather than aborting startup. The surviving
     * modules keep the enum's declaration order.
     */
    private fun loadModules(): List<Module> = ModuleFactories.values().mapNotNull {
        runCatching { it.factory.create() }.getOrNull()
    }

    /**
     * Each Initializers value serves as a named qualifier. Values with no binding make get()
     * throw, and those entries are skipped, so the list holds only registered initializers in enum
     * order.
     */
    private fun loadInitializers(): List<ModuleInitializer> = Initializers.values().mapNotNull {
        runCatching { get<ModuleInitializer>(qualifier = named(it)) }.getOrNull()
    }

    private fun _initialize(
        initializers: List<ModuleInitializer>,
        options: TapTapSdkOptions,
    ) {
        // Client credentials and localization are set before any module initializer runs, so
        // initializers can rely on them.
        TapTapKit.initializeClient(options.clientId, options.clientToken, options.region)
        TapLocalizeUtil.initialize(options.region, options.preferredLanguage.language)

        // Initializers run one after another in list order, and each receives the same context and
        // options. The log switch and OAID certificate below are applied only after all of them
        // finish.
        initializers.forEach {
            it.initialize(context, options)
        }

        // 设置 log 开关
        TapLogger.setEnableLog(enableLog)

        //设置oaid证书内容
        TapIdentifierUtil.setOAIDCertString(oaidCert)

        TapLogger.logi("TapTapKit", "startInitialize")

        //初始化生命周期监听
        TapActivityLifecycleTracker.init(context)

        //初始化 Gatekeeper 配置信息
        TapGatekeeperManager.initialize(context)

        //磁盘存储, 可使用时机 -> autoEventEnable
        dbService.setAutoEventEnable(TapGatekeeperManager.isAutoEventEnable())
        // These values come from the gatekeeper state available right after
        // TapGatekeeperManager.initialize, before any remote query completes.
        openLogService.enableHeartbeat(TapGatekeeperManager.isHeartbeatEnable())

        //更新 Gatekeeper 配置信息
        TapGatekeeperManager.queryGatekeeper(context) {
            // The callback applies the same two settings again so that the refreshed gatekeeper
            // values replace the ones applied earlier.
            dbService.setAutoEventEnable(TapGatekeeperManager.isAutoEventEnable())
            openLogService.enableHeartbeat(TapGatekeeperManager.isHeartbeatEnable())
        }
        // Login tracking and the flush are called after the first gatekeeper flags are applied,
        // without waiting for the queryGatekeeper callback.
        dbService.trackDeviceLogin(options)
        //初始化一次发送日志
        dbService.flush()
    }

    companion object {
        /**
         * Changes only the localization preference and needs no instance. Options already passed
         * to initializers keep the language they were built with.
         */
        fun setPreferredLanguage(language: Language){
            TapLocalizeUtil.setPreferredLanguage(language.language)
        }
    }
}
