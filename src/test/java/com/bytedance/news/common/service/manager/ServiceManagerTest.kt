package com.bytedance.news.common.service.manager

import androidx.fragment.app.Fragment
import com.bytedance.ep.i_developer.IDeveloperService
import com.bytedance.ep.i_pdf.IPdfService
import com.bytedance.news.common.service.manager.ext.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.atomic.AtomicInteger

class ServiceManagerTest {

    private class PdfService : IPdfService {
        override fun getPdfPreviewFragment(pageCount: Long, url: String?, md5: String?) = Fragment()
    }

    @Test
    fun locatorReturnsTheRegisteredImplementationOnce() {
        val created = AtomicInteger()
        ServiceManager.registerFactory(IPdfService::class.java) {
            created.incrementAndGet()
            PdfService()
        }

        // The Kotlin locator reaches ServiceManager by name and gets the factory's service.
        val first = ServiceLocator.getService(IPdfService::class)
        val second = ServiceManager.getService(IPdfService::class.java)
        assertSame(first, second)
        assertEquals(PdfService::class.java, first!!.javaClass)
        assertEquals(1, created.get())
    }

    @Test
    fun factoryReturningNullIsDroppedAndNothingIsCached() {
        val calls = AtomicInteger()
        ServiceManager.registerFactory(IDeveloperService::class.java) {
            calls.incrementAndGet()
            null
        }
        // No factory result, no registry entry and no generated proxy: null, and asked again the
        // factory is not run a second time.
        assertNull(ServiceManager.getService(IDeveloperService::class.java))
        assertNull(ServiceManager.getService(IDeveloperService::class.java))
        assertEquals(1, calls.get())
    }
}
