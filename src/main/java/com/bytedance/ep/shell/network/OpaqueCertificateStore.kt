/*
 * Decodes Base64 strings into byte arrays, parses each as an X.509 certificate into an in-memory
 * KeyStore, and can turn that store into a TLS context set as the HttpsURLConnection default.
 * opaqueData caches the decoded list on first access, while the provider lambda decodes anew on
 * each call.
 */
package com.bytedance.ep.shell.network

import android.util.Base64
import android.util.Log
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public object OpaqueCertificateStore {

    // The Base64 certificate blobs that the store is built from; the first commit bundles none.
    private val encodedOpaqueData: List<String> = emptyList()

    // Decoded certificate blobs, decoded once on first access
    val opaqueData: ArrayList<ByteArray> by lazy { decodeOpaqueData() }

    private val opaqueDataListProvider: () -> ArrayList<ByteArray> = {
        decodeOpaqueData()
    }

    // 在协程中用给定的证书数据构建信任库，并设为 HttpsURLConnection 的默认 SSLSocketFactory
    private fun installTrustStore(opaqueDataList: ArrayList<ByteArray>): suspend CoroutineScope.() -> Unit = {
        val trustStore: KeyStore = buildKeyStore(opaqueDataList)
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(trustStore)
        val sc = SSLContext.getInstance("TLS")
        sc.init(null, trustManagerFactory.trustManagers, SecureRandom())
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.socketFactory)
    }

    /**
     * A malformed string makes Base64.decode throw, which aborts the whole decode rather than
     * skipping that entry.
     */
    private fun decodeOpaqueData(): ArrayList<ByteArray> {
        val rawByteArray = ArrayList<ByteArray>(160)
        val startTime = System.currentTimeMillis()
        var totalKeySize = 0
        for (encodedRaw in encodedOpaqueData) {
            val rawData = Base64.decode(encodedRaw, Base64.DEFAULT)
            rawByteArray.add(rawData)
            totalKeySize += rawData.size
        }
        Log.d("opaqueData decode time", "${System.currentTimeMillis() - startTime} ms, total key size: $totalKeySize")
        return rawByteArray
    }

    private fun buildKeyStore(opaqueDataList: ArrayList<ByteArray>): KeyStore {
        var keyNum = 0
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val certFactory = CertificateFactory.getInstance("X.509")
        // Loading with null initialises an empty store; setCertificateEntry would throw on a store
        // that was never loaded.
        keyStore.load(null, null)

        for (certRaw in opaqueDataList) {
            // Parse failures are logged and skipped, and keyNum advances only on success, so
            // inputs that are valid, invalid, valid become CA-0 and CA-1.
            try {
                val cert = certFactory.generateCertificate(ByteArrayInputStream(certRaw))
                keyStore.setCertificateEntry("CA-$keyNum", cert)
                keyNum += 1
            } catch (e: Exception) {
                Log.d("URLConn Init", "failed with $e")
            }
        }

        return keyStore
    }

    fun prepareKeyStore(opaqueDataList: ArrayList<ByteArray>) {
        // Returns at once; GlobalScope ties the work to no lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            buildKeyStore(opaqueDataList)
        }
    }
}
