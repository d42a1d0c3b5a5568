package net.lannevio.copymaster.basic

/** The presenter (TraderIssuePresenter) and its screen name this view TraderIssueView. */
typealias TraderIssueView = ProgressView

/**
 * Progress reporting; setProgress receives the maximum, not the current value.
 * The apply screen (ListedIssueActivity) takes setProgress as onLoadConfig (the application's
 * state) and hideProgress as onApplyToTraderSuccess.
 */
interface ProgressView : LoadFailed {
    fun setProgress(max: Int) = onLoadConfig(max)

    fun hideProgress() = onApplyToTraderSuccess()

    fun onLoadConfig(b: Int)

    fun onApplyToTraderSuccess()
}
