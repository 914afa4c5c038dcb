/*
 * Keeps per-URL timing records for OkHttp calls. createWatch registers a NetWatchBean keyed by the
 * full address, and each save* method forwards one call phase (DNS, connect, TLS, headers, bodies,
 * call end or failure) to the bean stored under that exact string. Events for a URL never
 * registered are dropped silently, so createWatch has to run before the first event. Beans stay in
 * the static map; this class never removes them.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.StringDecoder;

public class NetWatchUtil {
    /**
     * Keyed by the exact address string, so registering the same URL twice keeps only the newer
     * bean, and a URL differing in any character misses.
     */
    private static Map<String, NetWatchBean> watchBeans = new HashMap<>();

    public static void createWatch(String address) {
        NetWatchBean bean = new NetWatchBean();
        // Splits the address on the decoded delimiter characters; returnDelims is false, so
        // delimiters never appear as tokens.
        StringTokenizer st = new StringTokenizer(address, StringDecoder.a("EhQ="), false);
        long rd = 0;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // The first token starting with the decoded prefix supplies rd: the prefix is removed
            // and the remainder parsed as a long.
            if (token != null && token.startsWith(StringDecoder.a("X1YN"))) {
                try {
                    // A remainder that is not a valid long leaves rd at 0. replace strips every
                    // occurrence of the prefix in the token, not only the leading one.
                    rd = Long.parseLong(token.replace(StringDecoder.a("X1YN"), ""));
                } catch (Exception e) {
                }
                // Only the first matching token is tried, even when its value failed to parse.
                break;
            }
        }
        // rd is 0 when no token carried the prefix or parsing failed.
        bean.saveRequestRd(rd);

        watchBeans.put(address, bean);
    }

    /**
     * Returns null when this exact URL string was never passed to createWatch.
     */
    public static NetWatchBean getWatchBean(String url) {
        return watchBeans.get(url);
    }


    /**
     * This and every save* method below share one pattern: look up the bean by exact URL and skip
     * the event when none exists.
     */
    public static void saveCallEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveCallEnd();
        }
    }

    public static void saveCallFail(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveCallFail();
        }
    }

    public static void saveCallStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveCallStart();
        }
    }

    public static void saveConnectEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveConnectEnd();
        }
    }

    public static void saveConnectStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveConnectStart();
        }
    }

    public static void saveDnsEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveDnsEnd();
        }
    }

    public static void saveDnsStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveDnsStart();
        }
    }

    public static void saveRequestBodyEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveRequestBodyEnd();
        }
    }

    public static void saveRequestBodyStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveRequestBodyStart();
        }
    }

    public static void saveRequestHeadersEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveRequestHeadersEnd();
        }
    }

    public static void saveRequestHeadersStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveRequestHeadersStart();
        }
    }

    public static void saveResponseBodyEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveResponseBodyEnd();
        }
    }

    public static void saveResponseBodyStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveResponseBodyStart();
        }
    }

    public static void saveResponseHeadersEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveResponseHeadersEnd();
        }
    }

    public static void saveResponseHeadersStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveResponseHeadersStart();
        }
    }

    public static void saveSecureConnectEnd(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveSecureConnectEnd();
        }
    }

    public static void saveSecureConnectStart(String url) {
        NetWatchBean bean = watchBeans.get(url);
        if (bean != null) {
            bean.saveSecureConnectStart();
        }
    }

}
