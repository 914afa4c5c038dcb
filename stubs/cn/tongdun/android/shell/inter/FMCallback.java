// Stand-in for TongDun's device-fingerprint SDK: the callback that receives the fingerprint.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
