/*
 * Builds and posts one media-player notification with a custom layout: its play and pause buttons
 * send intents to MediaService, and tapping its body reopens MainActivity. updatePlaybackState
 * stores the stream details, switches which button is visible, sets the channel name and posts.
 * showNotification reposts using whatever was stored last. Both go through buildNotification,
 * which creates the Android O channel when it is missing and reuses one RemoteViews instance.
 * Every post uses notification id 0, so each call replaces the previous notification instead of
 * adding another.
 */
package app.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import com.miladex.betar.R
import com.miladex.betar.features.MainActivity
import com.miladex.betar.media.MediaService

class MediaNotifier(private val context: Context) {
    private lateinit var notification: Notification
    private val notificationManager: NotificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Stream details saved by updatePlaybackState and copied into the play intent's extras on
     * every build; until that first call they stay empty and -1.
     */
    private var url: String = ""
    private var channelName: String = ""
    private var channelPosition = -1
    private var districtCenter = -1
    /**
     * Created once on first use and then reused, so the visibility and text set in
     * updatePlaybackState carry into later builds and into showNotification calls.
     */
    private var remoteViews: RemoteViews? = null

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        NotificationChannel(
            "bangladesh_betar",
            context.getString(R.string.notification_channel),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.notification_channel_description)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }.also(notificationManager::createNotificationChannel)
    }

    private fun buildNotification(ongoing: Boolean): Notification {
        // From Android O on, a notification must belong to a channel; needsChannel is false below
        // O and whenever the channel already exists.
        if (needsChannel()) createChannel()
        remoteViews = remoteViews
                ?: RemoteViews(context.packageName, R.layout.notification_media_player)
        // The play intent carries the current stream, so tapping play starts what was stored last;
        // the pause intent needs no extras.
        val playIntent = Intent(context, MediaService::class.java).apply {
            putExtra("url", url)
            putExtra("channel_name", channelName)
            putExtra("channel_position", channelPosition)
            putExtra("district_center", districtCenter)
        }
        val pauseIntent = Intent(context, MediaService::class.java)
        val openAppIntent = Intent(context, MainActivity::class.java)
        // Reuses an existing MainActivity in the task, finishing activities above it, instead of
        // stacking a new one.
        openAppIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val openAppPendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                openAppIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        playIntent.action = PLAY_CHANNEL
        pauseIntent.action = PAUSE_STREAM
        // Request codes 2 and 3 keep the two service PendingIntents apart, and FLAG_UPDATE_CURRENT
        // makes a matching PendingIntent take the new extras rather than keep those from an
        // earlier build.
        remoteViews?.setOnClickPendingIntent(
            R.id.playButton,
            PendingIntent.getService(context, 2, playIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
        remoteViews?.setOnClickPendingIntent(
            R.id.pauseButton,
            PendingIntent.getService(context, 3, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        )
        // Title and text are empty because the custom layout supplies all visible content.
        val builder = Notification
                .Builder(context)
                .setContentTitle("")
                .setContentText("")
                .setContentIntent(openAppPendingIntent)
                .setContent(remoteViews)
                .setSmallIcon(R.drawable.icon)
                .setOngoing(ongoing)
        // The id must match the channel created above, or the notification is not shown on O and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("bangladesh_betar")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The same layout also serves as the expanded view.
            builder.setCustomBigContentView(remoteViews)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setStyle(Notification.MediaStyle())
        }
        // Below Jelly Bean neither setPriority nor build exists, so the older notification
        // property is read instead.
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX).build()
        } else {
            builder.notification
        }
        return notification
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun channelExists() = notificationManager.getNotificationChannel("bangladesh_betar") != null

    @TargetApi(Build.VERSION_CODES.O)
    private fun needsChannel() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelExists()

    fun updatePlaybackState(playbackState: Int, channelName: String, url: String, channelPosition: Int, districtCenter: Int) {
        this.url = url
        this.channelName = channelName
        this.districtCenter = districtCenter
        this.channelPosition = channelPosition
        // The views are made before they are set, as buildNotification makes them.
        remoteViews = remoteViews ?: RemoteViews(context.packageName, R.layout.notification_media_player)
        // Any other state value leaves the views alone and posts nothing, though the stream
        // details above are still stored for the next build.
        when (playbackState) {
            PLAYBACK_PLAYING -> {
                remoteViews?.setViewVisibility(R.id.pauseButton, View.VISIBLE)
                remoteViews?.setViewVisibility(R.id.playButton, View.INVISIBLE)
                remoteViews?.setTextViewText(R.id.radioChannelNameTextView, channelName)
                // Playing builds an ongoing notification the user cannot swipe away; the paused
                // branch builds a dismissible one.
                notification = buildNotification(true)
                notificationManager.notify(0, notification)
            }
            PLAYBACK_PAUSED -> {
                remoteViews?.setViewVisibility(R.id.pauseButton, View.INVISIBLE)
                remoteViews?.setViewVisibility(R.id.playButton, View.VISIBLE)
                remoteViews?.setTextViewText(R.id.radioChannelNameTextView, channelName)
                notification = buildNotification(false)
                notificationManager.notify(0, notification)
            }
        }
    }

    fun showNotification(keepAlive: Boolean) {
        // Rebuilds from the stored fields and views; if called before updatePlaybackState, the
        // play button sends an empty url and -1 positions.
        notificationManager.notify(0, buildNotification(keepAlive))
    }

    companion object {
        /**
         * These are the only two values updatePlaybackState acts on.
         */
        const val PLAYBACK_PLAYING = 101
        const val PLAYBACK_PAUSED = 102
        private const val PLAY_CHANNEL = "play_now"
        private const val PAUSE_STREAM = "pause_now"
    }
}
