/*
 * Subclasses JPush's JCommonService with no added code, which gives the SDK a service class in
 * this package.
 */
package cn.wildfirechat.push.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
