/*
 * Supplies the account service on each call by looking it up from ServiceManager.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.i_account.IAccountService
import com.bytedance.news.common.service.manager.ServiceManager

internal object AccountServiceProvider : () -> IAccountService {
  override fun invoke(): IAccountService {
    return ServiceManager.getService(IAccountService::class.java)
  }
}
