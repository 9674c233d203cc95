/*
 * Plays a radio stream from a URL that start intents carry, and reports its state to RadioEventBus
 * and MediaNotifier. onStartCommand routes on three action strings: play builds the player once,
 * stores the channel extras and starts the URL; pause stops the service; update publishes the
 * current state again. The a overrides turn a playback state code or an error into PlaybackState
 * events. Audio focus is requested only while playing, and the listener that setupAudioFocus
 * rebuilds reacts to later focus changes. The stored channel fields are shared by the start
 * commands, the a override and onDestroy.
 */
package com.miladex.betar.media

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.util.Log
import app.notification.MediaNotifier
import app.util.logging.AppLogger
import d.b.a.a.g0
import d.b.a.a.g_2
import d.b.a.a.j
import d.b.a.a.j0.h
import d.b.a.a.q0.i0.f_2
import d.b.a.a.q0.k0.e_2
import d.b.a.a.q0.l
import d.b.a.a.q0.u
import d.b.a.a.t0.n
import d.b.a.a.u0.f0
import d.b.a.a.y

@Suppress("DEPRECATION")
class MediaService : Service(), y.a {

    /**
     * Null until initPlayer runs on a play command, and set back to null in onDestroy; while it is
     * null, playUrl does nothing.
     */
    private var player: g0? = null
    private var audioManager: AudioManager? = null
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Set by a full or transient focus loss and cleared by the next gain, so one gain resumes at
     * most once per loss.
     */
    private var resumeOnFocus: Boolean = false
    /**
     * The -1 defaults match the getIntExtra fallbacks used when a play intent lacks these extras.
     */
    private var channelPosition: Int = -1
    private var districtCenter: Int = -1
    private var channelName: String = ""
    private var url: String = ""
    private var notifier: MediaNotifier? = null

    /**
     * The branch is picked from the value f0.a returns for the parsed URI. Any value outside 0 to
     * 3 throws IllegalStateException, and nothing in playUrl or onStartCommand catches it.
     */
    private fun mediaSourceFromUrl(url: String): l {
        val mediaDataSourceFactory = dataSourceFactory
        val uri = Uri.parse(url)
        val type = f0.a(uri)
        // Content types: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other
        val mediaSource: l = when (type) {
            0 -> f_2.d_2(mediaDataSourceFactory).a(uri)
            1 -> e_2.b_2(mediaDataSourceFactory).a(uri)
            2 -> d.b.a.a.q0.j0.l.b_2(mediaDataSourceFactory).a(uri)
            3 -> u.d_2(mediaDataSourceFactory).a(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
        return mediaSource
    }

    /**
     * A getter with no backing field, so every read builds a new n and each media source gets its
     * own.
     */
    private val dataSourceFactory: n
        get() {
            return n(f0.a(this, "Radio Player"))
        }

    /**
     * Each call publishes a fresh PlaybackState. Codes other than 2, 3 and 4 publish nothing and
     * leave the notification unchanged.
     */
    override fun a(playWhenReady: Boolean, playbackState: Int) {


        val state = PlaybackState()

        // Player states: 2 buffering, 3 ready, 4 ended
        when (playbackState) {
            3 -> {
                AppLogger.log("ready")
                // Focus objects are rebuilt just before the request. On O and above, this
                // guarantees audioFocusRequest is non-null for the call below. A paused player,
                // such as one a focus loss paused, asks for no focus.
                if (playWhenReady) setupAudioFocus()

                // Null when not playing, and also null when audioManager is null. For example,
                // playWhenReady true with focus refused gives AUDIOFOCUS_REQUEST_FAILED, which is
                // not GRANTED, so the else branch publishes isPlaying false with autoplay true.
                val focusStatus: Int? =
                        if (!playWhenReady) {
                            null
                        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            this.audioManager?.requestAudioFocus(audioFocusRequest!!)
                        } else {
                            this.audioManager?.requestAudioFocus(audioFocusListener,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN)
                        }

                if (playWhenReady && focusStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    AppLogger.log("environment is ready")


                    state.isBuffering = false
                    state.isPlaying = true
                    state.setAutoplay(false)
                    // Only this playing event carries the channel fields; the paused branch below
                    // leaves them unset.
                    state.progress = channelPosition
                    state.url = channelName
                    state.districtId = districtCenter
                    RadioEventBus.instance.publish(state)
                    notifier?.updatePlaybackState(
                        MediaNotifier.PLAYBACK_PLAYING,
                        channelName, url,
                        channelPosition, districtCenter)
                } else {

                    AppLogger.log("Paused")
                    state.isBuffering = false
                    state.isPlaying = false
                    state.setAutoplay(true)
                    RadioEventBus.instance.publish(state)
                    notifier?.updatePlaybackState(
                        MediaNotifier.PLAYBACK_PAUSED,
                        channelName, url,
                        channelPosition, districtCenter)
                }

            }
            // Buffering publishes an event but does not touch the notification.
            2 -> {
                state.isBuffering = true
                state.isPlaying = false
                state.setAutoplay(false)
                RadioEventBus.instance.publish(state)

            }
            4 -> {
                AppLogger.log("ended")

                state.isBuffering = false
                state.isPlaying = false
                state.setAutoplay(true)
                RadioEventBus.instance.publish(state)
                notifier?.updatePlaybackState(
                    MediaNotifier.PLAYBACK_PAUSED,
                    channelName, url,
                    channelPosition, districtCenter)
            }
        }


    }

    /**
     * Publishes a state with only isStreamError set; the player and the notification are left as
     * they were.
     */
    override fun a(error: d.b.a.a.h?) {

        Log.d("tag", "onPlayerError=" + error)
        val state = PlaybackState()
        state.isStreamError = true
        RadioEventBus.instance.publish(state)


    }


    /**
     * LocalBinder declares no members, so a client gets nothing through it beyond the Binder base
     * class.
     */
    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    override fun onDestroy() {
        // The reference is cleared after k, so no later call in this instance reaches the old
        // player.
        if (player != null) {
            player?.k()
            player = null
        }

        // The focus that the last play asked for is given back.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // If no play command ever ran, audioManager and audioFocusRequest are null and the
            // safe calls skip the abandon.
            audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        } else {
            audioManager?.abandonAudioFocus(audioFocusListener)
        }

        super.onDestroy()
        AppLogger.log("onDestroy")
        // The notifier is given the paused status during teardown.
        notifier?.updatePlaybackState(MediaNotifier.PLAYBACK_PAUSED, channelName, url,
            channelPosition, districtCenter)
    }

    /**
     * initPlayer runs first on the ACTION_PLAY path, so the player exists there. Any other caller
     * must build it first or this does nothing.
     */
    private fun playUrl(url: String) {
        if (player != null) {
            val mediaSource = mediaSourceFromUrl(url)
            player?.a(true)
            player?.a(mediaSource)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Created once per service instance, on the first start command of any action.
        if (notifier == null)
            notifier = MediaNotifier(applicationContext)

        // A null intent, which a sticky restart delivers, or an unknown action matches no branch
        // and only returns START_STICKY.
        when (intent?.action) {
            ACTION_PLAY -> {
                AppLogger.log("PLAY SERVICE")

                initPlayer()
                // The channel fields are stored before playUrl starts the stream.
                channelPosition =
                    intent.getIntExtra("channel_position", -1)
                url = intent.getStringExtra("url")
                channelName = intent.getStringExtra("channel_name")
                districtCenter =
                    intent.getIntExtra("district_center", -1)

                playUrl(url)
                notifier?.showNotification(true)

            }
            ACTION_PAUSE -> {
                AppLogger.log("STOP SERVICE")
                // stopSelf only schedules teardown, and onDestroy runs after this command returns,
                // so the publish and notification steps below still execute.
                stopSelf()
                player?.a(false)
                val state = PlaybackState()
                state.isBuffering = false
                state.isPlaying = false
                state.setAutoplay(true)
                RadioEventBus.instance.publish(state)
                notifier?.showNotification(false)
            }

            ACTION_UPDATE -> {
                val state = PlaybackState()

                // A paused player asks for no focus, so it takes none from another app.
                val focusStatus: Int? =
                        if (player?.i() != true) {
                            null
                        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            this.audioManager?.requestAudioFocus(audioFocusRequest!!)
                        } else {
                            this.audioManager?.requestAudioFocus(audioFocusListener,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN)
                        }
                if (player?.i() == true && focusStatus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    state.isPlaying = true
                    state.setAutoplay(false)
                } else {
                    state.isPlaying = false
                    state.setAutoplay(true)
                }
                // Unlike the player's paused branch, this event carries the stored channel fields
                // whether it reports playing or paused.
                state.progress = channelPosition
                state.url = channelName
                state.districtId = districtCenter
                RadioEventBus.instance.publish(state)
            }

        }


        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again with a null intent.
        return Service.START_STICKY
    }

    inner class LocalBinder : Binder()

    /**
     * The player is built only once per instance, but setupAudioFocus runs on every play command,
     * which replaces the listener and, on O and above, the request.
     */
    @SuppressLint("ServiceCast")
    private fun initPlayer() {
        // create exo player instance

        if (player == null) {

            val trackSelectorDef = d.b.a.a.s0.c_2(d.b.a.a.s0.a.a_2())
            player = j.a(this,
                    g_2(this),
                    trackSelectorDef,
                    d.b.a.a.e_2())


            player?.apply {
                val audioAttributes = h.b_2()
                audioAttributes.a(AudioAttributes.CONTENT_TYPE_MUSIC)
                audioAttributes.b(AudioAttributes.USAGE_MEDIA)
                a(audioAttributes.a())
                a(true)
                a(this@MediaService)
            }


        }

        setupAudioFocus()

    }

    /**
     * Below O only the listener is renewed, and audioFocusRequest keeps its earlier value.
     */
    private fun setupAudioFocus() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        createAudioFocusListener()

        // Inside run, this is the new listener, so setOnAudioFocusChangeListener registers the
        // listener just created.
        audioFocusListener?.run {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                val builder: AudioFocusRequest.Builder =
                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                val attrBuilder = AudioAttributes.Builder()
                attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA)
                builder.setAudioAttributes(attrBuilder.build())
                // With delayed gain accepted, requestAudioFocus can return
                // AUDIOFOCUS_REQUEST_DELAYED. Both focus checks in this class treat that as not
                // granted and publish a paused state.
                builder.setAcceptsDelayedFocusGain(true)
                builder.setOnAudioFocusChangeListener(this)

                audioFocusRequest = builder.build()
            }
        }


    }

    private fun createAudioFocusListener() {
        // Full and transient losses are handled the same way: both pass false to player.a and set
        // resumeOnFocus. A duck only passes 0.2f to player.a. A gain passes 1f, and passes true to
        // player.a only if a loss came first.
        audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                player?.a(false)
                resumeOnFocus = true

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                AppLogger.log("Transient")
                player?.a(false)
                resumeOnFocus = true

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                player?.a(0.2f)
                AppLogger.log("Duck")
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                AppLogger.log("Gained")
                // Full volume again after a duck.
                player?.a(1f)

                if (resumeOnFocus) {
                    player?.a(true)
                    resumeOnFocus = false
                }
            }


        }
    }

    companion object {
        private const val ACTION_PLAY = "play_now"
        private const val ACTION_PAUSE = "pause_now"
        private const val ACTION_UPDATE = "update_state"
    }


}
