// Stand-in for shuzilm's OAID SDK: the listener that receives the OAID.
package cn.shuzilm.core;

public interface Listener {
    void handler(String oaid);
}
