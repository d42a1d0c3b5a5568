/*
 * Defines a contract for objects that expose an Android view, which may be null.
 */
package app.view

import android.view.View

interface ViewProvider {
    val view: View?
}
