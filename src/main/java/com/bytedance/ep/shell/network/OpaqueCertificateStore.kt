package com.bytedance.ep.shell.network

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.CoroutineScope

/**
 * The installer replaces the default SSLSocketFactory for every HttpsURLConnection in the process,
 * not just for one request.
 */
public object OpaqueCertificateStore {

    /**
     * The data is decoded again on each call, so each caller gets a new list. An empty list gives
     * a trust store with no certificates.
     */
    private val opaqueDataListProvider: () -> ArrayList<ByteArray> = {
        decodeOpaqueData()
    }

    // 在协程中用给定的证书数据构建信任库，并设为 HttpsURLConnection 的默认 SSLSocketFactory
    private fun installTrustStore(opaqueDataList: ArrayList<ByteArray>): suspend CoroutineScope.() -> Unit = {
        val trustStore: KeyStore = buildKeyStoreFrom(opaqueDataList)
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(trustStore)
        val sc = SSLContext.getInstance("TLS")
        sc.init(null, trustManagerFactory.trustManagers, SecureRandom())
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
    }
}
