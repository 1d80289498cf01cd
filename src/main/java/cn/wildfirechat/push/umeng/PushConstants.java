/*
 * Holds vendor and Umeng push credentials as placeholders to be filled in. APP_KEY and
 * MESSAGE_SECRET are mutable. PushHelper.preInit and init read them, so any value assigned to them
 * must be in place before those calls.
 */
package cn.wildfirechat.push.umeng;

public class PushConstants {

    //友盟配置常量
    //注意：友盟的key，secret根据实际注册的友盟帐号而定
    //android平台的厂商ID和厂商KEY
    //小米
    //注意：此处需填写自己申请方提供的相关信息
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    //魅族
    //注意：此处需填写自己申请方提供的相关信息
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";

    //OPPO
    //注意：此处需填写自己申请方提供的相关信息
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";
    // AppKey
    public static String APP_KEY = "";
    // App Secret
    public static String MESSAGE_SECRET = "";
    /**
     * Passed as the channel to both UMConfigure.preInit and UMConfigure.init.
     */
    public static final String CHANNEL = "Umeng";

}
