package com.alvabex.xg_base_video_player;

import com.alvabex.xg_base_video_player.support.Md5Hasher;

import java.security.NoSuchAlgorithmException;

/** The cache and task keys of a video given by a list of candidate URLs. */
public class DigestHelper {
    /** The MD5 hex of the first URL: the URLs of one video share its key. */
    public static String digestFirst(String[] urls) {
        try {
            return Md5Hasher.toMd5Hex(urls[0]);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
