/*
 * Declares constant keys as fields of one interface and its nested interfaces, where every field
 * is implicitly public, static and final. Each String field gets its value from
 * StringDecoder.decode when the interface holding it is initialized, while the int fields in
 * AdStatisticType are plain literals. Each nested interface is a separate type, so reading a field
 * of one runs only that group's decode calls, not those of the outer interface or its siblings.
 * Callers read the values by qualified name, such as EventName.SA_LAUNCH, and no value here can
 * change after initialization.
 */
package com.telmeno.core.statistics;

import unnamed.StringDecoder;

/**
 * A class that implements this interface inherits LOG_TAG and the nested interface names, so it
 * can write EventName.SA_SHOW without the outer prefix. The fields inside the nested groups still
 * need their group name.
 */
public interface IStatisticsConstant {
    /**
     * Because decode is a method call, LOG_TAG is not a compile-time constant. It cannot appear in
     * a switch case label or an annotation value, and callers read it at run time instead of
     * having it copied into their own class.
     */
    String LOG_TAG = StringDecoder.decode("");

    /**
     * A group like this one is initialized on the first access to any of its fields. If
     * StringDecoder.decode throws there, the error surfaces as an ExceptionInInitializerError for
     * this group alone, and later accesses to the group fail as well.
     */
    public interface EventName {

        /**
         * Fields are initialized in textual order, so within EventName SA_LAUNCH is decoded first
         * and COMMON_ERROR_EVENT last.
         */
        String SA_LAUNCH = StringDecoder.decode("");
        String SA_SHOW = StringDecoder.decode("");
        String SA_HIDE = StringDecoder.decode("");
        String SA_CLICK = StringDecoder.decode("");

        String AD_SHOW = StringDecoder.decode("");
        String AD_CLICK = StringDecoder.decode("");
        String AD_REQUEST = StringDecoder.decode("");
        String REQUEST_AD_CONFIG = StringDecoder.decode("");
        String AD_LOAD_ERROR = StringDecoder.decode("");
        String GAME_EVENT = StringDecoder.decode("");
        String GAME_EVENT_PLAY_EVENT = StringDecoder.decode("");
        String POP_SHOW = StringDecoder.decode("");
        String AD_INSTALL_REMINDER = StringDecoder.decode("");
        String WIDGET_EVENT = StringDecoder.decode("");
        String ACTIVITY_SHOW = StringDecoder.decode("");
        String APP_START = StringDecoder.decode("");
        String DOWNLOAD_START = StringDecoder.decode("");
        String DOWNLOAD_FINISH = StringDecoder.decode("");
        String INSTALL_FINISH = StringDecoder.decode("");
        String SDK_HEARTBEAT = StringDecoder.decode("");
        String AD_CONFIG_REQUEST = StringDecoder.decode("");
        String ACTIVITY_HEART_BEAT = StringDecoder.decode("");
        String COMMON_ERROR_EVENT = StringDecoder.decode("");
    }

    /**
     * GAME_EVENT here and GAME_EVENT in EventName are two separate fields. The qualifier a caller
     * writes decides which one it gets, and nothing here ties their values together.
     */
    public interface PlatformType {
        String SA_PAGE = StringDecoder.decode("");
        String EVENT_DURATION = StringDecoder.decode("");
        String CK_MODULE = StringDecoder.decode("");
        String CONTENTID = StringDecoder.decode("");
        String AD_TYPE = StringDecoder.decode("");
        String AD_PLACEMENT = StringDecoder.decode("");
        String AD_SOURCE = StringDecoder.decode("");
        String GAME_SOURCE = StringDecoder.decode("");
        String GAME_LIST = StringDecoder.decode("");
        String GAME_LIST_PLAY = StringDecoder.decode("");

        String GAME_DURATION = StringDecoder.decode("");
        String PLAY_GAME = StringDecoder.decode("");
        String GAME_EVENT = StringDecoder.decode("");
        String GAME_ID = StringDecoder.decode("");
        String PLAY_GAME_FROM = StringDecoder.decode("");
        String WINDOW_NAME = StringDecoder.decode("");
    }

    /**
     * AD_TYPE also exists in PlatformType and InstallReminderProperties, and SESSION_ID also
     * exists in CACHE_KEY. Each is an independent field resolved from its own decode call, so the
     * group prefix must be written to pick the right one.
     */
    public interface PROPERTIES_AD {
        String CONTENT_ID = StringDecoder.decode("");
        String ADPOS_ID = StringDecoder.decode("");
        String V_ADPOS_ID = StringDecoder.decode("");
        String V_ADPOS_NAME = StringDecoder.decode("");
        String ADPOS_DB_ID = StringDecoder.decode("");
        String ADPOS_NAME = StringDecoder.decode("");
        String SOURCE_ID = StringDecoder.decode("");
        String PLACEMENT_ID = StringDecoder.decode("");
        String MEDIATION = StringDecoder.decode("");
        String MEDIATION_ID = StringDecoder.decode("");
        String UNIT_REQUEST_NUM = StringDecoder.decode("");
        String UNIT_REQUEST_TYPE = StringDecoder.decode("");
        String BEST_WAITING = StringDecoder.decode("");
        String STG_ID = StringDecoder.decode("");
        String STG_NAME = StringDecoder.decode("");
        String CROWD_PACK_ID = StringDecoder.decode("");
        String AD_MODULE = StringDecoder.decode("");
        String AD_MODULE_NAME = StringDecoder.decode("");
        String STG_TYPE = StringDecoder.decode("");
        String IMPRESSION_TYPE = StringDecoder.decode("");
        String IMPRESSION_ORDER = StringDecoder.decode("");
        String ADVERTISER = StringDecoder.decode("");
        String AD_ECPM_NUMBER = StringDecoder.decode("");
        String AD_ECPM_NUMBER_REVEAL = StringDecoder.decode("");
        String AD_TYPE = StringDecoder.decode("");
        String AD_TYPE_NAME = StringDecoder.decode("");
        String AD_STYLE = StringDecoder.decode("");
        String AD_MODE = StringDecoder.decode("");
        String PRIORITY = StringDecoder.decode("");
        String WEIGHT = StringDecoder.decode("");
        String FILL_COUNT = StringDecoder.decode("");
        String TAKE = StringDecoder.decode("");
        String PRICE_TAKE = StringDecoder.decode("");
        String MATERIAL_TAKE = StringDecoder.decode("");
        String IMPRESS_GET_TAKE = StringDecoder.decode("");
        String IS_FILL = StringDecoder.decode("");
        String IS_INSTALL = StringDecoder.decode("");
        String IS_SUCCESS = StringDecoder.decode("");

        String START_REQUEST_TIME = StringDecoder.decode("");
        String FINISH_REQUEST_TIME = StringDecoder.decode("");
        String CONFIG_RESULT_CODE = StringDecoder.decode("");
        String CONFIG_RESULT_MESSAGE = StringDecoder.decode("");
        String RESULT_CODE = StringDecoder.decode("");
        String RESULT_INFO = StringDecoder.decode("");
        String HEADLINE = StringDecoder.decode("");
        String SUMMARY = StringDecoder.decode("");
        String ICON_URL = StringDecoder.decode("");
        String BANNER_URL = StringDecoder.decode("");
        String ADER_ID = StringDecoder.decode("");
        String APP_DEVELOPER_NAME = StringDecoder.decode("");
        String APP_NAME = StringDecoder.decode("");
        String APP_PACKAGE_NAME = StringDecoder.decode("");
        String REFIECTION_ABNORMAL_CLASS_NAME = StringDecoder.decode("");
        String PROMOTION_PRD_ECPM = StringDecoder.decode("");
        String SESSION_ID = StringDecoder.decode("");
        String REQ_SESSION_ID = StringDecoder.decode("");
        String SOURCE_SESSION_ID = StringDecoder.decode("");
        String AD_POS_TYPE = StringDecoder.decode("");
        String AD_EVENT_INSERTION_TIME = StringDecoder.decode("");
        String CACHE_PLACEMENT_ID = StringDecoder.decode("");
        String CACHE_SOURCE_ID = StringDecoder.decode("");
        String CACHE_PLACEMENT_ECPM = StringDecoder.decode("");
        String CACHE_PLACEMENT_PRIORITY = StringDecoder.decode("");
        String CURRENT_PLACEMENT_ID = StringDecoder.decode("");
        String CURRENT_SOURCE_ID = StringDecoder.decode("");
        String CURRENT_PLACEMENT_ECPM = StringDecoder.decode("");
        String CURRENT_PLACEMENT_PRIORITY = StringDecoder.decode("");
        String CACHE_TAKE = StringDecoder.decode("");
        String ERROR_TYPE = StringDecoder.decode("");
        String AD_SDK_VERSION_NAME = StringDecoder.decode("");
        String AD_SDK_VERSION_CODE = StringDecoder.decode("");
        String ADPOOL_ADPOS_ID = StringDecoder.decode("");
        String AD_POS_TYPE_NAME = StringDecoder.decode("");
        String TODAY_IMP_TIMES = StringDecoder.decode("");
        String TOTAL_IMP_TIMES = StringDecoder.decode("");
        String SHOW_LIMIT = StringDecoder.decode("");
        String ECPM_LIMIT = StringDecoder.decode("");
        String LIMIT_TYPE = StringDecoder.decode("");
        String CACHE_LIMIT_TYPE = StringDecoder.decode("");
        String PROJECT_ID = StringDecoder.decode("");
        String IS_SUB_PACKAGE = StringDecoder.decode("");
        String IP = StringDecoder.decode("");
        String ALIYUN_LOCATION = StringDecoder.decode("");
        String MUSTANG_LOAD_MODE = StringDecoder.decode("");
        String AD_SCENE = StringDecoder.decode("");

        String IS_CACHE = StringDecoder.decode("");
        String CSJ_REQUEST_ID = StringDecoder.decode("");
        String PLACEMENT_REQUEST_ID = StringDecoder.decode("");
        String FILL_TYPE = StringDecoder.decode("");
        String FILL_ADPOS = StringDecoder.decode("");
        String IS_SHARE = StringDecoder.decode("");
        String SHARE_ECPM = StringDecoder.decode("");
        String IS_NOTICE = StringDecoder.decode("");

        String CACHE_EVENT_TYPE = StringDecoder.decode("");
        String CACHE_EVENT_INFO = StringDecoder.decode("");
        String CACHE_EVENT_CACHE_KEY = StringDecoder.decode("");

        String AD_WORKER_HASH_CODE = StringDecoder.decode("");

        String CACHE_POOL_STATUS = StringDecoder.decode("");

        String LIMIT_STG = StringDecoder.decode("");
        String LIMIT_SOURCE_ID = StringDecoder.decode("");
        String LIMIT_PLACEMENT = StringDecoder.decode("");

        String IS_LOCAL_STG = StringDecoder.decode("");
        String FROM_ID = StringDecoder.decode("");
        String M_SESSION_ID = StringDecoder.decode("");

        String PRELOAD_TYPE = StringDecoder.decode("");

        String PRE_TAKE = StringDecoder.decode("");
        String UNIT_TAKE = StringDecoder.decode("");
        String STG_FEED = StringDecoder.decode("");
        String GET_FEED = StringDecoder.decode("");
        String FILL_FEED = StringDecoder.decode("");

        String BID_RESULT = StringDecoder.decode("");
        String PRICE_POSTBACK = StringDecoder.decode("");

        /**
         * Like every field in this group, these keys hold only the string that decode returns. The
         * interface runs no check or other logic of its own.
         */
        String CHECK_SHOW_WITH_VIEW = StringDecoder.decode("");
        String CHECK_CLICK_SAME_POSITION = StringDecoder.decode("");
        String CHECK_IS_VPN = StringDecoder.decode("");
        String CHECK_IS_USBDEBUG = StringDecoder.decode("");
        String CHECK_IS_DEVSETTING = StringDecoder.decode("");
        String CHECK_SAME_RESOURCE = StringDecoder.decode("");
    }

    /**
     * AD_CONFIG_REQUEST and AD_CLICK repeat names from EventName. Even a class implementing
     * IStatisticsConstant must write the group prefix, so EventName.AD_CLICK and
     * EventName_AD.AD_CLICK are always chosen explicitly.
     */
    public interface EventName_AD {
        String MUSTANG_AD_START = StringDecoder.decode("");
        String AD_CONFIG_REQUEST = StringDecoder.decode("");
        String AD_UNIT_REQUEST = StringDecoder.decode("");
        String AD_SOURCE_REQUEST = StringDecoder.decode("");
        String AD_IMPRESSION = StringDecoder.decode("");
        String AD_IMPRESSION_ERROR = StringDecoder.decode("");
        String AD_CLICK = StringDecoder.decode("");
        String INSTALL_SUCCESS = StringDecoder.decode("");
        String AD_REWARDED = StringDecoder.decode("");
        String AD_CLICK_REWARDED = StringDecoder.decode("");
        String AD_REWARDED_CLOSE = StringDecoder.decode("");
        String AD_CLOSE = StringDecoder.decode("");
        String MUSTANG_DOWNLOAD_START = StringDecoder.decode("");
        String MUSTANG_DOWNLOAD_FINISH = StringDecoder.decode("");
        String MUSTANG_INSTALL_START = StringDecoder.decode("");
        String MUSTANG_INSTALL_FINISH = StringDecoder.decode("");
        String MUSTANG_AD_LIMIT = StringDecoder.decode("");
        String MUSTANG_AD_CACHE_LIMIT = StringDecoder.decode("");
        String M_PREPARE = StringDecoder.decode("");
        String M_SHOW = StringDecoder.decode("");
        String M_GET = StringDecoder.decode("");
        String MUSTANG_AD_NOTICE = StringDecoder.decode("");
        String MUSTANG_AD_CACHE_EVENT = StringDecoder.decode("");
        String M_SHOW_START = StringDecoder.decode("");

        String BID_RESULT_POSTBACK = StringDecoder.decode("");
    }

    /**
     * Each key below is a String decided at run time, so compare such values with equals. Nothing
     * here guarantees that two equal values are the same object.
     */
    public interface MMKV_KEY {
        String STAT_PACKAGE_UPLOAD_TIME = StringDecoder.decode("");
        String STAT_PACKAGE_GET_TIME = StringDecoder.decode("");
        String STAT_PACKAGE_DATA = StringDecoder.decode("");
    }

    /**
     * This group's seven keys are initialized in declaration order, EVENT_NAME first and
     * SENSOR_LIST last. The blank line before SENSOR_LIST only separates them visually and puts it
     * in no other group.
     */
    public interface CACHE_KEY {
        String EVENT_NAME = StringDecoder.decode("");
        String SESSION_ID = StringDecoder.decode("");
        String GROUP_SESSION_ID = StringDecoder.decode("");
        String EVENT_SESSION_ID = StringDecoder.decode("");
        String EVENT_INIT_TIME = StringDecoder.decode("");
        String PARAMS = StringDecoder.decode("");
        String OFFSET = StringDecoder.decode("");

        String SENSOR_LIST = StringDecoder.decode("");
    }

    /**
     * AD_TYPE and AD_PLACEMENT here share names with PlatformType fields, but they are separate
     * members with their own decode calls.
     */
    public interface InstallReminderProperties {
        String INSTALL_STATE = StringDecoder.decode("");
        String AD_TYPE = StringDecoder.decode("");
        String AD_PLACEMENT = StringDecoder.decode("");
        String AD_RESOURCE_ID = StringDecoder.decode("");
        String AD_RESOURCE = StringDecoder.decode("");
    }

    /**
     * These four String values are not compile-time constants. Code that branches on them must use
     * equals or a lookup rather than a switch with these names as case labels.
     */
    public interface InstallReminderState {
        String REMIND_INSTALL = StringDecoder.decode("");
        String THIRD_INSTALL = StringDecoder.decode("");
        String INSTALLED_BY_REMINDER = StringDecoder.decode("");
        String INSTALLED_BY_CSJ = StringDecoder.decode("");
    }

    /**
     * Unlike the String groups, these six int fields are compile-time constants. javac copies
     * their values into each class that uses them, so changing a number here needs those classes
     * to be recompiled.
     */
    public interface AdStatisticType{
        /**
         * Values run from 0 to 5 and each is used once, so no two names share a number and a value
         * outside 0..5 matches none of them.
         */
        int SHOW = 0;
        int CLICK = 1;
        int INSTALL = 2;
        int VIDEO = 3;
        int DOWNLOAD = 4;
        int PRE_DOWNLOAD = 5;
    }
}
