// Stand-in for the Aliyun player SDK (not served by any registry): a VOD source given by video id and play auth.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

public class VidAuth {
    private String vid;
    private String playAuth;
    private VidPlayerConfigGen playConfig;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setPlayConfig(VidPlayerConfigGen playConfig) {
        this.playConfig = playConfig;
    }
}
