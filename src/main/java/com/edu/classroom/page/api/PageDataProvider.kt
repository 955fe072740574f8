/*
 * A source that streams PageData values and can be asked to refresh.
 */
package com.edu.classroom.page.api

import edu.drariza.page.PageData
import io.reactivex.Observable

interface PageDataProvider {

    fun getPageData(): Observable<PageData>

    fun refresh()

}
