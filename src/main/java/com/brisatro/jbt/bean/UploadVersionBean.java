/*
 * Wraps an update check's result: version code, url, a demo string and a force flag. All are
 * filled reflectively, since nothing here assigns them.
 */
package com.brisatro.jbt.bean;

/**
 * 版本更新信息
 */
public class UploadVersionBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String versionCode;
        private String url;
        private String demo;
        private boolean isForce;

        public String getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public String getDemo() {
            return demo;
        }

        /**
         * The getter keeps the doubled Is prefix.
         */
        public boolean isIsForce() {
            return isForce;
        }
    }
}
