/*
 * An event object carrying a system Config through its public config field.
 */
package cn.zenrorel.eky.event;

import cn.zenrorel.service.bean.system.Config;

public class ConfigEvent {
    public Config config;
}
