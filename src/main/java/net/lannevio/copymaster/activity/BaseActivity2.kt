package net.lannevio.copymaster.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's screens.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    /** Whether the "logged in elsewhere" dialog closes this screen. */
    open fun showFinish(): Boolean = false
}
