/*
 * Passes the given view to onResult at construction; nothing else.
 */
package net.lannevio.copymaster.presenter

import net.lannevio.copymaster.basic.PlaceholderView

class ListPresenter(view: PlaceholderView) : BasePresenter<PlaceholderView>() {

    init {
        onResult(view)
    }
}
