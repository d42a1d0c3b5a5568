/*
 * Shows a subscription-success dialog whose message is built from string resources, with the
 * subscribed name and the point text drawn in a highlight color.
 */
package net.lannevio.copymaster.widget.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.marketmaster.appdemo.mt4.R

class SubscribeSuccessDialog(context: Context) : IDialog(context, R.style.wheel_dialog2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_subscribe_success)
        setWidthRatio(0.95f)
        findViewById<ImageView>(Ids.dialog_ss_close).setOnClickListener {
            dismiss()
        }
    }

    fun showSubscribeSuccess(name:String,point:String){
        // show() comes first so that onCreate has set the layout before the text view is looked
        // up.
        show()
        val span = SpannableStringBuilder(context.getString(R.string.dialog_ss_tips_01))
        // Each highlight starts at the current end of the text; e.g. if tips_01 is 6 chars long
        // and name is "Ann", the span covers 6 to 9.
        val start1 = span.length
        span.append(name)
        // EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the following ",\n", from taking
        // on the color.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#f17421")),start1,span.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.append(",\n")
        span.append(context.getString(R.string.dialog_ss_tips_02))
        val start2 = span.length
        span.append(String.format(context.getString(R.string.dialog_ss_tips_03),point))
        span.setSpan(ForegroundColorSpan(Color.parseColor("#f17421")),start2,span.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.append(",\n")
        span.append(context.getString(R.string.dialog_ss_tips_04))
        val textView = findViewById<TextView>(Ids.dialog_ss_tips)
        textView.text = span
    }
}
