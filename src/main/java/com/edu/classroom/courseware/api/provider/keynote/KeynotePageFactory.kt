/*
 * Builds a KeynotePage from a page and its courseware. Interactive and cocos info come from the
 * courseware, and file data (type, index, URLs, content, layout, indices) is copied only when the
 * page has a file. Courseware id and status 2 are always set.
 */
package com.edu.classroom.courseware.api.provider.keynote

import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import edu.drariza.page.Courseware
import edu.drariza.page.Page

object KeynotePageFactory {
  fun toKeynotePage(coursewareId: String, page: Page, courseware: Courseware?): KeynotePage {
    val keynotePage = KeynotePage(page.page_id, coursewareId)
    // pageType is set only when page.file is present.
    page.file?.let { keynotePage.pageType = it.file_type }
    keynotePage.interactiveInfo = courseware?.interactive_info
    keynotePage.cocosInfo = courseware?.cocos_info
    page.file?.let { file ->
      val img_urls = file.url_info.img_urls
      // The first URL becomes the primary address and the second the backup; further URLs are
      // ignored, and a null or empty list leaves both unset.
      if (img_urls?.isNotEmpty() == true) {
        keynotePage.pageWebpAddr = img_urls[0]
        if (img_urls.size > 1) {
          keynotePage.pageWebpBkAddr = img_urls[1]
        }
      }
      keynotePage.pageNum = file.file_index
      val pdf_urls = file.url_info.pdf_urls
      if (pdf_urls?.isNotEmpty() == true) {
        keynotePage.pageAddr = pdf_urls[0]
        if (pdf_urls.size > 1) {
          keynotePage.pageBkAddr = pdf_urls[1]
        }
      }
      keynotePage.coursewareId = coursewareId
      keynotePage.status = 2
      keynotePage.pageContent = file.file_content.value
      keynotePage.layout = file.layout
      keynotePage.interactiveIndex = file.interactive_index
      keynotePage.cocosIndex = file.cocos_index
    }
    // Repeated outside the file block so pages without a file also get them.
    keynotePage.coursewareId = coursewareId
    keynotePage.status = 2
    return keynotePage
  }
}
