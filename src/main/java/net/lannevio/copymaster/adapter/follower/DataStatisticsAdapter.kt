/*
 * Shows a trader's statistics as an expandable list: each group is a heading and its children are
 * key-value rows. setData swaps in both lists together and redraws. Groups and child rows share
 * one row layout: a heading fills the key cell and leaves the value cell blank.
 */
package net.lannevio.copymaster.adapter.follower

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import net.lannevio.copymaster.bean.DataItem
import net.lannevio.marketmaster.appdemo.mt4.R

/** A trader's statistics: groups of named figures. */
class DataStatisticsAdapter(private val context: Context) : BaseExpandableListAdapter() {
    /**
     * groups and children are matched by index, so children needs one list per group; when
     * children is shorter, getChildrenCount throws for the trailing groups.
     */
    private var groups: List<String> = emptyList()
    private var children: List<List<DataItem>> = emptyList()

    fun setData(group: List<String>, child: List<List<DataItem>>) {
        groups = group
        children = child
        notifyDataSetChanged()
    }

    override fun getGroupCount() = groups.size
    override fun getChildrenCount(groupPosition: Int) = children[groupPosition].size
    override fun getGroup(groupPosition: Int) = groups[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int) = children[groupPosition][childPosition]
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    /**
     * Child ids repeat across groups, since each group starts at 0; this passes only because
     * hasStableIds reports false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun hasStableIds() = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_data_statistics, parent, false)
        view.findViewById<TextView>(R.id.item_ds_key).text = groups[groupPosition]
        // A recycled view may come from a child row and still hold its value, so the value cell is
        // cleared for a heading.
        view.findViewById<TextView>(R.id.item_ds_value).text = ""
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_data_statistics, parent, false)
        val item = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.item_ds_key).text = item.key
        view.findViewById<TextView>(R.id.item_ds_value).text = item.value
        return view
    }
}
