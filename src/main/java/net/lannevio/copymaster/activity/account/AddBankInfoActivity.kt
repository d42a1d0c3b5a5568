/*
 * Form for adding bank details. It prefills the account code and names from the app's login
 * parameters and asks the presenter to load countries as the screen opens. Tapping the country
 * arrow shows them in an ItemSelector dialog. The presenter answers through the AddBankInfoView
 * callbacks showCountries, onLoadFailed and dismissLoading. The chosen position is kept as the tag
 * of the abi_bank_from view, so the dialog reopens on it.
 */
package net.lannevio.copymaster.activity.account

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.AddBankInfoView
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.Country
import net.lannevio.copymaster.capital.presenter.AddBankInfoPresenter
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.marketmaster.appdemo.mt4.R

class AddBankInfoActivity : BasicMvpActivity<AddBankInfoPresenter>(), AddBankInfoView {
    override fun initData() {
        //选择国家
        findViewById<ImageView>(ViewIds.withdrawal_type_down)
            .setOnClickListener {
                // Reuses the list the presenter already holds when it is non-empty. Otherwise it
                // requests the countries again with the argument 1 instead of the argument-less
                // call in initView.
                val countries = presenter?.getCountries()
                if (countries.isNullOrEmpty()) {
                    presenter?.loadCountries(1)
                } else {
                    // Wrapped in a new ArrayList because showCountries takes that exact type.
                    showCountries(ArrayList(countries))
                }
            }

        //提交信息
        findViewById<TextView>(ViewIds.abi_submit)
            .setOnClickListener { ToastUtils.show(this, R.string.func_not_found) }
    }

    override fun initView() {
        //标题
        findViewById<TextView>(ViewIds.top_bar_title).text =
            getString(R.string.add_bank_info)
        //返回
        findViewById<ImageView>(ViewIds.top_bar_back)
            .setOnClickListener { finish() }
        //加载账户信息
        findViewById<TextView>(ViewIds.abi_account_code).text = App.getInstance().loginParam.accountId
        findViewById<TextView>(ViewIds.abi_account_name).text = App.getInstance().loginParam.name
        findViewById<EditText>(ViewIds.abi_name).setText(App.getInstance().loginParam.name)

        // Starts the country load as the screen opens, so the tap handler in initData can find the
        // presenter's list already filled.
        presenter?.loadCountries()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_bank_info
    }

    override fun createPresenter(): AddBankInfoPresenter? {
        return AddBankInfoPresenter(this)
    }

    /**
     * With code 1, the presenter's message is shown, and msg must then be non-null or the !!
     * throws. With -1, a generic no-service text is shown. Any other code is ignored silently.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        when (code) {
            1 ->
                ToastUtils.show(this, msg!!)
            -1 ->
                ToastUtils.show(this, R.string.not_found_service)
        }
    }

    override fun showCountries(countries: ArrayList<Country>) {
        var selectedIndex = 0
        // The tag holds the last picked position, set in onItemSelected, and stays null until the
        // first pick, so the dialog starts at index 0. Example: picking the third country stores
        // 2, and the next opening preselects index 2.
        val selectTag = findViewById<TextView>(ViewIds.abi_bank_from).tag
        if (selectTag != null) {
            // Parsing goes through toString because the tag is stored as a boxed Int.
            selectedIndex = selectTag.toString().toInt()
        }
        val selector = ItemSelector(this, countries)
        selector.setOnSelected(object : ItemSelector.OnSelected<Country> {
            override fun onItemSelected(item: Country?, position: Int) {
                if (item != null) {
                    findViewById<TextView>(ViewIds.abi_bank_from).tag = position
                    findViewById<TextView>(ViewIds.abi_bank_from).text = item.country
                }
            }
        })
        selector.show()
        selector.setTopbarTitle(R.string.add_bank_info_10)
        selector.setCurrentIndex(selectedIndex)
    }

    /**
     * dismissLoading doubles as the success signal: it shows the success toast and closes the
     * screen, so any presenter call to it ends this activity.
     */
    override fun dismissLoading() {
        ToastUtils.show(this, R.string.add_bank_info_success)
        finish()
    }

    override fun showFinish(): Boolean {
        return true
    }
}
