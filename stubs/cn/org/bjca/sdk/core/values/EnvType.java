// Stand-in for the BJCA doctor e-signature SDK (not served by any registry): the service environment.
package cn.org.bjca.sdk.core.values;

public enum EnvType {
    INTEGRATE
}
