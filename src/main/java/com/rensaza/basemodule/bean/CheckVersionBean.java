/*
 * Lombok @Data holder for a version check's description, download URL, update type and version.
 */
package com.rensaza.basemodule.bean;

import lombok.Data;

@Data
public class CheckVersionBean {
    private String description;
    private String downloadUrl;
    private String updateType;
    private String version;
}
