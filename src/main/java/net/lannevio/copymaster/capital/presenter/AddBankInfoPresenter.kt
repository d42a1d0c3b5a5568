/*
 * Loads the country list for the add-bank-card screen and submits a new bank account for the
 * logged-in user through BankService, reporting results to the attached view through value.
 * loadCountries fills countryItems, getCountries exposes it, and submitBankInfo reads it by
 * position to get the country code, so countries must be loaded before a submit. Neither call
 * sends anything when App's loginParam is null.
 */
package net.lannevio.copymaster.capital.presenter

import net.lannevio.copymaster.basic.AddBankInfoView
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.bean.Country
import net.lannevio.copymaster.bean.IPager
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.api.BankService
import net.lannevio.copymaster.presenter.BasePresenter

/**
 * <p>
 * 添加银行卡
 */
class AddBankInfoPresenter(view: AddBankInfoView):BasePresenter<AddBankInfoView>() {

    /**
     * Built lazily from App's retrofit object on the first request, not when the presenter is
     * constructed.
     */
    private val service by lazy {
        App.getInstance().retrofit.a(BankService::class.java)
    }

    /**
     * Holds the last successfully loaded country page; it is cleared and refilled only on success
     * and left unchanged on rejection or error.
     */
    private val countryItems: ArrayList<Country> = ArrayList()

    init {
        onResult(view)
    }

    fun getCountries(): List<Country> = countryItems

    /**
     * type 0 (the default) loads silently and only fills countryItems; any type above 0 also
     * pushes the list or the failure to the view.
     */
    fun loadCountries(type:Int=0){
        App.getInstance().loginParam?.let {info ->
            service.getCountries(info.accessToken,info.accountId)
                    .a(object :ApiCallback<IResult<IPager<Country>>>(){
                        override fun onSuccess(call: t.b<IResult<IPager<Country>>>, response: t.m_2<IResult<IPager<Country>>>) {
                            if (response.e()){
                                val body = response.a()
                                if (body != null) {
                                    if (body.isSuccessful){
                                        countryItems.clear()
                                        countryItems.addAll(body.data.list)
                                        if (type>0){
                                            value?.showCountries(countryItems)
                                        }
                                    }else{
                                        if (type>0){
                                            // Code 1 marks a server rejection carrying its
                                            // message, while -1 in onError marks a call that
                                            // failed outright.
                                            value?.onLoadFailed(1,body.message)
                                        }
                                    }
                                }
                            }
                        }

                        override fun onError() {
                            if (type>0){
                                value?.onLoadFailed(-1)
                            }
                        }
                    })
        }
    }

    /**
     * countryId is a position in countryItems, not a server id: with countries [A, B], a countryId
     * of 1 sends B's code. That position must already exist, so loadCountries has to have
     * succeeded first.
     */
    fun submitBankInfo(bankName:String, benName:String, swiftCode:String, countryId:Int,address:String, currency:String, bankNo:String, iban:String){

        App.getInstance().loginParam?.let {info ->

            val code = countryItems[countryId].code

            service.createBank(info.accessToken,info.accountId,bankName,bankNo,swiftCode,address,currency,code.toString(),iban,benName)
                    .a(object :ApiCallback<IResult<String>>(){
                        override fun onSuccess(call: t.b<IResult<String>>, response: t.m_2<IResult<String>>) {
                            if (response.e()){
                                val body = response.a()
                                if (body != null) {
                                    if (body.isSuccessful){
                                        // On success the view is only told to dismiss loading,
                                        // because the response body carries nothing beyond a
                                        // String.
                                        value?.dismissLoading()
                                    }else{
                                        value?.onLoadFailed(1,body.message)
                                    }
                                }
                            }
                        }

                        override fun onError() {
                            value?.onLoadFailed(-1)
                        }
                    })
        }

    }
}
