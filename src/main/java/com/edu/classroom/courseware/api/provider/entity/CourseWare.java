/*
 * Holds basic courseware data that Gson maps from snake_case JSON keys: an id, two addresses, a
 * default page and a list of keynote pages. getPageIdByNum searches that page list to turn a page
 * number into a page id.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 课件基础信息
public class CourseWare {

    @SerializedName("course_ware_id")
    private String courseWareId;

    @SerializedName("course_ware_addr")
    private String courseWareAddr;

    @SerializedName("course_ware_bk_addr")
    private String courseWareBKAddr;

    /**
     * Gson leaves this field and pageList null when their keys are absent from the JSON.
     */
    @SerializedName("default_page")
    private KeynotePage defaultPage;

    @SerializedName("page_list")
    private List<KeynotePage> pageList;

    public String getCourseWareId() {
        return courseWareId;
    }

    public String getCourseWareAddr() {
        return courseWareAddr;
    }

    public String getCourseWareBKAddr() {
        return courseWareBKAddr;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public void setCourseWareAddr(String courseWareAddr) {
        this.courseWareAddr = courseWareAddr;
    }

    public void setCourseWareBKAddr(String courseWareBKAddr) {
        this.courseWareBKAddr = courseWareBKAddr;
    }

    public KeynotePage getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(KeynotePage defaultPage) {
        this.defaultPage = defaultPage;
    }

    /**
     * Scans the list in order and returns the id of the first page whose number matches. It
     * returns null when the list is null, empty or has no match. For example, pages numbered 1, 2
     * and 3 give null for page 4.
     */
    public String getPageIdByNum(int page) {
        if (pageList == null || pageList.size() == 0) {
            return null;
        }
        for (KeynotePage pageInfo : pageList) {
            if (pageInfo.getPageNum() == page) {
                return pageInfo.getPageId();
            }
        }
        return null;
    }

    public List<KeynotePage> getPageList() {
        return pageList;
    }

    public void setPageList(List<KeynotePage> pageList) {
        this.pageList = pageList;
    }
}
