package com.chad.library.adapter.base

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The lists rest on this: rows bound by convert, child clicks with the row's position, paging. */
@RunWith(RobolectricTestRunner::class)
class BaseQuickAdapterTest {

    private class NameAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_likes, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_name, item)
            helper.addOnClickListener(R.id.tv_date)
        }
    }

    private fun RecyclerView.settle() {
        shadowOf(Looper.getMainLooper()).idle()
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.names(): List<String> = (0 until childCount)
        .mapNotNull { getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text?.toString() }

    @Test
    fun bindsRowsRemovesOnChildClickAndLoadsPagesUntilTheEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 1920))
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = NameAdapter(mutableListOf("a", "b", "c"))
        var pagesAsked = 0
        adapter.bindToRecyclerView(list)
        adapter.setOnItemChildClickListener { a, view, position ->
            assertEquals(R.id.tv_date, view.id)
            a.remove(position)
        }
        // a short page leaves the load-more row in view: it asks for the next page, once per answer
        adapter.setOnLoadMoreListener({
            pagesAsked++
            if (pagesAsked == 1) {
                adapter.addData(listOf("d", "e"))
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd(true)
            }
        }, list)
        list.settle()
        list.settle()

        assertEquals(2, pagesAsked)
        assertEquals(listOf("a", "b", "c", "d", "e"), list.names())
        assertEquals(5, adapter.itemCount) // the end took the load-more row away

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_date).performClick()
        list.settle()
        assertEquals(listOf("a", "c", "d", "e"), adapter.data)
        assertEquals(listOf("a", "c", "d", "e"), list.names())

        // a refresh makes paging ready again
        adapter.setNewData(mutableListOf("x"))
        list.settle()
        assertEquals(3, pagesAsked)
    }
}
