/*
 * Plain holder of a fixed room id and a changeable user and class name.
 */
package com.edu.classroom.gesture.model

class GestureUserInfo(val roomId: String, var username: String, var classname: String)
