package com.huawei.hms.push;

/**
 * Stand-in for HMS Push's RemoteMessage (a data message); the app reads none of its fields.
 */
public class RemoteMessage {
}
