/*
 * Presents a pooled byte buffer as an ImageFile. Each openStream reads the buffer from the start.
 * close releases the owning reference, so reading has to finish before close is called.
 */
package com.bytedance.ep.utils

import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.alvabex.touchtileimageview.ImageFile
import java.io.InputStream

internal class PooledBufferSource(
    private val buffer: PooledByteBuffer,
    private val reference: CloseableReference<PooledByteBuffer>
) : ImageFile {
    override fun openStream(): InputStream {
        return PooledByteBufferInputStream(buffer)
    }

    override fun close() {
        CloseableReference.closeSafely(reference)
    }
}
