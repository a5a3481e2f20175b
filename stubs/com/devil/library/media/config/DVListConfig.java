// Stand-in for DevilMediaSelector (not served by any registry): the picking options the app sets.
package com.devil.library.media.config;

import com.devil.library.media.enumtype.DVMediaType;

public class DVListConfig {
    public boolean multiSelect;
    public int maxNum = 9;
    public DVMediaType mediaType = DVMediaType.PHOTO;
    public boolean needCrop;
    /**
     * aspectX and aspectY are stored, but nothing in these stubs reads them, because the crop
     * takes its shape from outputX and outputY alone.
     */
    public int aspectX = 1, aspectY = 1, outputX = 200, outputY = 200;

    /** The system picker draws its own screen, so the camera entry, grid and colours are not used. */
    public static class Builder {
        private final DVListConfig config = new DVListConfig();

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder listSpanCount(int spanCount) {
            return this;
        }

        public Builder mediaType(DVMediaType mediaType) {
            config.mediaType = mediaType;
            return this;
        }

        public Builder sureBtnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public DVListConfig build() {
            return config;
        }
    }
}
