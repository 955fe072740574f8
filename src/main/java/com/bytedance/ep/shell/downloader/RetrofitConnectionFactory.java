/*
 * Opens a download through a Retrofit service client and adapts the outcome to i. a() turns the
 * HttpHeader list into a map and calls DownloadServiceClient.download with str, that map and
 * maxBytes. It runs the call and takes an InputStream from the response, then wraps the call,
 * response and stream in an anonymous b_2 and that in RetrofitDownloadConnection. The wrapper's
 * methods delegate to the b_2, and both of its closing paths call download.b() only while
 * download.e() is false.
 */
package com.bytedance.ep.shell.downloader;

import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory;
import com.bytedance.ep.rpc_idl.assist.rpc_client.DownloadServiceClient;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.d.h;
import com.bytedance.retrofit2.v;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.i;
import com.ss.android.socialbase.downloader.network.j;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RetrofitConnectionFactory implements j {
    /**
     * Passed to every PatchProxy.proxy call in this class. Whenever a call reports isSupported,
     * the method returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override // com.ss.android.socialbase.downloader.network.j
    public i a(int maxBytes, String str, List<HttpHeader> list) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(maxBytes), str, list}, this, patchRedirect, false, 29140);
        if (proxy.isSupported) {
            return (i) proxy.result;
        }
        // Null entries are skipped, and a later header with the same name overwrites an earlier
        // one, so headers A:1 then A:2 send only A:2. A null or empty list yields an empty map.
        Map<String, String> hashMap = new HashMap<>();
        if (list != null && list.size() > 0) {
            Iterator<HttpHeader> it = list.iterator();
            while (it.hasNext()) {
                HttpHeader next = it.next();
                if (next != null) {
                    hashMap.put(next.getName(), next.getValue());
                }
            }
        }
        // Assigned only inside the try, and any exception there leaves the method, so the return
        // below always receives a non-null connection.
        com.ss.android.socialbase.basenetwork.c.b_2 streamConnection = null;
        try {
            final com.bytedance.retrofit2.b_2 download = ApiServiceFactory.INSTANCE.createService(DownloadServiceClient.class).download(str, hashMap, maxBytes);
            // The request executes here, before any wrapper exists. A failure here is rethrown
            // below.
            final v<?> response = download.a();
            final InputStream inputStream;
            try {
                inputStream = ((h) response.e()).G_();
            } catch (Exception e) {
                // Before the exception moves on to the outer catch, download.b() runs when
                // download.e() is false, matching the wrapper's own closing paths.
                if (!download.e()) {
                    download.b();
                }
                throw e;
            }
            // Captures download, response and inputStream as finals and holds no other state, so
            // every accessor reads from the objects obtained above.
            streamConnection = new com.ss.android.socialbase.basenetwork.c.b_2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.ss.android.socialbase.basenetwork.c.b_2
                public InputStream a() {
                    return inputStream;
                }

                @Override // com.ss.android.socialbase.basenetwork.c.b_2
                public void d() {
                    // Unlike b(), this path leaves inputStream unclosed and only calls
                    // download.b(), and only while download.e() is false.
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29133).isSupported || download.e()) {
                        return;
                    }
                    download.b();
                }

                @Override // com.ss.android.socialbase.basenetwork.c.b_2
                public String a(String str2) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{str2}, this, patchRedirect, false, 29131);
                    if (proxy2.isSupported) {
                        return (String) proxy2.result;
                    }
                    // Linear scan that returns b() of the first entry whose a() matches ignoring
                    // case. An unmatched or null name yields null, since equalsIgnoreCase(null) is
                    // false.
                    for (com.bytedance.retrofit2.b.b_2 header : response.c()) {
                        if (header.a().equalsIgnoreCase(str2)) {
                            return header.b();
                        }
                    }
                    return null;
                }

                @Override // com.ss.android.socialbase.basenetwork.c.b_2
                public int c() {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29132);
                    return proxy2.isSupported ? ((Integer) proxy2.result).intValue() : response.b();
                }

                @Override // com.ss.android.socialbase.basenetwork.c.b_2
                public void b() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29134).isSupported) {
                        return;
                    }
                    // The stream is closed before the download.b() call. Any Exception from either
                    // is printed and not rethrown to the caller of b().
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (!download.e()) {
                            download.b();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } catch (Exception e) {
            // IOExceptions are rethrown to the downloader. Any other exception is wrapped in an
            // IOException and rethrown.
            if (e instanceof IOException) {
                throw ((IOException) e);
            }
            throw new IOException(e);
        }
        return new RetrofitDownloadConnection(streamConnection);
    }

    /**
     * Adapts a b_2 to i by delegation: c() goes to d(), d() goes to b(), which also closes the
     * stream, and a(String), a() and b() go to a(String), a() and c(). With a null connection, the
     * accessors return null or throw IOException.
     */
    private static class RetrofitDownloadConnection implements i {
        public static ChangeQuickRedirect patchRedirect;
        private com.ss.android.socialbase.basenetwork.c.b_2 connection;

        @Override // com.ss.android.socialbase.downloader.network.i
        public void c() {
            // Delegates to connection.d(), which does not close the stream.
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29138).isSupported || this.connection == null) {
                return;
            }
            this.connection.d();
        }

        @Override // com.ss.android.socialbase.downloader.network.i
        public void d() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29139).isSupported || this.connection == null) {
                return;
            }
            // Delegates to connection.b(), which closes the stream and then may call download.b().
            this.connection.b();
        }

        public RetrofitDownloadConnection(com.ss.android.socialbase.basenetwork.c.b_2 streamConnection) {
            this.connection = streamConnection;
        }

        @Override // com.ss.android.socialbase.downloader.network.i
        public String a(String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 29136);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Read once into a local so the null check and the call use the same reference.
            com.ss.android.socialbase.basenetwork.c.b_2 streamConnection = this.connection;
            if (streamConnection == null) {
                return null;
            }
            return streamConnection.a(str);
        }

        @Override // com.ss.android.socialbase.downloader.network.i
        public InputStream a() throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29135);
            if (proxy.isSupported) {
                return (InputStream) proxy.result;
            }
            com.ss.android.socialbase.basenetwork.c.b_2 streamConnection = this.connection;
            if (streamConnection != null) {
                return streamConnection.a();
            }
            throw new IOException("can't getInputStream, because connection is null");
        }

        @Override // com.ss.android.socialbase.downloader.network.i
        public int b() throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 29137);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            com.ss.android.socialbase.basenetwork.c.b_2 streamConnection = this.connection;
            if (streamConnection != null) {
                return streamConnection.c();
            }
            throw new IOException("can't getResponseCode, because connection is null");
        }
    }
}
