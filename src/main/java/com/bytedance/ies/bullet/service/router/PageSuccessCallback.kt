/*
 * Success callback for page opens: a non-null instance triggers a page success report with its
 * schema and sets the shared result flag, while null does nothing.
 */
package com.bytedance.ies.bullet.service.router

import com.bytedance.ies.bullet.service.base.UiInstance
import kotlin.jvm.internal.Ref

internal class PageSuccessCallback(
  private val service: PageRouteService,
  private val startTime: Long,
  private val result: Ref.BooleanRef
) : Function1<UiInstance?, Unit> {
  override fun invoke(view: UiInstance?) {
    view?.run {
      PageRouteService.onPageSuccess(
        service,
        this.schema, startTime
      )
      result.element = true
    }
  }
}
