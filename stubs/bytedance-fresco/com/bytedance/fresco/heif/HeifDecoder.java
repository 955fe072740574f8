package com.bytedance.fresco.heif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.DecodeException;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's HEIF decoder for Fresco (not served; its own decoder is native): the
 * HEIF image format, its checker (a_2: an ISO media file whose "ftyp" box names a HEIF brand) and
 * its decoder, which hands the image to the platform's decoder (Android reads HEIF from API 28).
 */
public final class HeifDecoder {
    public static final ImageFormat HEIF_FORMAT = new ImageFormat("HEIF_FORMAT", "heic");

    private static final String[] BRANDS = {"heic", "heix", "hevc", "hevx", "mif1", "msf1"};

    private HeifDecoder() {
    }

    /** Finds HEIF images by the brand of their "ftyp" box (bytes 4..11). */
    public static class a_2 implements ImageFormat.FormatChecker {
        @Override
        public int getHeaderSize() {
            return 12;
        }

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            if (headerSize < 12) {
                return ImageFormat.UNKNOWN;
            }
            if (!"ftyp".equals(new String(headerBytes, 4, 4, StandardCharsets.US_ASCII))) {
                return ImageFormat.UNKNOWN;
            }
            String brand = new String(headerBytes, 8, 4, StandardCharsets.US_ASCII);
            for (String heif : BRANDS) {
                if (heif.equals(brand)) {
                    return HEIF_FORMAT;
                }
            }
            return ImageFormat.UNKNOWN;
        }
    }

    /** Decodes a HEIF image into a static bitmap with the platform's decoder. */
    public static class HeifFormatDecoder implements ImageDecoder {
        private final PooledByteBufferFactory bufferFactory;

        public HeifFormatDecoder(PooledByteBufferFactory bufferFactory) {
            this.bufferFactory = bufferFactory;
        }

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                     ImageDecodeOptions options) {
            InputStream stream = encodedImage.getInputStream();
            Bitmap bitmap = stream == null ? null : BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new DecodeException("HEIF image could not be decoded", encodedImage);
            }
            return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo,
                    encodedImage.getRotationAngle(), encodedImage.getExifOrientation());
        }
    }
}
