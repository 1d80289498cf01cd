/*
 * Holds a downloadable file's name, size and URL, with Lombok-generated accessors.
 */
package com.rensaza.basemodule.bean;

import lombok.Data;

@Data
public class NDFileDownloadInfo {
    private String name;
    private long size;
    private String downloadUrl;

}
