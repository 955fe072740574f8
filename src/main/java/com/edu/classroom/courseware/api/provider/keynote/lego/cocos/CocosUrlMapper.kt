/*
 * Hook that buildCocosUrl uses to rewrite a Cocos URL; returning null keeps the URL unchanged.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos

interface CocosUrlMapper {
    fun mapUrl(originUrl: String): String?
}
