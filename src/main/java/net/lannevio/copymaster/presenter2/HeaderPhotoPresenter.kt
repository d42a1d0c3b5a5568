/*
 * Uploads a picked image as the user's avatar and reports the outcome to the attached avatar view.
 * uploadHeaderPhoto builds a multipart request from the image file and the logged-in account id.
 * It sends the request through the lazily created account API along with the access token. On a
 * successful result it stores the returned image value in the login parameters, then shows the
 * local image. Every failure that is reported to the view uses the code -2.
 */
package net.lannevio.copymaster.presenter2

import android.net.Uri
import com.google.gson.JsonObject
import java.io.File
import net.lannevio.copymaster.api.AccountApi
import net.lannevio.copymaster.basic.ApiCallback
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.AvatarView
import net.lannevio.copymaster.bean.IResult
import net.lannevio.copymaster.presenter.ValueHolder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import t.b
import t.m_2

class HeaderPhotoPresenter(view: AvatarView) : ValueHolder<AvatarView>() {
    init {
        setLifecycleOwner(view)
    }

    /**
     * The API object is built by ServiceProvider the first time service is read, not when the
     * presenter is constructed.
     */
    private val serviceLazy: Lazy<AccountApi> = lazy(ServiceProvider)

    private val service
        get() = serviceLazy.value

    fun uploadHeaderPhoto(uri: Uri) {
        var body: MultipartBody.Part? = null
        val avatarList = HashMap<String, RequestBody>()
        try {
            // Without login parameters there is no account id or token, so the method returns with
            // no request and no view callback.
            val loginParam = App.getInstance()?.loginParam ?: return
            val file = File(uri.path)
            val parmas: RequestBody? = RequestBody.create(MediaType.parse("text/plain"), loginParam.accountId)
            avatarList["tradeAccount"] = parmas!!
            val file1 = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            body = MultipartBody.Part.createFormData("file", file.name, file1)
        } catch (e: Exception) {
            e.printStackTrace()
            getValue()?.onLoadFailed(-2)
            return
        }
        service.uploadAvatar(App.getInstance()!!.loginParam.accessToken, avatarList, body!!)
                .a(object : ApiCallback<IResult<JsonObject>>() {
                    override fun onError() {
                        getValue()?.onLoadFailed(-2)
                    }

                    override fun onSuccess(call: b<IResult<JsonObject>>, response: m_2<IResult<JsonObject>>) {
                        if (response.e()) {
                            var result = response.a()
                            if (result != null) {
                                if (result.isSuccessful) {
                                    // The server's userImg value is saved before the view is
                                    // updated, so later reads of loginParam see the new image; the
                                    // view itself is given the local uri, not that value.
                                    App.getInstance()!!.loginParam.userImg = result.data["userImg"].asString
                                    getValue()?.showAvatar(uri)
                                } else {
                                    getValue()?.onLoadFailed(-2)
                                }
                            }
                        }

                    }
                })
    }

    private object ServiceProvider : () -> AccountApi {
        override fun invoke(): AccountApi {
            return App.getInstance()!!.retrofit.a(AccountApi::class.java)
        }

    }
}
