/*
 * Response type that extends BaseResponse and adds the courseware under the JSON key course_ware.
 * getCourseWare returns null when that key is absent.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.edu.classroom.base.network.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CourseWareResponse extends BaseResponse {

    @SerializedName("course_ware")
    private CourseWare courseWare;

    public CourseWare getCourseWare() {
        return courseWare;
    }

    public void setCourseWare(CourseWare courseWare) {
        this.courseWare = courseWare;
    }
}
