/*
 * Central list of string keys used to store and look up configuration, login, security and IM
 * values, plus a few mutable static settings such as hosts and the net-disk flag. Most entries are
 * compile-time constants. PERSON_INFO is prefixed with DeviceUtils.getImei() when the class first
 * loads, so that key can differ per device and stays fixed for the life of the process.
 */
package com.rensaza.basemodule.base;

import com.rensaza.basemodule.utils.DeviceUtils;

/**
 * Keys are plain strings, so two entries with equal values would share one stored slot; the values
 * listed here are all distinct.
 */
public class ProjectConst {
    /**
     * Private constructor, so only the static members are used.
     */
    private ProjectConst() {
    }

    /**
     * 首页模块展示
     */
    public static final String BASE_CONFIG_HOME_MODULE = "base_config_home_module";

    /**
     * 登录页面模块展示
     */
    public static final String BASE_CONFIG_LOGIN_MOUDLE = "base_config_login_moudle";

    /**
     * 底部菜单栏
     */
    public static final String BASE_CONFIG_TAB_BAR = "base_config_tab_bar";

    /**
     * 无需登陆使用的模块
     */
    public static final String BASE_CONFIG_NOT_LOGIN = "base_config_not_login";

    /**
     * 升级样式
     */
    public static final String BASE_CONFIG_APP_UPGRADE_STYLE = "base_config_app_upgrade_style";

    /**
     * 下载样式
     */
    public static final String BASE_CONFIG_APP_DOWNLOAD_STYLE = "base_config_app_download_style";

    /**
     * 引导模块
     */
    public static final String BASE_CONFIG_APP_SYS_GUIDE = "base_config_app_sys_guide";


    /**
     * 引导模块时间戳
     */
    public static final String BASE_CONFIG_APP_SYS_GUIDE_TIME_STAMP = "base_config_app_sys_guide_time_stamp";

    /**
     * 用户名
     */
    public static final String USER_NAME = "user_login_name";
    /**
     * 用户登陆密码
     */
    public static final String USER_PASSWORD = "user_login_password";
    /**
     * 用户token
     */
    public static final String USER_TOKEN = "user_token";
    /**
     * 用户id
     */
    public static final String USER_ID = "user_id";
    /**
     * 手势密码
     */
    public static final String GESTURE_PASSWORD = "gesture_password";
    /**
     * 指纹开关
     */
    public static final String FINGERPRINT_SWITCH = "fingerprint_switch";

    /**
     * 人员信息
     */
    public static final String PERSON_INFO = DeviceUtils.getImei() + "person_info";

    /**
     * 手势开关
     */
    public static final String GESTURE_SWITCH = "gesture_switch";

    /**
     * 设置密码
     */
    public static final String HAVE_LOCK_PATTERN = "have_lock_pattern";

    /**
     * 项目IM Id
     */

    public static final String IM_Id = "im_id";
    /**
     * 项目IM Token
     */
    public static final String IM_TOKEN = "im_token";

    /**
     * 项目所有配置 Map
     */
    public static final String BASE_PROJECT_CONFIG_MAP = "base_project_config_map";

    /**
     * 项目module配置 list
     */
    public static final String BASE_MODULE_LIST_CONFIG = "module_list";

    /**
     * 项目主要配置 Config
     */
    public static final String BASE_PROJECT_MAIN_CONFIG = "base_project_main_config";


    /**
     * 网盘调用 预览 配置
     */
    public static boolean FROM_NETDISK = false;
    /**
     * A storage key, unlike FROM_NETDISK above, which is a mutable runtime switch.
     */
    public static final String APP_NET_DISK_PREVIEW_CONFIG = "app_net_disk_preview_config";

    public static final String NEED_SHOW_GUST_LINE = "need_show_gust_line";

    /**
     * 是否开启debug模式
     */
    public static final String ENABLE_DEBUG = "enable_debug";

    public static final String APP_OCR_COMPRESS_SIZE = "app_ocr_compress_size";

    //站点 域名
    public static String URL_HOST = "https://g1.corp.example/?g_fullscreen=true";

    //隐私政策地址
    public static String URL_PRIVACY = "https://g1.corp.example/privacy.html";

    //本地部署 域名地址
    public static String URL_LOCAl_HOST = "";
    /**
     * These four keys lack final, so any code can reassign them at runtime and change where later
     * reads and writes go.
     */
    public static String TENEMENT_DATA = "tenement_data";
    public static String AGENT_ID = "agent_id";
    public static String IS_SILENT = "is_silent";
    public static String IS_START_DOWNLOAD = "is_start_download";

}
