package cn.jpush.android.api;

import android.os.Bundle;

/**
 * Stand-in for JPush's CmdMessage: the result of a JPush command (10000 carries a vendor token in
 * extra "token" and its platform in "platform").
 */
public class CmdMessage {
    public int cmd;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", extra=" + extra + '}';
    }
}
