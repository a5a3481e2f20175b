// Stand-in for the BJCA doctor e-signature SDK (not served by any registry): the result callback; the result is a JSON string.
package cn.org.bjca.sdk.core.kit;

public interface YWXListener {
    void callback(String result);
}
