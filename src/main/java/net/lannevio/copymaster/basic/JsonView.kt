/*
 * showJsonResult passes its JsonObject unchanged to onLoadDataSuccess; DataStatisticsView is an
 * alias of this interface.
 */
package net.lannevio.copymaster.basic

import com.google.gson.JsonObject

typealias DataStatisticsView = JsonView

interface JsonView : LoadFailed {
    fun showJsonResult(json: JsonObject) = onLoadDataSuccess(json)

    fun onLoadDataSuccess(data: JsonObject)
}
