package net.lannevio.copymaster.basic

import com.google.gson.JsonObject

/** The trader statistics name this view DataStatisticsView. */
typealias DataStatisticsView = JsonView

/**
 * Delivers a raw Gson JsonObject for the view to read itself; the statistics screen takes it as
 * onLoadDataSuccess.
 */
interface JsonView : LoadFailed {
    fun showJsonResult(json: JsonObject) = onLoadDataSuccess(json)

    fun onLoadDataSuccess(data: JsonObject)
}
