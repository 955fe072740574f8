/*
 * Holds a user's nick name, portrait, basic and detail extension info. All four are set once by
 * the constructor and only read through getters.
 */
package com.bytedance.im.core.model;

public class UserInfo {

    private String nick_name;
    private String portrait;
    private String basic_ext_info;
    private String detail_ext_info;

    public String getBasic_ext_info() {
        return basic_ext_info;
    }

    public String getDetail_ext_info() {
        return detail_ext_info;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * name is stored as the nick name and url as the portrait; null values are kept as given.
     */
    public UserInfo(String name, String url, String basic_ext_info, String detail_ext_info) {
        nick_name = name;
        portrait = url;
        this.basic_ext_info = basic_ext_info;
        this.detail_ext_info = detail_ext_info;
    }
}
