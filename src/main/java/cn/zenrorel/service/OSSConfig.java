/*
 * Upload settings for Aliyun OSS, wrapped in one nested Oss object holding the endpoint, the key
 * pair, the bucket, separate path prefixes for images and videos, and limits on video duration and
 * file size. Neither class has setters or constructors, so values only come in from outside this
 * API, and getOss returns null when no block was filled in.
 */
package cn.zenrorel.service;

import cn.zenrorel.service.bean.BaseBean;

/**
 * 阿里云OSS上传配置
 */
public class OSSConfig extends BaseBean {

    private Oss oss;

    public Oss getOss() {
        return oss;
    }

    public static class Oss extends BaseBean {
        private String endpoint;
        private String keyID;
        private String keySecret;
        private String bucket;
        private String postImagePath;
        private String postVideoPath;
        private long videoDurationLimit;
        private long videoFileSizeLimit;

        public String getEndpoint() {
            return endpoint;
        }

        public String getKeyID() {
            return keyID;
        }

        public String getKeySecret() {
            return keySecret;
        }

        public String getBucket() {
            return bucket;
        }

        public String getPostImagePath() {
            return postImagePath;
        }

        public String getPostVideoPath() {
            return postVideoPath;
        }

        public long getVideoDurationLimit() {
            return videoDurationLimit;
        }

        public long getVideoFileSizeLimit() {
            return videoFileSizeLimit;
        }
    }
}
