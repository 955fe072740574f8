/*
 * Value holder for one uploaded image: its stored URI, its index in the uploaded path array and
 * optional metadata. Equality, hashing and text output all use these three fields.
 */
package com.edu.classroom.base.imagex

class ImageInfo(private val uri: String = "", private val fileIndex: Int = 0, private val metaInfo: ImageMetaInfo? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageInfo) return false

        if (uri != other.uri) return false
        if (fileIndex != other.fileIndex) return false
        if (metaInfo != other.metaInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        result = 31 * result + fileIndex
        // A null metaInfo adds 0, which agrees with equals, where two null metaInfo values compare
        // equal.
        result = 31 * result + (metaInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageInfo(uri=$uri, fileIndex=$fileIndex, metaInfo=$metaInfo)"
    }


}
