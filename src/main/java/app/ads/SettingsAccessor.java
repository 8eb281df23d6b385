/*
 * Gives typed, read-only access to the SDK settings held in a SettingsStore. Each getter looks up
 * one SettingKeys entry on every call and casts the untyped result to Boolean, Integer, Long or
 * String. A stored value of the wrong type therefore fails with ClassCastException where the
 * getter is called. The accessor keeps no values of its own, only the store it resolves at
 * construction, either directly or after casting a ContextProvider.
 */
package app.ads;

import api.ContextProvider;

/**
 *
 * Accessor for typed settings
 *
 */
public class SettingsAccessor {

    /**
     * Resolved once per instance. Every getter reads through this same store on each call, so the
     * accessor caches nothing itself.
     */
    private final SettingsStore settings;

    public SettingsAccessor(SdkContext sdkContext){
        settings = sdkContext.getSettingsStore();
    }

    /**
     * Takes the generic provider interface but casts it to SdkContext. Any other implementation
     * throws ClassCastException here, before the store is read.
     */
    public SettingsAccessor(ContextProvider c){
        settings = (((SdkContext)c).getSettingsStore());
    }

    /**
     * Boolean getters unbox the stored Object. If the store returns null for the key, unboxing
     * throws NullPointerException instead of giving false.
     */
    public boolean isKillSwitchEnabled() {
        return (Boolean) settings.get(SettingKeys.KILL_SWITCH_ENABLED);
    }

    /**
     * Integer getters cast to Integer and then unbox to int. A value stored as a Long or a String
     * fails with ClassCastException.
     */
    public int getLaunchRelaunchInterval() {
        return (Integer) settings.get(SettingKeys.LAUNCH_RELAUNCH_INTERVAL);
    }

    public int getRuntimeRelaunchInterval() {
        return (Integer) settings.get(SettingKeys.RUNTIME_RELAUNCH_INTERVAL);
    }

    public boolean isErrorReportEnabled() {
        return (Boolean) settings.get(SettingKeys.ERROR_REPORT_ENABLED);
    }

    public int getMaxCachedAdCount() {
        return (Integer) settings.get(SettingKeys.MAX_CACHED_AD_COUNT);
    }

    /**
     * String getters return the stored reference unchanged, so a null value reaches the caller
     * instead of throwing.
     */
    public String getSupportedAdHash() {
        return (String) settings.get(SettingKeys.SUPPORTED_AD_HASH);
    }

    public int getAdHashMaxLength() {
        return (Integer) settings.get(SettingKeys.AD_HASH_MAX_LENGTH);
    }

    /**
     * This key must hold a Long. A boxed Integer such as 60 is not a Long and throws
     * ClassCastException, even though its value would fit.
     */
    public long getAdHashCacheTtl() {
        return (Long) settings.get(SettingKeys.AD_HASH_CACHE_TTL);
    }

    /**
     * Returned as one raw String; any parsing is left to the caller.
     */
    public String getViewabilityEvents() {
        return (String) settings.get(SettingKeys.VIEWABILITY_EVENTS);
    }

    public String getPostImpressionEvents() {
        return (String) settings.get(SettingKeys.POST_IMPRESSION_EVENTS);
    }

    public boolean isSystemEventsAsOmidEnabled() {
        return (Boolean) settings.get(SettingKeys.SYSTEM_EVENTS_AS_OMID);
    }

    /**
     * Another Long-typed key, so it follows the same strict Long cast as the other intervals.
     */
    public long getViewabilityTimerMinInterval() {
        return (Long) settings.get(SettingKeys.VIEWABILITY_TIMER_MIN_INTERVAL);
    }

    public long getAdRefreshInterval() {
        return (Long) settings.get(SettingKeys.AD_REFRESH_INTERVAL);
    }

    /**
     * The banner fetch settings mirror the general ones but read their own keys, so each pair is
     * configured separately.
     */
    public int getConcurrentAdFetchCount() {
        return (Integer) settings.get(SettingKeys.CONCURRENT_AD_FETCH_COUNT);
    }

    public int getFinalizedAdFetchMinTimeout() {
        return (Integer) settings.get(SettingKeys.FINALIZED_AD_FETCH_MIN_TIMEOUT);
    }

    public boolean isEarlyFinalizedAdFetchReturnAllowed() {
        return (Boolean) settings.get(SettingKeys.EARLY_FINALIZED_AD_FETCH_RETURN);
    }

    public boolean isBannerLatestAdFetchAllowed() {
        return (Boolean) settings.get(SettingKeys.BANNER_LATEST_AD_FETCH);
    }

    public boolean isBannerFinalizedAdFetchAllowed() {
        return (Boolean) settings.get(SettingKeys.BANNER_FINALIZED_AD_FETCH);
    }

    /**
     * Nothing here checks that the minimum timeout is not larger than this timeout. Both values
     * are returned exactly as stored.
     */
    public int getFinalizedAdFetchTimeout() {
        return (Integer) settings.get(SettingKeys.FINALIZED_AD_FETCH_TIMEOUT);
    }

    public int getConcurrentBannerAdFetchCount() {
        return (Integer) settings.get(SettingKeys.CONCURRENT_BANNER_AD_FETCH_COUNT);
    }

    public int getBannerAdFetchMinTimeout() {
        return (Integer) settings.get(SettingKeys.BANNER_AD_FETCH_MIN_TIMEOUT);
    }

    /**
     * The banner timeout likewise has no ordering check against getBannerAdFetchMinTimeout.
     */
    public int getBannerAdFetchTimeout() {
        return (Integer) settings.get(SettingKeys.BANNER_AD_FETCH_TIMEOUT);
    }

    public boolean isEarlyBannerAdFetchReturnAllowed() {
        return (Boolean) settings.get(SettingKeys.EARLY_BANNER_AD_FETCH_RETURN);
    }

    public boolean isEarlyVideoAdFetchReturnAllowed() {
        return (Boolean) settings.get(SettingKeys.EARLY_VIDEO_AD_FETCH_RETURN);
    }

    public boolean isBannerAsyncProcessingAllowed() {
        return (Boolean) settings.get(SettingKeys.BANNER_ASYNC_PROCESSING);
    }

    /**
     * No range check is applied, so a zero or negative capacity is returned unchanged.
     */
    public int getBannerDownloadInitialCapacity() {
        return (Integer) settings.get(SettingKeys.BANNER_DOWNLOAD_INITIAL_CAPACITY);
    }

    public boolean isBannerMediatedAdRefreshAllowed() {
        return (Boolean) settings.get(SettingKeys.BANNER_MEDIATED_AD_REFRESH);
    }

    public int getBannerDownloadMaxLength() {
        return (Integer) settings.get(SettingKeys.BANNER_DOWNLOAD_MAX_LENGTH);
    }

    /**
     * Returned as a plain int; any scaling with it happens in the caller.
     */
    public int getBannerRefreshMultiplier() {
        return (Integer) settings.get(SettingKeys.BANNER_REFRESH_MULTIPLIER);
    }

    public int getBannerDownloadBufferLength() {
        return (Integer) settings.get(SettingKeys.BANNER_DOWNLOAD_BUFFER_LENGTH);
    }

    /**
     * The first and baseline refresh values come from two separate keys and are not checked
     * against each other.
     */
    public int getFirstBannerRefreshSeconds() {
        return (Integer) settings.get(SettingKeys.FIRST_BANNER_REFRESH_SECONDS);
    }

    public int getDownloadInitialCapacity() {
        return (Integer) settings.get(SettingKeys.DOWNLOAD_INITIAL_CAPACITY);
    }

    public int getBaselineBannerRefreshSeconds() {
        return (Integer) settings.get(SettingKeys.BASELINE_BANNER_REFRESH_SECONDS);
    }

    public int getDownloadMaxLength() {
        return (Integer) settings.get(SettingKeys.DOWNLOAD_MAX_LENGTH);
    }

    public boolean isPerZoneRefreshEnabled() {
        return (Boolean) settings.get(SettingKeys.PER_ZONE_REFRESH);
    }

    public int getDownloadBufferLength() {
        return (Integer) settings.get(SettingKeys.DOWNLOAD_BUFFER_LENGTH);
    }

    public boolean isRefreshRandomizationByVisibilityEnabled() {
        return (Boolean) settings.get(SettingKeys.REFRESH_RANDOMIZATION_BY_VISIBILITY);
    }

    public int getMinPrecachePosition() {
        return (Integer) settings.get(SettingKeys.MIN_PRECACHE_POSITION);
    }

    public boolean isRefreshRandomizationByOverlapEnabled() {
        return (Boolean) settings.get(SettingKeys.REFRESH_RANDOMIZATION_BY_OVERLAP);
    }

    public boolean isEarlyPrecacheEnabled() {
        return (Boolean) settings.get(SettingKeys.EARLY_PRECACHE);
    }

    public boolean isRefreshRandomizationResetEnabled() {
        return (Boolean) settings.get(SettingKeys.REFRESH_RANDOMIZATION_RESET);
    }

    public boolean isVideoAdExpandEnabled() {
        return (Boolean) settings.get(SettingKeys.VIDEO_AD_EXPAND);
    }

    public boolean isExpandOnBackgroundClickEnabled() {
        return (Boolean) settings.get(SettingKeys.EXPAND_ON_BACKGROUND_CLICK);
    }

    /**
     * The mask rule is an int, and the required masks are a separate String key read by
     * getRequiredAnchorMasks.
     */
    public int getAnchorMaskRule() {
        return (Integer) settings.get(SettingKeys.ANCHOR_MASK_RULE);
    }

    public String getRequiredAnchorMasks() {
        return (String) settings.get(SettingKeys.REQUIRED_ANCHOR_MASKS);
    }

    public int getTrackUsageCheck() {
        return (Integer) settings.get(SettingKeys.TRACK_USAGE_CHECK);
    }

    /**
     * Height and width are independent keys, and no aspect ratio or lower bound is applied to them
     * here.
     */
    public int getVideoAdHeight() {
        return (Integer) settings.get(SettingKeys.VIDEO_AD_HEIGHT);
    }

    public boolean isPosterFrameEnabled() {
        return (Boolean) settings.get(SettingKeys.POSTER_FRAME);
    }

    public int getVideoAdWidth() {
        return (Integer) settings.get(SettingKeys.VIDEO_AD_WIDTH);
    }

    public boolean isBannerZoneEnforcementDisabled() {
        return (Boolean) settings.get(SettingKeys.BANNER_ZONE_ENFORCEMENT_DISABLED);
    }

    public boolean isPrecacheSchedulingEnabled() {
        return (Boolean) settings.get(SettingKeys.PRECACHE_SCHEDULING);
    }

    public boolean isVideoZoneEnforcementDisabled() {
        return (Boolean) settings.get(SettingKeys.VIDEO_ZONE_ENFORCEMENT_DISABLED);
    }

    public boolean isDataServicesEnabled() {
        return (Boolean) settings.get(SettingKeys.DATA_SERVICES);
    }

    public boolean isWebViewLaunchRenderAllowed() {
        return (Boolean) settings.get(SettingKeys.WEB_VIEW_LAUNCH_RENDER);
    }

    public boolean isImpressionFillingEnabled() {
        return (Boolean) settings.get(SettingKeys.IMPRESSION_FILLING);
    }

    public boolean isWebViewPrecacheAllowed() {
        return (Boolean) settings.get(SettingKeys.WEB_VIEW_PRECACHE);
    }

    public boolean isSecondTrackingDisabled() {
        return (Boolean) settings.get(SettingKeys.SECOND_TRACKING_DISABLED);
    }

    public boolean isSeamlessZonePingAllowed() {
        return (Boolean) settings.get(SettingKeys.SEAMLESS_ZONE_PING);
    }

    /**
     * Typed as Long, unlike most neighbouring settings, so it must be stored as a Long.
     */
    public long getPingDelay() {
        return (Long) settings.get(SettingKeys.PING_DELAY);
    }

    public boolean isOverlappingAudioDisabled() {
        return (Boolean) settings.get(SettingKeys.OVERLAPPING_AUDIO_DISABLED);
    }

    public boolean isOverlappingVideoDisabled() {
        return (Boolean) settings.get(SettingKeys.OVERLAPPING_VIDEO_DISABLED);
    }

    public boolean isProcessNameLoggingEnabled() {
        return (Boolean) settings.get(SettingKeys.PROCESS_NAME_LOGGING);
    }

    /**
     * Returned as a String; null passes through unchanged.
     */
    public String getCmpConfigurationVersion() {
        return (String) settings.get(SettingKeys.CMP_CONFIGURATION_VERSION);
    }

    /**
     * Both viewability check intervals are Long-typed and read separately.
     */
    public long getViewabilityCheckInterval() {
        return (Long) settings.get(SettingKeys.VIEWABILITY_CHECK_INTERVAL);
    }

    public boolean isEnforcementEnabled() {
        return (Boolean) settings.get(SettingKeys.ENFORCEMENT_ENABLED);
    }

    public long getViewabilityCriteriaCheckInterval() {
        return (Long) settings.get(SettingKeys.VIEWABILITY_CRITERIA_CHECK_INTERVAL);
    }

    /**
     * Unlike the Long-typed viewability intervals, this timeout is stored as an Integer, so
     * neighbouring getters need different stored types.
     */
    public int getOpenMeasurementLoadTimeout() {
        return (Integer) settings.get(SettingKeys.OPEN_MEASUREMENT_LOAD_TIMEOUT);
    }
}
