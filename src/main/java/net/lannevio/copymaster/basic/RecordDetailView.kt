/*
 * Single callback that shows a RecordDetail, on top of what LoadFailed declares.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.RecordDetail

interface RecordDetailView : LoadFailed {
    fun showRecordDetail(detail: RecordDetail)
}
