/*
 * Implements the publisher service by building a WorksPublishFragment from the given parameters
 * and returning that fragment as the WorksUploader.
 */
package com.bytedance.ep.m_publisher.service

import com.bytedance.ep.i_publisher.IPublisherService
import com.bytedance.ep.i_publisher.PublisherParams
import com.bytedance.ep.i_publisher.WorksUploader
import com.bytedance.ep.m_publisher.WorksPublishFragment

class PublisherService : IPublisherService {
    override fun startPublishWorks(publisherParams: PublisherParams): WorksUploader {
        return WorksPublishFragment.newInstance(publisherParams)
    }
}
