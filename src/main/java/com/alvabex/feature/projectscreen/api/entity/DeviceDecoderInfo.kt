/*
 * Fills a decoder description from a JSON string: "manifestVer" sets the version and each entry of
 * "decs" becomes a Decoder. Each Decoder reads its own name, type and "res" text. Parse errors are
 * swallowed by safeRun, so fields parsed before a failure keep their new values.
 */
package com.alvabex.feature.projectscreen.api.entity

import com.alvabex.feature.projectscreen.api.control.safeRun
import org.json.JSONObject

/**
* 设备解码器信息
*/
class DeviceDecoderInfo {

    var manifestVer = -1

    var decoders:List<Decoder>? = null

    fun fromJson(jsonStr:String){
        safeRun({
            val jsonObj = JSONObject(jsonStr)
            manifestVer = jsonObj.optInt("manifestVer", -1)
            // If "decs" is absent, decoders keeps its previous value, which is null on a fresh
            // instance.
            jsonObj.optJSONArray("decs")?.run {
                val len = length()
                decoders = ArrayList<Decoder>(len).apply {
                    for( i in 0 until  len ){
                        // optJSONObject returns null for an entry that is not an object, and such
                        // a Decoder keeps its defaults.
                        this.add(Decoder().apply { fromJson(optJSONObject(i)) })
                    }
                }
            }
        })
    }

    class Decoder(){

        var name:String = "unknown"
        var type:String = "unknown"
        var resolution:String = ""
        var width:Int = 0
        var height = 0

        fun fromJson(jsonObj: JSONObject?){
            jsonObj?.run {
                safeRun({
                    name = optString("name", name)
                    type= optString("type", type)
                    resolution= optString("res", "")
                    if(resolution.isNotEmpty() ) {
                        // "1920x1080" gives width 1920 and height 1080. With "1920xabc", width is
                        // set before toInt throws, leaving height 0.
                        val array = resolution.split("x")
                        if(array.size == 2) {
                            width = array[0].toInt()
                            height = array[1].toInt()
                        }
                    }
                })
            }
        }
    }
}
