// Stand-in for DevilMediaSelector (not served by any registry): which kind of media to pick.
package com.devil.library.media.enumtype;

public enum DVMediaType {
    PHOTO("image/*"), VIDEO("video/*");

    public final String mimeType;

    DVMediaType(String mimeType) {
        this.mimeType = mimeType;
    }
}
