/*
 * Lists the products a user can choose and lets the user reorder the list by dragging. initData
 * picks which products appear, depending on login state, and hands them to the adapter. initView
 * wires up the RecyclerView, attaches an ItemTouchHelper built on the adapter's drag callback, and
 * saves the new order each time a drag ends.
 */
package net.lannevio.copymaster.activity.trade

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import kotlinx.android.synthetic.main.activity_select_metal.*
import net.lannevio.copymaster.adapter.SelectedMetalAdapter
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.copymaster.basic.DataCache
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.sqlite.Product
import net.lannevio.marketmaster.appdemo.mt4.R

class SelectMetalActivity : BaseActivity() {

    private val mAdapter: SelectedMetalAdapter by lazy {
        SelectedMetalAdapter()
    }

    override fun initData() {
        val products = ProductRepository.getProducts()
        val temp = ArrayList<Product>()
        val instance = App.getInstance()
        // A logged-in user sees only products whose code has a symbol config; otherwise only
        // products with a positive isDefault are shown.
        if (instance.isLoggedIn()) {
            temp.addAll(products.filter {
                it.code in DataCache.getSymbolConfigs().keys
            })
        } else {
            temp.addAll(products.filter {
                it.isDefault > 0
            })
        }
        mAdapter.setNewData(temp)
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.add_metal)
        top_bar_back.setOnClickListener {
            finish()
        }
        select_metal.layoutManager = LinearLayoutManager(this)
        select_metal.adapter = mAdapter
        select_metal.itemAnimator = DefaultItemAnimator()
        // The callback drives the adapter's item moves, and enableDragItem must receive the same
        // helper that is attached to the list so that drags start.
        val callback = ItemDragAndSwipeCallback(mAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(select_metal)
        mAdapter.enableDragItem(touchHelper)
        mAdapter.setOnItemDragListener(object : OnItemDragListener {
            // The moving and start callbacks are left empty; only the end of a drag is acted on.
            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

            }

            override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, position: Int) {
                // By the time a drag ends, the adapter's data already reflects the moved order.
                val data = mAdapter.data
                // store the new list order as each product's weight
                val products = data.mapIndexed { index, product ->
                    product.weight = index.toLong()
                    product
                }
                // Saves the whole list after every drag, not just the rows whose position changed.
                ProductRepository.saveProducts(products, true)
            }

            override fun onItemDragStart(holder: RecyclerView.ViewHolder?, position: Int) {

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_metal
    }
}
