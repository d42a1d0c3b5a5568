package net.lannevio.copymaster.pushy

import android.app.Activity
import android.os.AsyncTask
import android.util.Log
import me.pushy.sdk.Pushy
import net.lannevio.copymaster.basic.App

/**
 * Background task that registers the device with the Pushy push service and
 * stores the resulting device token on the application instance. The token is
 * logged on success; on failure the error message is logged and the flag on
 * the application instance is cleared.
 */
class PushyRegistrationTask(var activity: Activity) : AsyncTask<Void?, Void?, Any>() {

    override fun doInBackground(vararg params: Void?): Any {
        return try {
            // Runs off the main thread; any exception is returned as the result so onPostExecute
            // can tell failure from a token.
            val deviceToken = Pushy.register(activity)
            // The token is passed to setServerUrl on the application instance.
            App.getInstance().setServerUrl(deviceToken)
            Log.d("Pushy", "Pushy device token: $deviceToken")
            deviceToken
        } catch (exc: Exception) {
            exc
        }
    }

    override fun onPostExecute(result: Any) {
        if (result is Exception) {
            // Throws if the exception carries no message.
            Log.e("Pushy", result.message!!)
            result.message.toString()
            // Failure clears the logEnabled flag.
            App.getInstance().logEnabled = false
            return
        }
        "Pushy device token: $result\n\n(copy from logcat)"
    }
}
