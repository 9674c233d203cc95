package app.util.logging

import android.util.Log

/**
 * The app's own log, written to Android's log under one tag.
 */
object AppLogger {
    fun log(message: String) {
        Log.d("Betar", message)
    }
}
