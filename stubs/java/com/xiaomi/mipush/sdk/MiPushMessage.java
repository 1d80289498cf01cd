package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * Stand-in for MiPush's MiPushMessage: a pass-through or notification message, addressed by topic,
 * alias or user account, with its extras.
 */
public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private Map<String, String> extra;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
