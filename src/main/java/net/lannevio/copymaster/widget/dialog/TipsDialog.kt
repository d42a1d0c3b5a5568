/*
 * A confirm/cancel dialog whose title, message and button texts are set through setters; each
 * button calls the OnCallbackListener and then dismisses the dialog.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 带有确定/取消功能的对话框
 */
class TipsDialog(context: Context) : IDialog(context) {

    /**
     * Must be set through setOnCallbackListener before either button is clicked, otherwise reading
     * the unset lateinit throws.
     */
    private lateinit var listener: OnCallbackListener

    /**
     * Reads the view from the layout that onCreate sets, as do the other text setters.
     */
    fun setTipsTitle(title: String) {
        val textView = findViewById<TextView>(Ids.dialog_tips_title)
        textView.text = title
    }


    fun setTips(tips: String) {
        val textView = findViewById<TextView>(Ids.dialog_tips_tips)
        textView.text = tips
    }

    fun setSureText(name:String){
        val textView = findViewById<TextView>(Ids.dialog_tips_sure)
        textView.text = name
    }

    fun setCancelText(name:String){
        val textView = findViewById<TextView>(Ids.dialog_tips_cancel)
        textView.text = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        // The listener runs before dismiss, so its code executes while the dialog is still
        // showing.
        findViewById<TextView>(Ids.dialog_tips_sure).setOnClickListener {
            listener.onConfirm()
            dismiss()
        }

        findViewById<TextView>(Ids.dialog_tips_cancel).setOnClickListener {
            listener.cancel()
            dismiss()
        }
        setWidthRatio(0.9f)
    }

    fun setOnCallbackListener(listener: OnCallbackListener) {
        this.listener = listener
    }

    interface OnCallbackListener {
        fun onConfirm()
        fun cancel()
    }
}
