package net.lannevio.copymaster.presenter.trade

/**
 * The pending orders page's presenter is the order list loader: loadList hands the session's (MF
 * connection) or the stored orders to the view.
 */
typealias EntryOrderPresenter = WatchListPresenter
