/*
 * Export response: a list of download links, each giving a file type and its URL.
 */
package com.torlerio.ocr.bean;

import java.util.List;

import lombok.Data;

/**
 * 导出接口返回的文件地址列表。
 */
@Data
public class ExportResult {

    private List<DownloadUrlListBean> download_url_list;

    @Data
    public static class DownloadUrlListBean {
        /**
         * excel、txt、word、pdf
         */
        private String type;
        private String download_url;
    }
}
