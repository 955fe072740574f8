/*
 * A Serializable source to project: the url is fixed at construction and extras holds additional
 * values. The shorter constructors chain to the full one, so id defaults to the url and
 * startPosition to 0.
 */
package com.alvabex.feature.projectscreen.api.entity

import android.os.Bundle
import java.io.Serializable

/**
* 投屏对象
*/
open class ProjectScreenSource : Serializable{
    var id :String = ""
    val extras :Bundle = Bundle()
    val url :String
    var startPosition:Long = 0

    /**
     * For example, ProjectScreenSource("u", 500) gives id "u", url "u" and startPosition 500.
     */
    constructor(url: String):this(url, url)
    constructor(url: String, startPosition:Long):this(url, url, startPosition)
    constructor(id:String, url: String):this(id, url, 0)
    constructor(id:String, url: String, startPosition:Long){
        this.id = id
        this.url = url
        this.startPosition = startPosition
    }

    override fun toString(): String {
        return "ProjectScreenSource(url='$url', id='$id', startPosition=$startPosition, extras=$extras)"
    }
}
