// Stand-in for the BJCA signet component (not served by any registry): the result of the request in progress (none here).
package cn.org.bjca.signet.component.core.factory;

import java.util.Map;

public class SignetResultFactory {
    public static Map<String, Object> resultMap;
}
