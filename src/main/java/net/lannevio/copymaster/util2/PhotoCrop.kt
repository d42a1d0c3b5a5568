/*
 * Gets a square cropped image from the gallery or the camera through two startActivityForResult
 * round trips. The host forwards each result that passes isCropRequest to onActivityResult. There,
 * a gallery or camera result starts the crop activity and returns null, and only a successful crop
 * returns a URI. tempFile and imgUri carry the capture file and then the crop output between these
 * calls, so one instance must see the whole sequence.
 */
package net.lannevio.copymaster.util2

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.marketmaster.appdemo.mt4.R

class PhotoCrop(val activity: Activity) {
    companion object {
        /**
         * REQUEST_PERMISSION is left out because permission answers arrive through the activity's
         * permission callback, not through onActivityResult.
         */
        fun isCropRequest(requestCode: Int): Boolean {
            return requestCode == REQUEST_CAMERA || requestCode == REQUEST_PICK || requestCode == REQUEST_CROP
        }

        const val REQUEST_CAMERA = 0x1000
        const val REQUEST_PICK = 0x1001
        const val REQUEST_CROP = 0x1002
        const val REQUEST_PERMISSION = 0x999
    }
    /**
     * The camera capture file from takePhoto, which startPhotoZoom later replaces with the crop
     * output file.
     */
    private var tempFile: File? = null
    /**
     * Returned by a successful crop; startPhotoZoom sets it to the crop output file's URI.
     */
    private var imgUri: Uri? = null
    /**
     * Must match a FileProvider authority declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private val authority: String by lazy { "net.lannevio.marketmaster.appdemo.mt4.fileProvider" }
    fun pickImage() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // On API 23 and later, a missing permission is requested and the method returns without
        // opening the gallery; nothing here retries, so the caller has to call pickImage again
        // once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (str in permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(permissions, REQUEST_PERMISSION)
                    return
                }
            }
        }
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, REQUEST_PICK)
    }

    fun takePhoto() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (str in permissions) {
                if (activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(permissions, REQUEST_PERMISSION)
                    return
                }
            }
        }
        // Null only if building the path threw; then no camera is started.
        tempFile = createTempImageFile()
        if (tempFile != null) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                imgUri = FileProvider.getUriForFile(activity, authority, tempFile!!)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile!!))
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.resolveActivity(activity.packageManager)
            activity.startActivityForResult(intent, REQUEST_CAMERA)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Uri? {
        when (requestCode) {
            REQUEST_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // tempFile must still hold the capture file set in takePhoto; without
                        // it the capture is not cropped.
                        tempFile?.let { startPhotoZoom(FileProvider.getUriForFile(activity, authority, it)) }
                    } else {
                        tempFile?.let { startPhotoZoom(Uri.fromFile(it)) }
                    }
                }
            }
            REQUEST_PICK -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The picked item's path is wrapped again as a FileProvider URI so that the
                    // crop activity gets a content URI.
                    val path =
                        PathUtils.getPath(activity, data?.data)
                    startPhotoZoom(
                        FileProvider.getUriForFile(activity, authority, File(path))
                    )
                }
            }
            REQUEST_CROP -> {
                // The result's own data is only logged; the caller gets imgUri, the output file
                // named in startPhotoZoom.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        Logger2.log("[log-crop] " + data.data)
                        return imgUri
                    }
                }
            }
        }
        return null
    }

    private fun startPhotoZoom(uri: Uri?) {
        try {
            println("startPhotoZoom $uri")
            if (uri == null) {
                return
            }
            if (uri.toString().equals("file:///")) {
                ToastUtils.show(activity, R.string.not_found_service)
                return
            }
            // If no activity handles this action, startActivityForResult throws, the catch below
            // only prints the trace, and nothing returns to onActivityResult.
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Putting the source URI in clipData as well lets the read and write grant flags
                // reach it on N and later.
                intent.clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri)
            }
            intent.putExtra("crop", "true")
            if (Build.MANUFACTURER == "HUAWEI") {
                // near-1:1 aspect values on HUAWEI devices
                intent.putExtra("aspectX", 9998)
                intent.putExtra("aspectY", 9999)
            } else {
                intent.putExtra("aspectX", 1)
                intent.putExtra("aspectY", 1)
            }
            intent.putExtra("outputX", 184)
            intent.putExtra("outputY", 184)
            intent.putExtra("scale", true)
            // Drops the capture file reference; the crop goes to this new file, and imgUri points
            // to it.
            tempFile = createTempImageFile(true)
            imgUri = Uri.fromFile(tempFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
            intent.putExtra("return-data", true)
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true)
            activity.startActivityForResult(intent, REQUEST_CROP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts at JPEG quality 100 and lowers it by 10 each pass until the output is at most 512000
     * bytes: 700 KB at 100 and then 450 KB at 90 stops at 90. A null bitmap leaves the stream
     * empty, so decoding yields null.
     */
    private fun compressImage(bitmap: Bitmap?): Bitmap? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var options = 100
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        while (byteArrayOutputStream.toByteArray().size > 500 * 1024) {
            byteArrayOutputStream.reset()
            options -= 10
            bitmap?.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream)
        }
        return BitmapFactory.decodeStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null)
    }

    /**
     * Only builds the path capture/cf_hp_tmp_<current millis>.jpg under the external storage root,
     * making the folder if needed; the file itself is not created here.
     */
    private fun createTempImageFile(isCrop: Boolean = false): File? {
        var file: File? = null
        try {
            val fileDir = File(Environment.getExternalStorageDirectory().absoluteFile, "capture")
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            val fileNameBuilder = StringBuilder("cf_hp_tmp_")
            fileNameBuilder.append(System.currentTimeMillis())
            fileNameBuilder.append(".jpg")
            file = File(fileDir.absolutePath + File.separator + fileNameBuilder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }
}
