/*
 * Turns a JSONArray of objects into a list by passing each element to an e00 instance, keeping the
 * order of the array.
 */
package com.yandex.mobile.ads.impl

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class o00 {
    private val imageParser: e00 = e00(
        q61()
    )

    @Throws(ah0::class, JSONException::class)
    fun a(jsonArray: JSONArray): List<i00> {
        val list: MutableList<i00> = ArrayList()
        val jsonArrayLength: Int = jsonArray.length()
        var i: Int = 0

        // An empty array yields an empty list. An element that is not a JSON object makes
        // getJSONObject throw JSONException, and no partial list is returned.
        while (i < jsonArrayLength) {
            val nestedObj: JSONObject = jsonArray.getJSONObject(i)
            val imageData: i00 = imageParser.a(nestedObj)
            list.add(imageData)
            i++
        }

        return list
    }
}
