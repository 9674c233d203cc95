/*
 * Holds one radio channel as Gson parses it from the bundled JSON: a primary stream URL, a backup
 * URL, a display name and a playing flag. Only the flag can change after parsing, through
 * setPlaying. Equality, hashing and toString cover all four fields.
 */
package com.miladex.betar.features.a.a;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gson fills the private fields reflectively, so each SerializedName key must match the JSON key
 * exactly. Serializable lets instances, and lists of them, go through Java serialization.
 */
public final class RadioData implements Serializable {
    @SerializedName("backupUrl")
    private String backupUrl;
    @SerializedName("channelName")
    private String channelName;
    @SerializedName("isPlaying")
    private boolean isPlaying;
    @SerializedName("url")
    private String url;

    public final String getBackupUrl() {
        return this.backupUrl;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isPlaying() {
        return this.isPlaying;
    }

    /**
     * This is the only mutator, and isPlaying takes part in equals and hashCode. Flipping it on an
     * instance already held in a hash-based collection changes that instance's hash.
     */
    public final void setPlaying(final boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof RadioData) {
                final RadioData radioData = (RadioData) o;
                // Intrinsics.areEqual treats two nulls as equal, so channels that lack the same
                // fields still compare equal.
                if (!Intrinsics.areEqual(this.url, radioData.url) || !Intrinsics.areEqual(this.backupUrl, radioData.backupUrl) || !Intrinsics.areEqual(this.channelName, radioData.channelName) || this.isPlaying != radioData.isPlaying) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final String url = this.url;
        int channelNameHash = 0;
        int urlHash;
        if (url != null) {
            urlHash = url.hashCode();
        } else {
            urlHash = 0;
        }
        final String backupUrl = this.backupUrl;
        int backupUrlHash;
        if (backupUrl != null) {
            backupUrlHash = backupUrl.hashCode();
        } else {
            backupUrlHash = 0;
        }
        final String channelName = this.channelName;
        if (channelName != null) {
            channelNameHash = channelName.hashCode();
        }
        final boolean isPlaying = this.isPlaying;
        int playingHash;
        // true contributes 1 and false contributes 0.
        if ((playingHash = (isPlaying ? 1 : 0)) != 0) {
            playingHash = 1;
        }
        // This is the usual 31-based fold in field order. For example, url hash u, backup hash b,
        // name hash n and playing true give ((u*31+b)*31+n)*31+1.
        return ((urlHash * 31 + backupUrlHash) * 31 + channelNameHash) * 31 + playingHash;
    }

    @Override
    public String toString() {
        return "RadioData(url=" + this.url + ", backupUrl=" + this.backupUrl + ", channelName=" + this.channelName + ", isPlaying=" + this.isPlaying + ")";
    }
}
