/*
 * Binds editable chart indicator parameters, where each row pairs a seek bar with a number field
 * and keeps the two in step in both directions. Edited values go into a per-type cache rather than
 * straight into the items, and saveParams copies them into the items when asked. The shared
 * isChangeEditText flag tells the seek bar listener to skip the one progress callback that the
 * text watcher causes. A watcher stored in the field's tag is removed before each rebind, and
 * focus is cleared during dragging, so that text set by code is not treated as user input.
 */
package net.lannevio.copymaster.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.sqlite.ChartIndex
import net.lannevio.marketmaster.appdemo.mt4.R

class ChartIndexAdapter : BaseQuickAdapter<ChartIndex, BaseViewHolder>(R.layout.item_chart_index, ArrayList()) {

  /**
   * Latest value per ChartIndex type, seeded by convert from item.index and updated by both
   * listeners; rows sharing a type share one entry.
   */
  private val cache: HashMap<String, Float> = hashMapOf()

  // Set when the text watcher moves the seek bar, so the resulting progress callback is skipped
  private var isChangeEditText = false

  /**
   * Writes cached values into the items in place and returns those same objects; items with no
   * cache entry keep their index.
   */
  fun saveParams(): List<ChartIndex> {
    return data.map {
      it.index = cache[it.type] ?: it.index
      it
    }
  }

  fun notifyUpdate(data: List<ChartIndex>) {
    // Cleared first so values edited for the previous list cannot carry over to new items with a
    // matching type.
    cache.clear()
    this.data.clear()
    this.data.addAll(data)
    notifyDataSetChanged()
  }

  fun reset() {
    // Rebinding lets convert overwrite the cache entries of rebound rows with these defaults.
    data.forEach { it.index = it.defaultIndex }
    notifyDataSetChanged()
  }

  override fun convert(holder: BaseViewHolder?, item: ChartIndex) {
    holder?.run {
      getView<TextView>(R.id.item_ci_name).text = item.type
      getView<TextView>(R.id.item_ci_min_index).text = item.minIndex.toString()
      getView<TextView>(R.id.item_ci_max_index).text = item.maxIndex.toString()
      cache[item.type] = item.index
      val seekBar: SeekBar? = getView(R.id.item_ci_seek)
      val editText: EditText = getView(R.id.item_ci_index)
      (editText.getTag(R.id.item_ci_index) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
      // The unit sets the decimal places, e.g. unit 2 and index 1.5 give "%.2f" and "1.50", while
      // unit 0 gives "2" for 1.5.
      val format = String.format("%." + item.unit + "f", item.index)
      editText.setText(format)
      // The decimal flag is only allowed when the value has fractional digits.
      editText.inputType = if (item.unit > 0) InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
      else InputType.TYPE_CLASS_NUMBER
      editText.maxEms = if (item.type == "MAX" && item.name == "SAR") 3 else 4
      editText.setOnEditorActionListener(HideKeyboardOnDoneListener(editText, this@ChartIndexAdapter, item))
      seekBar?.run {
        max = item.seekMaxProgress
        progress = item.currentProgress
        // Only layer 2 is tinted; the cast needs a LayerDrawable with at least three layers.
        val progress = progressDrawable as LayerDrawable
        val layerDrawable = progress.getDrawable(2)
        layerDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.theme_color), PorterDuff.Mode.SRC_ATOP)
        thumb.setColorFilter(ContextCompat.getColor(mContext, R.color.theme_color), PorterDuff.Mode.SRC_ATOP)
        // A fresh listener per bind captures the item now shown in this recycled row.
        setOnSeekBarChangeListener(IndexSeekBarListener(this, editText, this@ChartIndexAdapter, item))
      }
      editText.hint = item.minIndex.toString()
      editText.onFocusChangeListener = SelectAllOnFocusListener(editText)
      val watcher = IndexTextWatcher(editText, seekBar, this@ChartIndexAdapter, item)
      // Kept in the tag so the next convert on this view can detach it.
      editText.setTag(R.id.item_ci_index, watcher)
      editText.addTextChangedListener(watcher)
    }
  }

  private class IndexSeekBarListener(
    private val seekBar: SeekBar, private val editText: EditText?,
    private val adapter: ChartIndexAdapter, private val index: ChartIndex
  ) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
      // Consumes the flag once, skipping the callback triggered by the text watcher's own progress
      // change.
      if (adapter.isChangeEditText) {
        adapter.isChangeEditText = false
        return
      }
      // This setText reaches the watcher, which ignores it because dragging has taken focus from
      // the field.
      val factor = index.showProgressValue(p1)
      editText?.setText(String.format("%." + index.unit + "f", factor))
      seekBar.tag = factor
      adapter.cache[index.type] = factor
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
      // Without focus the watcher's isFocused check drops the text updates made while dragging.
      editText?.clearFocus()
      editText?.isFocusable = false
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
      // Focus is given back once the drag ends so the field can be typed into again.
      editText?.isFocusable = true
      editText?.isFocusableInTouchMode = true
    }
  }

  private class IndexTextWatcher(
    private val editText: EditText, private val seekBar: SeekBar?,
    private val adapter: ChartIndexAdapter, private val index: ChartIndex
  ) : TextWatcher {

    override fun afterTextChanged(p0: Editable?) {
      // Text set by code in convert or the seek listener arrives while unfocused and is ignored.
      if (!editText.isFocused)/*主动设置值不执行*/ return

      var string = p0.toString()
      if (string.isEmpty()) {
        // An empty field counts as the minimum and moves the slider to the start.
        adapter.cache[index.type] = index.minIndex.toFloat()
        adapter.isChangeEditText = true
        seekBar?.progress = 0
        return
      }
      val value = if (index.unit > 0) {
        // ".5" becomes "0.5", and a comma is read as the decimal point.
        if (string.indexOf(".") == 0) string = "0$string"
        string.replace(',', '.').toFloat()
      } else {
        string.toFloat()
      }
      when {
        value > index.maxIndex -> {
          // The tag is set while the text is replaced, because replace re-enters afterTextChanged
          // synchronously. E.g. max 100, unit 0, typed "150": the text becomes "100", the cache
          // holds 100, and progress is set to maxIndex.
          if (editText.tag == null) {
            val format = String.format("%." + index.unit + "f", index.maxIndex.toFloat())
            editText.tag = format
            p0?.replace(0, string.length, format.subSequence(0, format.length))
            adapter.cache[index.type] = index.maxIndex.toFloat()
            adapter.isChangeEditText = true
            seekBar?.progress = index.maxIndex
          }
        }
        value < index.minIndex -> {
          // The cache and slider take the minimum, but the typed text is left as it is.
          adapter.cache[index.type] = index.minIndex.toFloat()
          adapter.isChangeEditText = true
          seekBar?.progress = 0
        }
        else -> {
          adapter.cache[index.type] = value
          adapter.isChangeEditText = true
          seekBar?.progress = index.seekProgress(value)
        }
      }
      // Clears the marker once this pass, including any nested one, has finished.
      editText.tag = null
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
  }

  private class HideKeyboardOnDoneListener(
    private val text: EditText,
    private val adapter: ChartIndexAdapter,
    private val index: ChartIndex
  ) : TextView.OnEditorActionListener {
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
      if (p1 == EditorInfo.IME_ACTION_DONE) {
        val manager = adapter.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(text.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
      }
      // Returning false lets the field's default handling of the action still run.
      return false
    }
  }

  private class SelectAllOnFocusListener(private val editText: EditText) : View.OnFocusChangeListener {
    override fun onFocusChange(p0: View?, p1: Boolean) {
      if (p1) {
        // On gaining focus the cursor is placed at the end of the existing text.
        editText.setSelection(editText.text.toString().length)
      }
    }
  }
}
