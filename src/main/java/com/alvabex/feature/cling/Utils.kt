/*
 * Builds the DIDL-Lite XML metadata sent with a media URL for DLNA casting, and converts between
 * millisecond counts and H:MM:SS strings. Title and creator come from string resources and, like
 * the URL, are escaped before going into the XML; the item id is the URL's hash code.
 */
package com.alvabex.feature.cling

import android.content.Context
import android.text.TextUtils

/**
 * Helpers of the DLNA controller: the DIDL-Lite metadata sent with a URL, and the H:MM:SS times
 * that AVTransport uses.
 */
object Utils {

    @JvmStatic
    fun createMetaData(context: Context, url: String): String {
        val title = escape(context.getString(R.string.cling_title_project_screen))
        val creator = escape(context.getString(R.string.cling_creator_project_screen))
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
            "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
            "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" +
            "<item id=\"${url.hashCode()}\" parentID=\"0\" restricted=\"1\">" +
            "<dc:title>$title</dc:title><dc:creator>$creator</dc:creator>" +
            "<upnp:class>object.item.videoItem</upnp:class>" +
            "<res protocolInfo=\"http-get:*:video/*:*\">${escape(url)}</res>" +
            "</item></DIDL-Lite>"
    }

    /**
     * 61000 gives "00:01:01"; a negative time counts as 0.
     */
    @JvmStatic
    fun getStringTime(timeMs: Long): String {
        // Integer division drops the sub-second part, so 61999 ms also gives 00:01:01; hours are
        // not wrapped, so 360000 seconds prints as 100:00:00.
        val seconds = timeMs.coerceAtLeast(0) / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /**
     * "01:02:03" or "1:02:03.500" give milliseconds; an empty or unreadable time gives 0.
     */
    @JvmStatic
    fun getTimeMilliSecond(time: String?): Long {
        if (TextUtils.isEmpty(time)) {
            return 0
        }
        // Only exactly three colon-separated parts are read, so "1:02" gives 0.
        val parts = time!!.trim().split(":")
        if (parts.size != 3) {
            return 0
        }
        // Hours and minutes must be whole numbers while seconds may carry a fraction:
        // "1:02:03.500" gives (3600 + 120) * 1000 + 3500 = 3723500.
        return try {
            (parts[0].toLong() * 3600 + parts[1].toLong() * 60) * 1000 +
                (parts[2].toDouble() * 1000).toLong()
        } catch (e: NumberFormatException) {
            0
        }
    }

    /**
     * The ampersand is replaced first so the entities added by the later replacements are not
     * escaped again.
     */
    private fun escape(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
