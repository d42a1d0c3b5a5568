/*
 * Seeds the CHART_INDEX table with a fixed list of indicator parameters through raw SQL.
 * insertIfEmpty counts the rows first and inserts only into an empty table. A table holding any
 * parameter is therefore never topped up or overwritten, and calling it again after seeding does
 * nothing.
 */
package net.lannevio.copymaster.sqlite

import org.greenrobot.greendao.database.Database

/**
 * The indicator parameters a new database starts with, in the order the chart reads them (e.g.
 * MACD's short, long and signal periods). Each row: indicator, parameter, min, max, default,
 * decimals, step. ENV's "i" is its period; its other parameter is a percentage (ChartPresenter).
 */
object ChartIndexDefaults {

    /**
     * Plain holder of one row: unit fills the UNIT column, and value fills both INDEX and
     * DEFAULT_INDEX.
     */
    private class Row(val name: String, val type: String, val min: Int, val max: Int, val value: Float, val unit: Int, val step: Float)

    /**
     * Inserted in this order. For example, MACD gives SHORT 12, LONG 26 and M 9, each within its
     * own min and max.
     */
    private val rows = listOf(
        Row("BOLL", "N", 2, 120, 20f, 0, 1f), Row("BOLL", "P", 1, 10, 2f, 1, 0.1f),
        Row("MA", "MA1", 1, 250, 5f, 0, 1f), Row("MA", "MA2", 1, 250, 10f, 0, 1f), Row("MA", "MA3", 1, 250, 20f, 0, 1f),
        Row("MA", "MA4", 1, 250, 30f, 0, 1f), Row("MA", "MA5", 1, 250, 60f, 0, 1f),
        Row("SAR", "AF", 0, 1, 0.02f, 2, 0.01f), Row("SAR", "STEP", 0, 1, 0.02f, 2, 0.01f), Row("SAR", "MAX", 0, 1, 0.2f, 2, 0.01f),
        Row("ENV", "i", 2, 120, 14f, 0, 1f), Row("ENV", "%", 1, 20, 6f, 1, 0.1f),
        Row("ATR", "N", 1, 120, 14f, 0, 1f),
        Row("BIAS", "BIAS1", 1, 120, 6f, 0, 1f), Row("BIAS", "BIAS2", 1, 120, 12f, 0, 1f), Row("BIAS", "BIAS3", 1, 120, 24f, 0, 1f),
        Row("CCI", "N", 2, 120, 14f, 0, 1f),
        Row("KD", "N", 2, 120, 9f, 0, 1f), Row("KD", "M1", 1, 50, 3f, 0, 1f), Row("KD", "M2", 1, 50, 3f, 0, 1f),
        Row("MACD", "SHORT", 2, 60, 12f, 0, 1f), Row("MACD", "LONG", 2, 120, 26f, 0, 1f), Row("MACD", "M", 2, 60, 9f, 0, 1f),
        Row("RSI", "RSI1", 2, 120, 6f, 0, 1f), Row("RSI", "RSI2", 2, 120, 12f, 0, 1f), Row("RSI", "RSI3", 2, 120, 24f, 0, 1f),
        Row("W&R", "N", 2, 120, 14f, 0, 1f),
    )

    /** Fills the table with the defaults when it holds no parameter yet. */
    @JvmStatic
    fun insertIfEmpty(db: Database) {
        /**
         * The cursor is closed by use. If the query yields no row, the table is treated as not
         * empty and nothing is inserted.
         */
        val empty = db.rawQuery("SELECT COUNT(*) FROM \"CHART_INDEX\"", null).use { it.moveToFirst() && it.getLong(0) == 0L }
        if (!empty) return
        rows.forEach {
            // Each parameter starts with its current value equal to its default; for example, BOLL
            // P writes 2.0 to both.
            db.execSQL(
                "INSERT INTO \"CHART_INDEX\" (\"NAME\",\"TYPE\",\"MIN_INDEX\",\"MAX_INDEX\",\"INDEX\",\"DEFAULT_INDEX\",\"UNIT\",\"STEP\") VALUES (?,?,?,?,?,?,?,?)",
                arrayOf<Any>(it.name, it.type, it.min, it.max, it.value, it.value, it.unit, it.step)
            )
        }
    }
}
