package net.lannevio.copymaster.presenter

/**
 * The presenter type of screens that have none: their createPresenter returns null.
 */
class NullPresenter : BasePresenter<Any>()
