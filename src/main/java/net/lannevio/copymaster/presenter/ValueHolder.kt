/*
 * Another name for BasePresenter; TradePresenter extends it under this name.
 */
package net.lannevio.copymaster.presenter

typealias ValueHolder<V> = BasePresenter<V>
