/*
 * Loads a province and city list from local data and a bank list from CmsService, uploads an image
 * file, and submits bank card details, reporting each outcome to the UpdateFileView. The view is
 * registered with ValueHolder in init, and every callback reaches it through getValue(). loadData
 * must run first, because getProvinces, getCities, getBanks and isCheckBankName only read the
 * lists it fills. The bank list arrives asynchronously, so until that request succeeds banks stays
 * empty and isCheckBankName is true for any name. Both upload requests send the user's uid and pwd
 * as plain-text parts, plus App's account type.
 */
package net.lannevio.copymaster.account

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import net.lannevio.copymaster.api.CmsService
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.ProductRepository
import net.lannevio.copymaster.basic.UpdateFileView
import net.lannevio.copymaster.bean.CityInfo
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.bean.UpdateFileResponse
import net.lannevio.copymaster.presenter.ValueHolder
import net.lannevio.copymaster.util2.PathUtils
import net.lannevio.marketmaster.appdemo.mt4.R
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PerfectBankPresenter(view: UpdateFileView) : ValueHolder<UpdateFileView>() {


    /**
     * Hands the view to ValueHolder so that the network callbacks below can read it back with
     * getValue().
     */
    init {
        onResult(view)
    }

    private val service by lazy {
        App.getInstance().retrofit.create(CmsService::class.java)
    }

    /**
     * Looked up once, on first use, from the logged-in accountId, with an empty id when there is
     * no login param. A null user makes the uid and pwd parts empty strings.
     */
    private val user by lazy {
        ProductRepository.findUser(App.getInstance().loginParam?.accountId ?: "")
    }


    /**
     * Both lists are handed out directly by getProvinces and getBanks, so callers see later
     * loadData changes rather than a snapshot.
     */
    private val cities = ArrayList<CityInfo>()
    private val banks = ArrayList<String>()

    // true when bankName is not among the loaded banks
    fun isCheckBankName(bankName: String): Boolean {
        return !banks.any { it == bankName }
    }

    fun getBanks(): List<String> {
        return banks
    }

    fun getProvinces(): List<CityInfo> {
        return cities
    }

    val isCheckBacks: Boolean
        get() = banks.isNotEmpty()

    private fun toRequestBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    fun loadData(context: Context) {
        // Cities are read synchronously, and the list is cleared first so repeated loadData calls
        // don't duplicate entries.
        cities.clear()
        cities.addAll(PathUtils.readCities(context))

        service.getBanks().enqueue(object : ApiCallback<IResult<List<String>>>() {
            override fun onError() {
                getValue()?.onLoadFailed(0, context.getString(R.string.load_failed_open_bank))
            }

            // A failure is reported, with code 0, only when the server returns a body whose
            // isSuccessful is false. A non-2xx status or a null body leaves banks as it was and
            // tells the view nothing.
            override fun onSuccess(call: t.Call<IResult<List<String>>>, response: t.Response<IResult<List<String>>>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result != null) {
                        if (result.isSuccessful) {
                            banks.clear()
                            banks.addAll(result.data)
                        } else {
                            getValue()?.onLoadFailed(0, context.getString(R.string.load_failed_open_bank))
                        }
                    }

                }
            }
        })
    }

    @Throws(IOException::class)
    fun uploadFile(context: Context, imgType: Int, uri: Uri) {
        // When no one is logged in, this returns without a request or any view callback.
        if (App.getInstance().isLoggedIn) {
            // The Uri is resolved to a filesystem path, and the file goes in the "file" part under
            // its own name.
            val file = File(PathUtils.getPath(context, uri))
            val body = HashMap<String, RequestBody>()

            body["a"] = RequestBody.create(MediaType.parse("text/plain"), user?.uid ?: "")
            body["b"] = RequestBody.create(MediaType.parse("text/plain"), user?.pwd ?: "")
            // Every upload sends the constant "1" in this part.
            body["c"] = RequestBody.create(MediaType.parse("text/plain"), "1")

            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val avatarBody = MultipartBody.Part.createFormData("file", file.name, requestFile)

            val accountType = App.getInstance().at

            // imgType is not sent. It is passed back to the view with the result so the view knows
            // which image the response belongs to.
            service.uploadFile(accountType, body, avatarBody).enqueue(object : Callback<IResult<UpdateFileResponse>> {
                override fun onResponse(call: Call<IResult<UpdateFileResponse>>, response: Response<IResult<UpdateFileResponse>>) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            if (result.isSuccessful) {
                                getValue()?.showUpdateFile(imgType, result.data)
                            } else {
                                getValue()?.showUpdateError(imgType, result.message)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<IResult<UpdateFileResponse>>, t: Throwable) {
                    t.printStackTrace()
                    getValue()!!.showUpdateError(imgType, context.getString(R.string.passport_upload_failed))
                }

            })
        }
    }


    /**
     * Uses the first province whose name matches exactly. It throws NoSuchElementException when
     * none matches, which includes any call made before loadData has filled cities.
     */
    fun getCities(province: String): List<String> {
        val target = cities.first {
            it.province == province
        }

        return target.cities
    }

    fun submitBankInfo(name: String, cardNumber: String, bankName: String, province: String
                       , city: String, subBank: String, pic1: String, pic2: String
    ) {
        // Every field is sent as a text/plain part, and the part keys are fixed for this endpoint.
        val body = HashMap<String, RequestBody>()
        body["a"] = toRequestBody(user?.uid ?: "")
        body["b"] = toRequestBody(user?.pwd ?: "")
        body["c"] = toRequestBody(name)
        body["d"] = toRequestBody(pic1)
        body["e"] = toRequestBody(pic2)
        body["f"] = toRequestBody(cardNumber)
        body["h"] = toRequestBody(bankName)
        body["j"] = toRequestBody(province)
        body["k"] = toRequestBody(city)
        body["l"] = toRequestBody(subBank)

        val accountType = App.getInstance().at
        // Success passes the bank_info_full string resource to showUpdateProgress. A server
        // rejection is reported with code 1, which keeps it apart from the code 0 used for
        // bank-list failures.
        service.updateBankCard(accountType ,body).enqueue(object : ApiCallback<IResult<String>>() {
            override fun onSuccess(call: t.Call<IResult<String>>, response: t.Response<IResult<String>>) {
                if (response.isSuccessful) {
                    val result = response.body()
                    if (result != null) {
                        if (result.isSuccessful) {
                            getValue()?.showUpdateProgress(R.string.bank_info_full)
                        } else {
                            getValue()?.onLoadFailed(1, result.message)
                        }
                    }
                }
            }

            override fun onError() {

            }


        })
    }
}
