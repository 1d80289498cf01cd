/*
 * Process-wide map from module key to host string, written through to SPManagerDefault and read
 * back from it on a cache miss; the MODULE constants are the keys.
 */
package com.rensaza.basemodule.http;

import com.rensaza.basemodule.utils.SPManagerDefault;

import java.util.HashMap;
import java.util.Map;

public class HostHub {
    private Map<String, String> mHostMap;

    private HostHub() {
        this.mHostMap = new HashMap<>();
    }

    public static HostHub getInstance() {
        return Holder.instance;
    }

    /**
     * Writes the preference first and then the in-memory map, so later reads get the new host
     * without touching the preference.
     */
    public void saveHost(String module, String host) {

        SPManagerDefault.getInstance().putString(module, host);

        mHostMap.put(module, host);
    }

    public String getHostByModule(String module) {
        // On a miss the stored value is read once, with default "", and cached, so later lookups
        // for that module do not read the preference again.
        if (!mHostMap.containsKey(module)) {
            mHostMap.put(module, SPManagerDefault.getInstance().getString(module, ""));
        }
        return this.mHostMap.get(module);
    }

    /**
     * Holder idiom: the instance is created when Holder is first loaded by getInstance.
     */
    private static class Holder {
        private static HostHub instance = new HostHub();
    }

    public static class MODULE{
        public static final String IMHOST="app_main_im";
        public static final String CONTACTS="app_org_host";
        public static final String NETDISK="app_netdisk_host";
        public static final String MAIN="app_main_host";
        public static final String EXTRANET="app_main_extranet";
        public static final String CONFIG="app_main_config";
        public static final String HOST_NAME="host_name";
        public static final String NOC_HOST = "noc_host";
        public static final String AGENGID = "agent_id";

        private MODULE() {
        }
    }
}
