package net.lannevio.copymaster.presenter

/** The presenters' base under the name that half of them and their hosts use. */
typealias ValueHolder<V> = BasePresenter<V>
