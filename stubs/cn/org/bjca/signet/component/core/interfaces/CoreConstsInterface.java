// Stand-in for the BJCA signet component (not served by any registry): the constants interface the app's DialogUtil implements.
package cn.org.bjca.signet.component.core.interfaces;

public interface CoreConstsInterface {
    interface ParamConst {
    }
}
