/*
 * Collects identity-verification data for the logged-in user, sends it to the CMS service, and
 * reports results to an UpdateView held through ValueHolder. loadCountries fills the shared
 * country list, selectCounty and idType record the user's choices, uploadFile sends each image
 * separately, and submitUserInfo then sends the text fields and picture values together. Choices
 * should be set before submitUserInfo runs, because it reads country and idType when it builds the
 * request; otherwise the defaults are sent.
 */
package net.lannevio.copymaster.account

import android.content.Context
import android.net.Uri

import java.io.File

import net.lannevio.copymaster.api.CmsService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.UpdateView
import net.lannevio.copymaster.bean.Countries
import net.lannevio.copymaster.bean.Country
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.UpdateFileResponse
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.copymaster.util2.PathUtils
import net.lannevio.marketmaster.appdemo.mt4.R

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import t.b
import t.d_2
import t.m_2

class PerfectAccountPresenter(view: UpdateView) : ValueHolder<UpdateView>() {

    private val countries = arrayListOf<Country>()
    /**
     * Default used by submitUserInfo until selectCounty is called, so field g carries "cn" if no
     * country is picked.
     */
    private var country = Country("China(中国)","cn")

    private val service by lazy { App.instance.retrofit.a(CmsService::class.java) }
    /**
     * Resolved once on first use; without a login param the lookup runs with an empty id, and a
     * null result makes the uid and pwd fields empty strings.
     */
    private val user by lazy {
        val userId = App.instance.loginParam?.accountId ?: ""
        ProductRepository.ProductDao.getUserInfo(userId)
    }
    var idType = 0
    /**
     * Registers the view through onResult so the callbacks below can reach it as value.
     */
    init {
        onResult(view)
    }

    /**
     * Returns the live list rather than a copy, so its contents change when loadCountries
     * succeeds.
     */
    fun getCountries2(): List<Country> {
        return countries
    }
    fun loadCountries() {
        service.getCountryCodes().a(object : ApiCallback<IResult<Countries>>() {
            override fun onSuccess(call: b<IResult<Countries>>, response: m_2<IResult<Countries>>) {
                if (response.e()) {
                    response.a()?.let {
                        // Clearing first keeps repeated loads from duplicating entries; a failed
                        // call leaves the previous list as it was, since onError does nothing.
                        countries.clear()
                        countries.addAll(it.data.countries)
                    }
                }
            }

            override fun onError() {} })
    }
    fun selectCounty(item: Country) {
        country = item
    }
    // Uploads an identity image of the given type for the logged-in user
    fun uploadFile(context: Context, imgType: Int, uri: Uri) {
        // When logged out nothing is sent and the view gets no callback.
        if (App.instance.isLoggedIn) {
            val file = File(PathUtils.getPath(context, uri))
            val fil = HashMap<String,RequestBody>()
            // Parts are keyed a, b and c, and c carries imgType so the same number can be passed
            // back to the view with the result.
            fil["a"] = RequestBody.create(MediaType.parse("text/plain"), user?.uid ?: "")
            fil["b"] = RequestBody.create(MediaType.parse("text/plain"), user?.pwd ?: "")
            fil["c"] = RequestBody.create(MediaType.parse("text/plain"), imgType.toString())
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
            service.uploadFile(App.instance.accountType, fil, filePart)
                    .a(object : d_2<IResult<UpdateFileResponse>> {
                        override fun a(call: b<IResult<UpdateFileResponse>>, response: m_2<IResult<UpdateFileResponse>>) {
                            if (response.e()) {
                                val body = response.a()!!
                                // Code 0 means success; any other code, such as 3, passes the
                                // server message to showUpdateError with the same imgType.
                                if (body.code.toInt() == 0) {
                                    value?.showUpdateFile(imgType,body.data)
                                }else{
                                    value?.showUpdateError(imgType,body.message)
                                }
                            }
                        }
                        // When the call itself fails, a localized message is shown instead of a
                        // server message.
                        override fun a(call: b<IResult<UpdateFileResponse>>, e: Throwable) {
                            value!!.showUpdateError(imgType,context.getString(R.string.passport_upload_failed))
                        }
                    })
        }
    }

    private fun toRequestBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }
    fun submitUserInfo(
            name: String,
            ids: String,
            sexId: Int,
            pic1: String,
            pic2: String
    ) {
        val requestMap = HashMap<String, RequestBody>()
        requestMap["a"] = toRequestBody(user?.uid ?: "")
        requestMap["b"] = toRequestBody(user?.pwd ?: "")
        requestMap["c"] = toRequestBody(ids)
        requestMap["d"] = toRequestBody(pic1)
        requestMap["e"] = toRequestBody(pic2)
        requestMap["f"] = toRequestBody(sexId.toString())
        // Uses the country from the last selectCounty call, or the default.
        requestMap["g"] = toRequestBody(country.code)
        // idType 0 is an ID card, anything else a passport
        requestMap["h"] = toRequestBody(if (idType == 0) "id" else "passport")
        requestMap["i"] = toRequestBody(name)

        service.updateIdCard(App.instance.accountType,requestMap)
                .a(object : ApiCallback<IResult<String>>() {
                    override fun onSuccess(call: b<IResult<String>>, response: m_2<IResult<String>>) {
                        if (response.e()) {
                            val body = response.a()!!
                            // Code 0 shows progress with passport_full; a nonzero code reports the
                            // server message through onLoadFailed with id 1, and call failures are
                            // ignored because onError is empty.
                            if (body.code.toInt() == 0) {
                                value?.showUpdateProgress(R.string.passport_full)
                            }else{
                                value?.onLoadFailed(1,body.message)
                            }
                        }
                    }

                    override fun onError() {}
                })
    }
}
