/*
 * Drives the profile screens for a MeKit login. The avatar test plays the photo path by hand. The
 * chooser dialog's album entry starts an ACTION_PICK, and the test answers with a small JPEG file.
 * The screen then asks for a PhotoCrop crop with an output Uri, and the test copies the file there
 * and answers. The upload must end with the login's userImg equal to the URL MeRoutes keeps,
 * serving the same bytes. The nickname tests check that a valid change reaches both the login and
 * MeRoutes, and that invalid or unchanged input sends nothing.
 */
package net.lannevio.copymaster.activity.me

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import java.io.File
import java.net.URL
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.util2.PhotoCrop
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.rest.MeRoutes

/** The profile: the avatar picked, cropped and uploaded; the nickname changed. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPickedAndCroppedPhotoBecomesTheAvatar() {
        val login = MeKit.login()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = AppDriver.open(Intent(app, MyInformationActivity::class.java))
        screen.findViewById<View>(R.id.my_show_photo).performClick()
        // A second of idling on a never-true condition lets the chooser dialog appear before it is
        // looked up.
        AppDriver.idleUntil(1000) { false }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialog_spf_2).performClick()
        // the album answers a picture; the crop app writes its result where it was asked to
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = File(android.os.Environment.getExternalStorageDirectory(), "picked.jpg")
        // An 8 by 8 bitmap written as JPEG at quality 90 gives a real image file for the crop and
        // the upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picked.outputStream())
        // The pick result carries the file's Uri as its data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PhotoCrop.REQUEST_CROP, crop.requestCode)
        val out = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The crop is played by copying the picked file to the path the screen gave in
        // EXTRA_OUTPUT. copyTo throws if a file already exists there.
        picked.copyTo(File(out.path!!))
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(out))

        // A MeKit login starts with an empty userImg, so its change marks that the upload has
        // answered.
        assertTrue(AppDriver.idleUntil { login.userImg.isNotEmpty() })
        assertEquals(MeRoutes.avatars[login.accountId], login.userImg)
        // The avatar URL must serve exactly the bytes that were left at the crop output.
        assertArrayEquals(picked.readBytes(), URL(login.userImg).readBytes())
    }

    @Test
    fun aNewNicknameIsKeptByTheServerAndTheLogin() {
        val login = MeKit.login()
        val screen = AppDriver.open(Intent(app, ModifyNicknameActivity::class.java))
        screen.findViewById<EditText>(R.id.modify_nickname).setText("Bo")
        screen.findViewById<View>(R.id.modify_nickname_submit).performClick()
        assertTrue(AppDriver.idleUntil { screen.isFinishing })
        // The login object MeKit stored in App is the one checked, so the screen must change it in
        // place.
        assertEquals("Bo", login.nickName)
        assertEquals("Bo", MeRoutes.nicknames[login.accountId])
    }

    @Test
    fun aNicknameOf1Or13CharactersOrUnchangedSendsNothing() {
        val login = MeKit.login(uid = "60000002")
        val screen = AppDriver.open(Intent(app, ModifyNicknameActivity::class.java))
        val edit = screen.findViewById<EditText>(R.id.modify_nickname)
        val submit = screen.findViewById<View>(R.id.modify_nickname_submit)
        // Both 1 and 13 characters are refused on the screen with the same toast.
        for (name in listOf("B", "B".repeat(13))) {
            edit.setText(name)
            submit.performClick()
            assertEquals(app.getString(R.string.tips_input_valid_nickname), ShadowToast.getTextOfLatestToast())
        }
        // Clearing the toasts lets the next check see whether submitting the current nickname
        // produces any toast at all.
        ShadowToast.reset()
        edit.setText("Ann")
        submit.performClick()
        // "Ann" is the login's current nickname. After half a second of idling there must be no
        // toast, no nickname in MeRoutes, and the screen must still be open.
        AppDriver.idleUntil(500) { false }
        assertNull(ShadowToast.getLatestToast())
        assertNull(MeRoutes.nicknames[login.accountId])
        assertEquals(false, screen.isFinishing)
    }
}
