/*
 * Service interface turning PublisherParams into a WorksUploader.
 */
package com.bytedance.ep.i_publisher

import com.bytedance.news.common.service.manager.IService

interface IPublisherService : IService {
    fun startPublishWorks(publisherParams: PublisherParams): WorksUploader
}
