// Stand-in for the Aliyun player SDK (not served by any registry): play config of a VOD source.
package com.aliyun.player;

public class VidPlayerConfigGen {
    private String mtsHlsUriToken;

    public void setMtsHlsUriToken(String token) {
        mtsHlsUriToken = token;
    }
}
