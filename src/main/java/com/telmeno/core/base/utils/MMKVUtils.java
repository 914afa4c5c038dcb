/*
 * Opens MMKV instances under IDs prefixed per process, so a process whose name contains a marker
 * gets its own stores while other processes use the plain ID.
 */
package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

import unnamed.StringDecoder;

public class MMKVUtils {
    private static String processPrefix;
    /**
     * The prefix is computed on first use and cached for the process; the empty string is a valid
     * cached result, which is why null alone means not yet computed.
     */
    private static void ensureProcessPrefix() {
        if (processPrefix != null) {
            return;
        }
        String processName = ProcessUtils.getCurrentProcessName();
        if (!processName.contains(StringDecoder.decode(""))) {
            processPrefix = "";
            return;
        }

        processPrefix = processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode("")) + StringDecoder.decode("");
    }

    public static MMKV mmkvWithID(String mmapId) {
        ensureProcessPrefix();
        return MMKV.mmkvWithID(processPrefix + mmapId);
    }

}
