/*
 * Shows the logged-in user's profile and lets the user replace the avatar with a new photo.
 * initData fills the fields from the App's login data, and initView wires the back button, the
 * photo row and the nickname row. A photo row tap opens a dialog that starts either camera capture
 * or image picking through PhotoCrop. The outcome returns in onActivityResult, which passes the
 * resulting file to the presenter for upload. The presenter then calls back showAvatar on success
 * or onLoadFailed on error, and each of these hides the loading dialog that was shown before the
 * upload.
 */
package net.lannevio.copymaster.activity.me

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.AvatarView
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.presenter2.HeaderPhotoPresenter
import net.lannevio.copymaster.util2.PhotoCrop
import net.lannevio.copymaster.widget.dialog.SelectPhotoDialog
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * My Profile Activity
 */
class MyInformationActivity : BasicMvpActivity<HeaderPhotoPresenter>(), AvatarView {

    /**
     * Callers open the screen through start; no extras are passed, so every value shown comes from
     * the App instance.
     */
    companion object launcher {
        /**
         * Start My Profile Activity
         * @param context Activity Context
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyInformationActivity::class.java))
        }
    }

    /** Avatar Load Configuration */
    private val options by lazy {
        // Used both for the first load and after an upload, so both show a circular avatar with
        // default_profile while loading or on error.
        RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_profile)
                .error(R.drawable.default_profile)
    }

    /** Photo Crop Util */
    private val cropUtils by lazy {
        PhotoCrop(this)
    }

    /** Photo Select Dialog */
    private val selectPhotoDialog by lazy {
        // Built once on first use, so repeated taps reuse one dialog; option 1 takes a photo and
        // option 2 picks an image, and both return through onActivityResult.
        SelectPhotoDialog(this, object : SelectPhotoDialog.Callback {
            override fun onOption1Selected() {
                cropUtils.takePhoto()
            }

            override fun onOption2Selected() {
                cropUtils.pickImage()
            }
        })
    }
    
    override fun createPresenter(): HeaderPhotoPresenter? = HeaderPhotoPresenter(this)

    override fun getLayoutId(): Int = R.layout.my_information

    /**
     * Initialize individual information page data
     */
    override fun initData() {
        val loginParam = App.getInstance().loginParam
        // Without login data the screen closes at once instead of showing empty fields.
        if (loginParam != null) {
            findViewById<TextView>(Ids.my_show_nickname).text = loginParam.nickName
            findViewById<TextView>(Ids.my_show_name).text = loginParam.name
            findViewById<TextView>(Ids.my_show_phone).text = loginParam.phone
            findViewById<TextView>(Ids.my_show_mail).text = loginParam.email
            // Both branches set visibility explicitly, so the information block follows the flag's
            // current value each time initData runs.
            if(App.getInstance().hideInformation){
                findViewById<LinearLayout>(Ids.ll_information).visibility=View.GONE
            }else{
                findViewById<LinearLayout>(Ids.ll_information).visibility=View.VISIBLE
            }
            Glide.with(this).load(App.getInstance().loginParam.userImg).apply(options)
                    .into(findViewById<ImageView>(Ids.my_show_img))
        } else {
            finish()
        }
    }

    /**
     * Initialize individual information page view
     */
    override fun initView() {
        findViewById<TextView>(Ids.top_bar_title).text = getString(R.string.my_info)

        findViewById<ImageView>(Ids.top_bar_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(Ids.my_show_photo).setOnClickListener {
            // The isShowing check stops rapid taps from showing the same dialog a second time.
            if (!selectPhotoDialog.isShowing) {
                selectPhotoDialog.show()
            }
        }

        findViewById<LinearLayout>(Ids.my_show_nickname_layout).setOnClickListener {
            startActivity(Intent(this, ModifyNicknameActivity::class.java))
        }
    }

    /**
     * Takes the picked or cropped photo and uploads it as the new avatar
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes that PhotoCrop recognises are handled here; a null file means no
        // upload starts and no loading dialog appears.
        if (PhotoCrop.isCropRequest(requestCode)) {
            val imageFile = cropUtils.onActivityResult(requestCode, resultCode, data)
            if (imageFile != null) {
                // The loading dialog stays up until the presenter calls showAvatar or
                // onLoadFailed, both of which hide it.
                showLoadingDialog()
                presenter?.uploadHeaderPhoto(imageFile)
            }
        }
    }

    /**
     * To display the uploaded avatar
     */
    override fun showAvatar(uri: Uri) {
        Glide.with(this).load(uri).apply(options).into(findViewById<ImageView>(Ids.my_show_img))
        hideLoadingDialog()
        ToastUtils.showToast(this, R.string.modify_success)
    }

    /**
     * To display an error message
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        // Code 1 shows the message passed in, -1 and -2 show fixed strings, and any other code
        // only hides the loading dialog.
        when (code) {
            1 -> ToastUtils.showToast(this, msg!!)
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
            -2 -> ToastUtils.showToast(this, R.string.submit_failed)
            else -> {
            }
        }
    }

    override fun showFinish() = true
}
