/*
 * Builds a StimulateDataFetcher from the injected NetworkMonitor lazily, so create runs only when
 * stimulateApi is first read.
 */
package com.edu.classroom.stimulate.repository

import com.edu.classroom.base.network.NetworkMonitor
import com.edu.classroom.stimulate.api.StimulateListener
import com.edu.classroom.stimulate.fetcher.StimulateDataFetcher

class StimulateConfigRepoImpl(
    private val retrofit: NetworkMonitor
) : StimulateListener
{
    private val stimulateApi: StimulateDataFetcher by lazy { retrofit.create(
        StimulateDataFetcher::class.java) }
}
