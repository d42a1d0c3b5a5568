package net.lannevio.copymaster.activity.listed

import android.view.View

// Swallows clicks on the overlay shown while following is switched off.
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Does nothing on purpose; having a listener makes the overlay clickable so it absorbs taps.
     */
    override fun onClick(v: View?) {
    }
}
