/*
 * Edits the parameters of one chart index, whose name arrives as an intent extra and is passed to
 * ChartIndexPresenter.loadChartIndex. The presenter answers through the view callbacks:
 * onLoadDefaultViews selects a period radio button and onChangeChartIndex fills the list with
 * parameter rows. Picking a period sends that button's label to changeChartIndex. Save collects
 * the rows from the adapter and hands them to saveParams, while Reset only restores the rows on
 * screen.
 */
package net.lannevio.copymaster.activity.chart

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.lannevio.copymaster.R.id as ViewIds
import net.lannevio.copymaster.adapter.ChartIndexAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ChartIndexView
import net.lannevio.copymaster.basic.showToast
import net.lannevio.copymaster.presenter.ChartIndexPresenter
import net.lannevio.copymaster.sqlite.ChartIndex
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 设置图表参数的页面
 */
class ChartIndexActivity : BasicMvpActivity<ChartIndexPresenter>(), ChartIndexView {

    private var adapter = ChartIndexAdapter()

    companion object {

        private const val CHART_INDEX_NAME = "CHART_INDEX_NAME"

        fun start(context: Context, index: String) {
            val intent = Intent(context, ChartIndexActivity::class.java)
            intent.putExtra(CHART_INDEX_NAME, index)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_chart_index

    override fun onChangeChartIndex(data: List<ChartIndex>) {
        // A fresh adapter for each period drops the rows of the previous one instead of merging
        // new data into them.
        adapter = ChartIndexAdapter()
        findViewById<RecyclerView>(ViewIds.aci_layout).adapter = adapter
        adapter.bindToRecyclerView(findViewById(ViewIds.aci_layout))
        adapter.notifyUpdate(data)
    }

    override fun onLoadDefaultViews(index: Int) {
        val radioGroup = findViewById<RadioGroup>(ViewIds.aci_group)
        // index is a child position in the group, e.g. 0 selects the first button. Checking it
        // also fires the group listener, which calls changeChartIndex if initView has already
        // attached it.
        val radioButton = radioGroup.getChildAt(index) as RadioButton
        radioButton.isChecked = true
    }

    override fun onSaveParamsSuccess() {
        showToast(R.string.save_params_success)
    }

    override fun initView() {
        with(findViewById<TextView>(ViewIds.top_bar_title)) {
            text = getString(R.string.index_settings)
        }

        findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener { finish() }

        findViewById<RecyclerView>(ViewIds.aci_layout).apply {
            layoutManager = LinearLayoutManager(this@ChartIndexActivity)
            // Inside apply, an unqualified adapter would mean the RecyclerView's own property, so
            // the activity field is named explicitly.
            adapter = this@ChartIndexActivity.adapter
            itemAnimator = DefaultItemAnimator()
            this@ChartIndexActivity.adapter.bindToRecyclerView(this)
        }

        findViewById<RadioGroup>(ViewIds.aci_group).apply {
            setOnCheckedChangeListener { group, checkedId ->
                val view = group.findViewById<RadioButton>(checkedId)
                val period = view.text.toString()
                presenter?.changeChartIndex(period)
            }
        }

        findViewById<TextView>(ViewIds.aci_save).apply {
            setOnClickListener {
                val result = this@ChartIndexActivity.adapter.saveParams()
                presenter?.saveParams(result)
            }
        }

        findViewById<TextView>(ViewIds.aci_reset).apply {
            setOnClickListener {
                // Only the rows on screen change; nothing is stored until Save is pressed.
                this@ChartIndexActivity.adapter.reset()
            }
        }
    }

    override fun initData() {
        // A missing extra falls back to an empty name.
        val indexName = intent.getStringExtra(CHART_INDEX_NAME) ?: ""
        presenter?.loadChartIndex(indexName)
    }

    override fun createPresenter(): ChartIndexPresenter? {
        return ChartIndexPresenter(this)
    }
}
