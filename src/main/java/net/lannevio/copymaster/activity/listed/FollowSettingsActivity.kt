/*
 * Screen where a logged-in user edits how they copy one trader: whether copying is on, normal or
 * reverse direction, one of three sizing models, an optional risk amount, an optional stop-loss by
 * fixed value or percentage, and a maximum position. An intent extra picks one of two modes. In
 * the first, initData fills defaults itself through onCreateNewSettings. In the second, the saved
 * follower record goes to the presenter, and onUpdateSettingsInit fills the form from stored
 * settings. Much of the form state lives on the views: view tags hold the trader id, the model,
 * the direction, the stop-loss type and the picked percentage. The submit handler reads these tags
 * back, validates the fields and passes everything to the presenter's submitUpdate;
 * onUpdateFollowSetting then closes the screen.
 */
package net.lannevio.copymaster.activity.listed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.FollowSettingsView
import net.lannevio.copymaster.basic.showToast
import net.lannevio.copymaster.basic.toFloatOrZ
import net.lannevio.copymaster.bean.FollowSettings
import net.lannevio.copymaster.bean.TraderIFollow
import net.lannevio.copymaster.presenter.follower.FollowSettingsPresenter
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.copymaster.widget.dialog.SubscribeSuccessDialog
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Implements FollowSettingsView so that the presenter made in createPresenter can call the
 * onChange, onLoadFailed and init callbacks below.
 */
class FollowSettingsActivity : BasicMvpActivity<FollowSettingsPresenter>(), FollowSettingsView {

    /**
     * The mode is read once from the launch intent. A missing extra counts as TYPE_POINT, the
     * new-settings mode.
     */
    private val inTypeDelegate = lazy { intent.getIntExtra(TYPE_KEY, TYPE_POINT) }
    private val inType get() = inTypeDelegate.value


    /**
     * Built on first use, so the dialog exists only when onCreateNewSettings needs it.
     */
    private val ssDialogDelegate = lazy { SubscribeSuccessDialog(this) }
    private val ssDialog get() = ssDialogDelegate.value

    /**
     * On a pick, deposit_type shows the full label and its tag keeps the first two characters:
     * picking "30%" shows "30%" and tags "30". Submit sends that tag as the stop-loss amount for
     * the percentage type. Every entry is two digits followed by "%".
     */
    private val slSelectorDelegate = lazy {
        ItemSelector(this, arrayListOf("10%", "20%", "30%", "40%", "50%")).apply {
            onSelected = object : ItemSelector.OnSelected<String> {
                override fun onItemSelected(s: String?, i: Int) {
                    s?.apply {
                        this@FollowSettingsActivity.findViewById<TextView>(R.id.deposit_type).run {
                            tag = substring(0, 2)
                            text = s
                        }
                    }
                }
            }
        }
    }
    private val slSelector get() = slSelectorDelegate.value

    override fun getLayoutId(): Int {
        return R.layout.activity_follow_settings
    }

    override fun createPresenter(): FollowSettingsPresenter? {
        return FollowSettingsPresenter(this)
    }

    /**
     * When no user is logged in this returns at once, so the form keeps its layout defaults and
     * the submit button has no trader id tag. An inType other than the two constants also does
     * nothing.
     */
    override fun initData() {
        val app = App.getInstance()
        if (!app.isLoggedIn) return
        when (inType) {
            TYPE_POINT -> {
                // Missing id or name extras become empty strings rather than failing.
                onCreateNewSettings(intent.getStringExtra(TRADER_ID_KEY) ?: "", intent.getStringExtra(TRADER_NAME_KEY) ?: "")
            }
            TYPE_FOLLOWER -> {
                // This requires a TraderIFollow under TRADER_KEY; the non-null cast throws when
                // the extra is absent.
                presenter?.updateSettings(intent.getSerializableExtra(TRADER_KEY) as TraderIFollow)
            }
        }
    }

    override fun initView() {

        findViewById<TextView>(R.id.top_bar_title).run {
            text = getString(R.string.follow_settings)
        }
        findViewById<ImageView>(R.id.top_bar_back).run {
            setOnClickListener { finish() }
        }
        // Turning following off hides the model description and shows fs_obstacle, which takes
        // clicks through the no-op listener set just below. Turning it on reverses both.
        findViewById<Switch>(R.id.fs_switch).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_model).run {
                        visibility = View.VISIBLE
                    }
                    this@FollowSettingsActivity.findViewById<View>(R.id.fs_obstacle).run {
                        visibility = View.GONE
                    }
                } else {
                    this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_model).run {
                        visibility = View.GONE
                    }
                    this@FollowSettingsActivity.findViewById<View>(R.id.fs_obstacle).run {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        findViewById<View>(R.id.fs_obstacle).run {
            setOnClickListener(NoOpClickListener)
        }
        // Direction is recorded as a tag on the group. Submit reads it with 0 as the fallback when
        // no change was ever reported.
        findViewById<RadioGroup>(R.id.fs_follow_orientation).apply {
            setOnCheckedChangeListener(OrientationChangeListener)
        }

        // The three model switches behave like one radio group. Checking one unchecks the other
        // two, shows its description and disables itself so a tap cannot leave no model chosen. A
        // switch unchecked by another one becomes enabled again. Unchecking also calls
        // changeFollowModel with that switch's own number. Example for checking rate while fixed
        // is on: the rate listener unchecks fixed, whose listener re-enables fixed and calls
        // changeFollowModel(0). Only after that does rate disable itself and call
        // changeFollowModel(1), so the checked switch's model is the one left in the tag.
        findViewById<Switch>(R.id.fs_fixed_switch).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_rate_switch).isChecked = false
                    this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_fund_switch).isChecked = false
                    this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_model).run {
                        text = getString(R.string.follow_setting_tips_30)
                    }
                }
                // Runs for both states: a checked switch is locked, an unchecked one is freed.
                buttonView.isEnabled = !isChecked
                changeFollowModel(0)
            }
        }

        findViewById<Switch>(R.id.fs_rate_switch).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_fixed_switch).isChecked = false
                    this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_fund_switch).isChecked = false
                    this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_model).run {
                        text = getString(R.string.follow_setting_tips_31)
                    }
                }
                buttonView.isEnabled = !isChecked
                changeFollowModel(1)
            }
        }

        findViewById<Switch>(R.id.fs_fund_switch).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_fixed_switch).isChecked = false
                    this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_rate_switch).isChecked = false
                    this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_model).run {
                        text = getString(R.string.follow_setting_tips_32)
                    }
                }
                buttonView.isEnabled = !isChecked
                changeFollowModel(2)
            }
        }
        // Tag 0 means a fixed stop-loss amount typed into fs_sl_size; tag 1 means a percentage
        // from the deposit_type picker. Each choice shows its own input layout and hint. Submit
        // reads this tag, falling back to 0.
        findViewById<RadioGroup>(R.id.fs_sl_type).apply {
            setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.fs_sl_type_fixed -> {
                        this@FollowSettingsActivity.findViewById<RadioGroup>(R.id.fs_sl_type).tag = 0
                        this@FollowSettingsActivity.findViewById<RelativeLayout>(R.id.fs_sl_layout_fixed).visibility = View.VISIBLE
                        this@FollowSettingsActivity.findViewById<RelativeLayout>(R.id.fs_sl_layout_rate).visibility = View.GONE
                        this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_tips55).run {
                            text = getString(R.string.follow_setting_tips_40)
                        }
                    }
                    R.id.fs_sl_type_rate -> {
                        this@FollowSettingsActivity.findViewById<RadioGroup>(R.id.fs_sl_type).tag = 1
                        this@FollowSettingsActivity.findViewById<RelativeLayout>(R.id.fs_sl_layout_fixed).visibility = View.GONE
                        this@FollowSettingsActivity.findViewById<RelativeLayout>(R.id.fs_sl_layout_rate).visibility = View.VISIBLE
                        this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_tips55).run {
                            text = getString(R.string.follow_setting_tips_41)
                        }
                    }
                }
            }
        }

        // The cut and add buttons pass the field's current text to the presenter; add buttons also
        // pass true. onChangeFixed, onChangeRate, onChangeCapital and onChangeMaxPosition write
        // values into these same four fields.
        findViewById<ImageButton>(R.id.fs_fixed_cut).run {
            setOnClickListener {
                presenter?.changeFixed(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fixed_size).text.toString())
            }
        }
        findViewById<ImageView>(R.id.fs_fixed_add).run {
            setOnClickListener {
                presenter?.changeFixed(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fixed_size).text.toString(), true)
            }

        }
        // Clearing only empties the field; the range checks on submit decide whether an empty
        // value is accepted.
        findViewById<TextView>(R.id.fs_fixed_clear).run {
            setOnClickListener {
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fixed_size).setText("")
            }
        }

        findViewById<ImageButton>(R.id.fs_rate_cut).run {
            setOnClickListener {
                presenter?.changeRate(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_rate_size).text.toString())
            }
        }
        findViewById<ImageView>(R.id.fs_rate_add).run {
            setOnClickListener {
                presenter?.changeRate(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_rate_size).text.toString(), true)
            }

        }
        findViewById<TextView>(R.id.fs_rate_clear).run {
            setOnClickListener {
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_rate_size).setText("")
            }
        }

        findViewById<ImageButton>(R.id.fs_fund_cut).run {
            setOnClickListener {
                presenter?.changeCapital(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fund_size).text.toString())
            }
        }
        findViewById<ImageView>(R.id.fs_fund_add).run {
            setOnClickListener {
                presenter?.changeCapital(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fund_size).text.toString(), true)
            }

        }
        findViewById<TextView>(R.id.fs_fund_clear).run {
            setOnClickListener {
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fund_size).setText("")
            }
        }

        // The maximum position has the same cut, add and clear trio, but no model switch enables
        // or disables it.
        findViewById<ImageButton>(R.id.fs_max_cut).run {
            setOnClickListener {
                presenter?.changeMaxPosition(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_max_size).text.toString())
            }
        }
        findViewById<ImageView>(R.id.fs_max_add).run {
            setOnClickListener {
                presenter?.changeMaxPosition(this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_max_size).text.toString(), true)
            }

        }
        findViewById<TextView>(R.id.fs_max_clear).run {
            setOnClickListener {
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_max_size).setText("")
            }
        }


        // Switching the risk stop off wipes its amount. Both the amount field and its clear button
        // follow the switch.
        findViewById<Switch>(R.id.fs_risk_switch).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (!isChecked) {
                    this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_risk_size).setText("")
                }
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_risk_size).isEnabled = isChecked
                this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_risk_clear).isEnabled = isChecked
            }
        }

        // The stop-loss switch enables or disables the amount field, its clear button, the
        // percentage picker and both type buttons together. Switching it off wipes the typed
        // amount but not the picked percentage.
        findViewById<Switch>(R.id.fs_sl_switch).apply {
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (!isChecked) {
                    this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_sl_size).setText("")
                }
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_sl_size).isEnabled = isChecked
                this@FollowSettingsActivity.findViewById<TextView>(R.id.fs_sl_clear).isEnabled = isChecked
                this@FollowSettingsActivity.findViewById<TextView>(R.id.deposit_type).isEnabled = isChecked
                this@FollowSettingsActivity.findViewById<RadioButton>(R.id.fs_sl_type_fixed).isEnabled = isChecked
                this@FollowSettingsActivity.findViewById<RadioButton>(R.id.fs_sl_type_rate).isEnabled = isChecked
            }
        }
        findViewById<TextView>(R.id.fs_sl_clear).run {
            setOnClickListener {
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_sl_size).setText("")
            }
        }
        findViewById<TextView>(R.id.fs_risk_clear).run {
            setOnClickListener {
                this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_risk_size).setText("")
            }
        }
        // The picker opens only if it is not already open. Its title is set after show() each
        // time.
        findViewById<TextView>(R.id.deposit_type).run {
            setOnClickListener {
                slSelector.apply {
                    if (!isShowing) {
                        show()
                        setTopbarTitle(R.string.follow_setting_tips_42)
                    }
                }
            }
        }

        // Builds the whole request from switch states, view tags and field text. Any failed check
        // shows a toast and returns before submitUpdate, so nothing is sent.
        findViewById<TextView>(R.id.fs_submit).run {
            setOnClickListener {
                val f_enable = if (this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_switch).isChecked) 1 else 0
                // The tag holds 0 or 1 from OrientationChangeListener, or is unset, which counts
                // as 0 (normal).
                val f_orientation = this@FollowSettingsActivity.findViewById<RadioGroup>(R.id.fs_follow_orientation).tag?.toString()?.toInt() ?: 0
                // This is the model number changeFollowModel last stored on fs_switch.
                val f_model = this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_switch).tag?.toString()?.toInt() ?: 0
                // The volume comes from the field of whichever model switch is on, tested as rate,
                // then fund, then fixed. Fixed is the fallback when neither of the other two is
                // on.
                var f_volume = "0"
                if (this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_rate_switch).isChecked) {
                    f_volume = this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_rate_size).text.toString()
                    val numVal = f_volume.toFloatOrZ()
                    // The ranges are inclusive: 0.1 and 5 pass, while 0.09 or 5.5 show the rate
                    // toast. The fund check is the same, and the fixed check allows up to 50.
                    if (numVal !in 0.1f..5f) {
                        showToast(this@FollowSettingsActivity, R.string.follow_setting_tips_43)
                        return@setOnClickListener
                    }
                } else if (this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_fund_switch).isChecked) {
                    f_volume = this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fund_size).text.toString()
                    val numVal = f_volume.toFloatOrZ()
                    if (numVal !in 0.1f..5f) {
                        showToast(this@FollowSettingsActivity, R.string.follow_setting_tips_44)
                        return@setOnClickListener
                    }
                } else {
                    f_volume = this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_fixed_size).text.toString()
                    val numVal = f_volume.toFloatOrZ()
                    if (numVal !in 0.1f..50f) {
                        showToast(this@FollowSettingsActivity, R.string.follow_setting_tips_45)
                        return@setOnClickListener
                    }
                }
                // The risk amount must be non-empty only while its switch is on. The text is sent
                // either way, with r_enable telling the receiver whether it applies.
                val r_enable = if (this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_risk_switch).isChecked) 1 else 0
                val r_volume = this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_risk_size).text.toString()
                if (r_enable == 1) {
                    if (TextUtils.isEmpty(r_volume)) {
                        showToast(this@FollowSettingsActivity, R.string.follow_setting_tips_46)
                        return@setOnClickListener
                    }
                }
                // With stop-loss off, the request carries type 0 and volume "0". With it on, type
                // 0 needs typed text and type 1 takes the picker's tag. A tag value other than 0
                // or 1 leaves the volume at "0".
                val l_enable = if (this@FollowSettingsActivity.findViewById<Switch>(R.id.fs_sl_switch).isChecked) 1 else 0
                var l_volume = "0"
                var l_type = 0
                if (l_enable == 1) {
                    l_type = this@FollowSettingsActivity.findViewById<RadioGroup>(R.id.fs_sl_type).tag?.toString()?.toInt() ?: 0
                    when (l_type) {
                        0 -> {
                            l_volume = this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_sl_size).text.toString()
                            if (TextUtils.isEmpty(l_volume)) {
                                showToast(this@FollowSettingsActivity, R.string.follow_setting_tips_47)
                                return@setOnClickListener
                            }
                        }
                        1 -> {
                            // Percentage picked in the stop-loss selector, "20" when none was picked
                            l_volume = this@FollowSettingsActivity.findViewById<TextView>(R.id.deposit_type).tag?.toString() ?: "20"
                        }
                    }

                }

                // The maximum position is optional. An empty field is sent as "", and a non-empty
                // one must be a whole number from 0 to 1000 inclusive, so 1000 passes and 1001
                // shows a toast.
                var maxVolume = this@FollowSettingsActivity.findViewById<EditText>(R.id.fs_max_size).text.toString()
                if (!TextUtils.isEmpty(maxVolume)) {
                    maxVolume.toInt().apply {
                        if (this < 0 || 1000 < this) {
                            showToast(this@FollowSettingsActivity, R.string.follow_setting_tips_48)
                            return@setOnClickListener
                        }
                    }
                } else {
                    maxVolume = ""
                }

                // The first argument is the trader id that onCreateNewSettings or
                // onUpdateSettingsInit stored on this button. It is "" if neither ran.
                presenter?.submitUpdate(
                    tag?.toString() ?: "",
                    f_enable, f_orientation, f_model, f_volume,
                    r_enable, r_volume, l_enable, l_type, l_volume, maxVolume
                )
            }
        }
    }


    /**
     * Code -1 shows a fixed service message and code 1 shows the message text, which must then be
     * non-null. Any other code is ignored silently.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        when (code) {
            -1 -> {
                showToast(this, R.string.not_found_service)
            }
            1 -> {
                showToast(this, msg!!)
            }
        }
    }

    /**
     * Only the success path closes the screen; failures leave the form as it is for another try.
     */
    override fun onUpdateFollowSetting() {
        showToast(this, R.string.follow_settings_success)
        finish()
    }

    /**
     * Fills defaults for a newly subscribed trader: copying on, rate model, risk and stop-loss
     * off, with the stop-loss controls disabled. The trader id goes on the submit button. A
     * subscribe dialog follows when the point extra is positive.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateNewSettings(traderId: String, name: String) {
        findViewById<TextView>(R.id.fs_account_number).run {
            text = App.getInstance()?.loginParam?.accountId ?: ""
        }
        findViewById<TextView>(R.id.fs_account_name).run {
            text = name
        }
        findViewById<TextView>(R.id.fs_submit).run {
            tag = traderId
        }
        // Each isChecked assignment runs the listeners above only when it changes the switch
        // state. Checking rate therefore unchecks the others and locks itself only if it was off.
        findViewById<Switch>(R.id.fs_switch).isChecked = true
        findViewById<Switch>(R.id.fs_rate_switch).isChecked = true
        findViewById<Switch>(R.id.fs_risk_switch).isChecked = false
        findViewById<Switch>(R.id.fs_sl_switch).isChecked = false
        // These are disabled directly because the stop-loss listener does not run when the switch
        // was already off.
        findViewById<RadioButton>(R.id.fs_sl_type_fixed).isEnabled = false
        findViewById<RadioButton>(R.id.fs_sl_type_rate).isEnabled = false
        findViewById<EditText>(R.id.fs_sl_size).isEnabled = false
        // This repeats the model choice in case the rate listener did not run because the switch
        // was already checked.
        changeFollowModel(1)

        // startForPoint always supplies this extra, and it must parse as an integer. The dialog
        // appears only for values above zero and only if it is not already showing.
        val point = intent.getStringExtra(POINT_KEY)
        if (!ssDialog.isShowing) {
            if (point!!.toInt() > 0) {
                ssDialog.showSubscribeSuccess(name, point)
            }
        }


    }

    override fun onChangeCapital(capitalSize: String) {
        findViewById<EditText>(R.id.fs_fund_size).setText(capitalSize)
    }

    override fun onChangeRate(rateSize: String) {
        findViewById<EditText>(R.id.fs_rate_size).setText(rateSize)
    }

    override fun onChangeFixed(size: String) {
        findViewById<EditText>(R.id.fs_fixed_size).setText(size)
    }

    /**
     * Rebuilds the form from saved settings. The follower's nickname and the logged-in account are
     * shown, and the trader id from the settings goes on the submit button for submitUpdate.
     */
    @SuppressLint("SetTextI18n")
    override fun onUpdateSettingsInit(follower: TraderIFollow, followSettings: FollowSettings) {
        findViewById<TextView>(R.id.fs_submit).run {
            tag = followSettings.traderId
        }
        findViewById<TextView>(R.id.fs_account_number).run {
            text = App.getInstance()?.loginParam?.accountId ?: ""
        }
        findViewById<TextView>(R.id.fs_account_name).run {
            text = follower.nickName
        }
        findViewById<Switch>(R.id.fs_switch).run {
            // Following shows as on only when the saved flag is exactly 1.
            isChecked = followSettings.isFollowerOrder() == 1
        }
        // followType 0, 1 and 2 map to fixed, rate and fund. Checking the matching switch below
        // then calls changeFollowModel again, and its own call runs last, as traced for the
        // listeners above.
        changeFollowModel(followSettings.followType)

        when (followSettings.followType) {
            // The saved volume goes into the chosen model's field and the other two get "1", so
            // switching models later starts from 1 instead of an empty field.
            0 -> {
                findViewById<Switch>(R.id.fs_fixed_switch).run {
                    isChecked = true
                }
                findViewById<EditText>(R.id.fs_fixed_size).run {
                    setText(followSettings.followVolumes.toString())
                }
                findViewById<EditText>(R.id.fs_rate_size).run {
                    setText("1")
                }
                findViewById<EditText>(R.id.fs_fund_size).run {
                    setText("1")
                }
            }
            1 -> {
                findViewById<Switch>(R.id.fs_rate_switch).run {
                    isChecked = true
                }
                findViewById<EditText>(R.id.fs_fixed_size).run {
                    setText("1")
                }
                findViewById<EditText>(R.id.fs_rate_size).run {
                    setText(followSettings.followVolumes.toString())
                }
                findViewById<EditText>(R.id.fs_fund_size).run {
                    setText("1")
                }
            }
            2 -> {
                findViewById<Switch>(R.id.fs_fund_switch).run {
                    isChecked = true
                }
                findViewById<EditText>(R.id.fs_fixed_size).run {
                    setText("1")
                }
                findViewById<EditText>(R.id.fs_rate_size).run {
                    setText("1")
                }
                findViewById<EditText>(R.id.fs_fund_size).run {
                    setText(followSettings.followVolumes.toString())
                }
            }
        }
        // The switch is set before the text because switching it off fires the listener that
        // clears the field. The saved lessCopyStop is then written in and shown even while
        // disabled.
        findViewById<Switch>(R.id.fs_risk_switch).run {
            isChecked = followSettings.isStopCopy() == 1
        }
        findViewById<EditText>(R.id.fs_risk_size).run {
            setText(followSettings.lessCopyStop)
        }
        findViewById<Switch>(R.id.fs_sl_switch).run {
            isChecked = followSettings.isAutoClose() == 1
        }
        findViewById<RadioButton>(R.id.fs_sl_type_fixed).run {
            isEnabled = followSettings.isAutoClose() == 1
        }
        findViewById<RadioButton>(R.id.fs_sl_type_rate).run {
            isEnabled = followSettings.isAutoClose() == 1
        }

        // With auto close on, closeType 0 enables typing an amount, while any positive closeType
        // enables the percentage picker instead. A closeType other than 0 is treated as the
        // percentage type below.
        if (followSettings.isAutoClose() == 1) {
            findViewById<EditText>(R.id.fs_sl_size).run {
                isEnabled = followSettings.closeType == 0
            }
            findViewById<TextView>(R.id.deposit_type).run {
                isEnabled = followSettings.closeType > 0
            }
            when (followSettings.closeType) {
                0 -> {
                    // The tag is set here as well as by the group listener, because check() does
                    // not fire that listener when the button is already checked.
                    findViewById<RadioGroup>(R.id.fs_sl_type).tag = 0
                    findViewById<RadioGroup>(R.id.fs_sl_type).check(R.id.fs_sl_type_fixed)
                    findViewById<EditText>(R.id.fs_sl_size).run {
                        setText(followSettings.closeVolumes.toString())
                    }
                }
                else -> {
                    findViewById<RadioGroup>(R.id.fs_sl_type).tag = 1
                    findViewById<RadioGroup>(R.id.fs_sl_type).check(R.id.fs_sl_type_rate)
                    // The label and its tag both carry the stored percentage, so submitting without
                    // reopening the picker keeps it.
                    findViewById<TextView>(R.id.deposit_type).text = "${followSettings.closeVolumes}%"
                    findViewById<TextView>(R.id.deposit_type).tag = followSettings.closeVolumes.toString()
                }
            }
        } else {
            findViewById<EditText>(R.id.fs_sl_size).run {
                isEnabled = false
            }
        }

        // 0 selects normal direction and any other value selects reverse. If the layout already
        // has that button checked, check() fires no listener and the tag stays unset, which submit
        // reads as 0.
        when (followSettings.isReverse()) {
            0 -> {
                findViewById<RadioGroup>(R.id.fs_follow_orientation).check(R.id.fs_follow_orientation1)
            }
            else -> {
                findViewById<RadioGroup>(R.id.fs_follow_orientation).check(R.id.fs_follow_orientation2)
            }
        }
        findViewById<EditText>(R.id.fs_max_size).run {
            // A saved maximum above 1000 is shown as an empty field, and an untouched field is
            // sent as "". For example, 5000 shows blank, while 200 shows "200".
            setText(if (followSettings.maxVolumes > 1000) "" else followSettings.maxVolumes.toString())
        }
    }

    override fun onChangeMaxPosition(maxSize: String) {
        findViewById<EditText>(R.id.fs_max_size).setText(maxSize)
    }

    // The selected follow model is kept in fs_switch's tag and read back on submit.
    private fun changeFollowModel(model: Int) {
        findViewById<Switch>(R.id.fs_switch).tag = model
        // Only the four controls of the given model stay enabled. Model 1 enables the rate cut,
        // field, add and clear and disables the fixed and fund ones. A number outside 0 to 2
        // disables all twelve.
        findViewById<ImageButton>(R.id.fs_fixed_cut).run { isEnabled = model == 0 }
        findViewById<EditText>(R.id.fs_fixed_size).run { isEnabled = model == 0 }
        findViewById<ImageView>(R.id.fs_fixed_add).run { isEnabled = model == 0 }
        findViewById<TextView>(R.id.fs_fixed_clear).run { isEnabled = model == 0 }

        findViewById<ImageButton>(R.id.fs_rate_cut).run { isEnabled = model == 1 }
        findViewById<EditText>(R.id.fs_rate_size).run { isEnabled = model == 1 }
        findViewById<ImageView>(R.id.fs_rate_add).run { isEnabled = model == 1 }
        findViewById<TextView>(R.id.fs_rate_clear).run { isEnabled = model == 1 }

        findViewById<ImageButton>(R.id.fs_fund_cut).run { isEnabled = model == 2 }
        findViewById<EditText>(R.id.fs_fund_size).run { isEnabled = model == 2 }
        findViewById<ImageView>(R.id.fs_fund_add).run { isEnabled = model == 2 }
        findViewById<TextView>(R.id.fs_fund_clear).run { isEnabled = model == 2 }
    }


    companion object {
        private const val TYPE_KEY = "FOLLOW_SET_TYPE"
        private const val TYPE_POINT = 1
        private const val TYPE_FOLLOWER = 2

        private const val TRADER_KEY = "FOLLOW_SET_TRADER"
        private const val POINT_KEY = "FOLLOW_SET_POINT"

        private const val TRADER_ID_KEY = "FOLLOW_SET_TRADER_ID"
        private const val TRADER_NAME_KEY = "FOLLOW_SET_TRADER_NAME"


        /**
         * Opens the screen in new-settings mode. point must be integer text; a positive value
         * shows the subscribe dialog.
         */
        fun startForPoint(context: Context, traderId: String, traderName: String, point: String) {
            Intent(context, FollowSettingsActivity::class.java).run {
                putExtras(Bundle().apply {
                    putInt(TYPE_KEY, TYPE_POINT)
                    putString(TRADER_ID_KEY, traderId)
                    putString(TRADER_NAME_KEY, traderName)
                    putString(POINT_KEY, point)
                })
                context.startActivity(this)
            }
        }

        /**
         * Opens the screen in edit mode, passing the follower record as a Serializable extra for
         * initData to hand to the presenter.
         */
        fun startForFollower(context: Context, follower: TraderIFollow) {
            Intent(context, FollowSettingsActivity::class.java).run {
                putExtras(Bundle().apply {
                    putInt(TYPE_KEY, TYPE_FOLLOWER)
                    putSerializable(TRADER_KEY, follower)
                })
                context.startActivity(this)
            }
        }
    }

}
