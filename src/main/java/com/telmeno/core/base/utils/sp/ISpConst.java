/*
 * Groups shared preference file names and their keys as nested constants: one file and key for web
 * cache data, and a common file holding the first launch time key.
 */
package com.telmeno.core.base.utils.sp;

import unnamed.StringDecoder;

public interface ISpConst {
    interface Web {
        /**
         * Web 使用的 sp 文件名
         */
        String NAME = StringDecoder.decode("");


        interface KEY {
            /**
             * Web 缓存数据的键
             */

            String WEB_KEY_VALUE = StringDecoder.decode("");
        }
    }

    interface Other {
        /**
         * 通用的 sp文件
         */
        String NAME_COMMON = StringDecoder.decode("");

        interface KEY {
            /**
             * 首次启动时间
             */
            String KEY_APP_FIRST_LAUNCH_TIME = StringDecoder.decode("");
        }
    }
}
