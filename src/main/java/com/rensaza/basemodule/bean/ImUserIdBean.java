/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for these seven string
 * fields.
 */
package com.rensaza.basemodule.bean;

import lombok.Data;

@Data
public class ImUserIdBean {

    private String account;
    private String avatar;
    private String displayName;
    private String imUserId;
    private String mobile;
    private String sex;
    private String userId;
}
