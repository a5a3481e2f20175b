// Stand-in for the Aliyun player SDK (not served by any registry): the info codes the app reads.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart, CurrentPosition
}
