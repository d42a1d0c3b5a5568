/*
 * RecyclerView adapter over a list of Pact label and value pairs, each drawn into item_pact as two
 * texts. Callers replace the whole list through setList; there is no per-row update.
 */
package net.lannevio.copymaster.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.bean.Pact
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The contract rules of a product, one labelled row each.
 */
class PactAdapter(private val context: Context) : RecyclerView.Adapter<PactAdapter.ViewHolder>() {

    /**
     * Owned by the adapter. setList copies into it, so later changes to the caller's list do not
     * reach the rows.
     */
    private val items = ArrayList<Pact>()

    fun setList(list: List<Pact>) {
        items.clear()
        items.addAll(list)
        // The whole list redraws on each set, which is cheap for a few fixed rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pact, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.key.text = items[position].key
        holder.value.text = items[position].value
    }

    /**
     * Views are looked up once per holder and reused on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(R.id.item_pact_key)
        val value: TextView = view.findViewById(R.id.item_pact_value)
    }
}
