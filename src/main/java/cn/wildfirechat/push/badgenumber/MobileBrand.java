/*
 * Holds device brand names as string constants. Their letter case differs from one to the next
 * ("samsung", "LENOVO", "Huawei"), so a comparison with a reported brand must either use exactly
 * that case or ignore case.
 */
package cn.wildfirechat.push.badgenumber;

public class MobileBrand {
    public static final String SAMSUNG = "samsung";
    public static final String HUAWEI = "Huawei";
    public static final String XIAOMI = "Xiaomi";
    public static final String ZTE = "ZTE";
    public static final String LENOVO = "LENOVO"; // 联想

    public static final String SONY = "Sony";
    public static final String LG = "LG";
    public static final String MEIZU = "Meizu";//魅族
    public static final String LETV = "Letv";
    public static final String YULONG = "YuLong"; //宇龙
    public static final String VIVO = "vivo";
    public static final String OPPO = "OPPO";
}
