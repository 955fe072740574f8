/*
 * Turns channel frames into protobuf bytes and back, using Wire's low-level writer and reader
 * rather than generated adapters. encode writes the fields in tag order, each header as its own
 * nested length-delimited message. decode accepts tags in any order, keeps the last value of each
 * single field, collects headers through decodeHeader and skips unknown tags. The single shared
 * instance has no fields of its own.
 */
package com.edu.classroom.wschannel.codec;

import com.edu.classroom.wschannel.model.WsChannelMsg;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.ByteString;

/**
 * A channel frame in its protobuf encoding: seq_id 1, log_id 2, service 3, method 4, headers 5
 * (each key 1, value 2), payload_encoding 6, payload_type 7, payload 8.
 */
public final class WsChannelCodec {
    private static final WsChannelCodec INSTANCE = new WsChannelCodec();

    private WsChannelCodec() {
    }

    public static WsChannelCodec getInstance() {
        return INSTANCE;
    }

    public byte[] encode(WsChannelMsg msg) {
        try {
            Buffer buffer = new Buffer();
            ProtoWriter writer = new ProtoWriter(buffer);
            // UINT64 writes the long as an unsigned varint, so a negative seqId or logId comes
            // back as the same long after decode.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, msg.getSeqId());
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, msg.getLogId());
            // A negative service or method is written as a ten-byte varint, following protobuf's
            // rule for int32.
            ProtoAdapter.INT32.encodeWithTag(writer, 3, msg.getService());
            ProtoAdapter.INT32.encodeWithTag(writer, 4, msg.getMethod());
            for (WsChannelMsg.Header header : msg.getHeaders()) {
                // Each header is encoded into its own buffer first, because a nested message is
                // length-delimited and its length must be known before its bytes. For example, key
                // "a" with value "b" gives the six bytes 0A 01 61 12 01 62 inside field 5.
                Buffer entry = new Buffer();
                ProtoWriter entryWriter = new ProtoWriter(entry);
                ProtoAdapter.STRING.encodeWithTag(entryWriter, 1, header.key);
                ProtoAdapter.STRING.encodeWithTag(entryWriter, 2, header.value);
                ProtoAdapter.BYTES.encodeWithTag(writer, 5, entry.readByteString());
            }
            ProtoAdapter.STRING.encodeWithTag(writer, 6, msg.getPayloadEncoding());
            ProtoAdapter.STRING.encodeWithTag(writer, 7, msg.getPayloadType());
            ProtoAdapter.BYTES.encodeWithTag(writer, 8, ByteString.of(msg.getPayload()));
            // readByteArray drains the buffer, which gives the whole frame as written.
            return buffer.readByteArray();
        } catch (IOException e) {
            // The writer targets an in-memory buffer, and the checked IOException of its API is
            // wrapped unchecked so that encode declares no exception.
            throw new IllegalStateException(e);
        }
    }

    /** The frame of the bytes, or {@link WsChannelMsg#EMPTY} when they are no frame. */
    public WsChannelMsg decode(byte[] bytes) {
        try {
            ProtoReader reader = new ProtoReader(new Buffer().write(bytes));
            long seqId = 0;
            long logId = 0;
            int service = 0;
            int method = 0;
            List<WsChannelMsg.Header> headers = new ArrayList<>();
            String encoding = "";
            String type = "";
            // These are the values a frame gets for any field it lacks: zero, empty strings, an
            // empty payload and no headers.
            byte[] payload = new byte[0];
            // This token is handed back to endMessageAndGetUnknownFields after the loop, and the
            // result of that call is not kept.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated single field overwrites the earlier value, so the last one wins;
                    // field 5 is the only one that collects.
                    case 1: seqId = ProtoAdapter.UINT64.decode(reader); break;
                    case 2: logId = ProtoAdapter.UINT64.decode(reader); break;
                    case 3: service = ProtoAdapter.INT32.decode(reader); break;
                    case 4: method = ProtoAdapter.INT32.decode(reader); break;
                    // Each field-5 entry is read as raw bytes and parsed separately by
                    // decodeHeader.
                    case 5: headers.add(decodeHeader(ProtoAdapter.BYTES.decode(reader))); break;
                    case 6: encoding = ProtoAdapter.STRING.decode(reader); break;
                    case 7: type = ProtoAdapter.STRING.decode(reader); break;
                    case 8: payload = ProtoAdapter.BYTES.decode(reader).toByteArray(); break;
                    // Unknown tags are skipped by their wire type, so frames carrying extra fields
                    // still decode.
                    default: reader.skip();
                }
            }
            reader.endMessageAndGetUnknownFields(token);
            return new WsChannelMsg(seqId, logId, service, method, headers, encoding, type, payload);
        } catch (IOException | RuntimeException e) {
            return WsChannelMsg.EMPTY;
        }
    }

    /**
     * Parses one header entry the way decode parses the frame: key is tag 1, value is tag 2, and
     * other tags are skipped. A missing key or value stays empty, and a repeated tag replaces the
     * earlier value.
     */
    private static WsChannelMsg.Header decodeHeader(ByteString bytes) throws IOException {
        ProtoReader reader = new ProtoReader(new Buffer().write(bytes));
        String key = "";
        String value = "";
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
            if (tag == 1) {
                key = ProtoAdapter.STRING.decode(reader);
            } else if (tag == 2) {
                value = ProtoAdapter.STRING.decode(reader);
            } else {
                reader.skip();
            }
        }
        reader.endMessageAndGetUnknownFields(token);
        return new WsChannelMsg.Header(key, value);
    }
}
