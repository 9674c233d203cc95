/*
 * Top-level Gson model for the bundled station JSON. Each of its seven keys maps to a list of
 * RadioData for one area, and RadioRepository.fetchChannels reads these through the getters. A key
 * missing from the JSON leaves its list null, and equals, hashCode and toString all handle that.
 * Getters return the stored lists themselves, so callers share them.
 */
package com.miladex.betar.features.a.a;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serialization also needs every element to be Serializable, which RadioData is.
 */
public final class RadioRaw implements Serializable {
    /**
     * Each SerializedName must match a top-level key of the JSON string in
     * RadioRepository.loadRadioRaw. khulna, khulna1, khulna2 and khulna3 are four separate keys,
     * each with its own list.
     */
    @SerializedName("chittagong")
    private List<RadioData> chittagong;
    @SerializedName("dhaka")
    private List<RadioData> dhaka;
    @SerializedName("khulna")
    private List<RadioData> khulna;
    @SerializedName("khulna1")
    private List<RadioData> khulna1;
    @SerializedName("khulna2")
    private List<RadioData> khulna2;
    @SerializedName("khulna3")
    private List<RadioData> khulna3;
    @SerializedName("rajshahi")
    private List<RadioData> rajshahi;

    /**
     * Like every getter here, returns the field itself: null if the key was absent from the JSON,
     * otherwise the parsed list.
     */
    public final List<RadioData> getChittagong() {
        return this.chittagong;
    }

    public final List<RadioData> getDhaka() {
        return this.dhaka;
    }

    public final List<RadioData> getKhulna() {
        return this.khulna;
    }

    public final List<RadioData> getKhulna1() {
        return this.khulna1;
    }

    public final List<RadioData> getKhulna2() {
        return this.khulna2;
    }

    public final List<RadioData> getKhulna3() {
        return this.khulna3;
    }

    public final List<RadioData> getRajshahi() {
        return this.rajshahi;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof RadioRaw) {
                final RadioRaw radioRaw = (RadioRaw) o;
                // Fields are compared in the order dhaka, chittagong, rajshahi, khulna, khulna1,
                // khulna2, khulna3, stopping at the first mismatch. List equality is element by
                // element through RadioData.equals, and two null lists are equal.
                if (!Intrinsics.areEqual(this.dhaka, radioRaw.dhaka) || !Intrinsics.areEqual(this.chittagong, radioRaw.chittagong) || !Intrinsics.areEqual(this.rajshahi, radioRaw.rajshahi) || !Intrinsics.areEqual(this.khulna, radioRaw.khulna) || !Intrinsics.areEqual(this.khulna1, radioRaw.khulna1) || !Intrinsics.areEqual(this.khulna2, radioRaw.khulna2) || !Intrinsics.areEqual(this.khulna3, radioRaw.khulna3)) {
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
        final List<RadioData> dhaka = this.dhaka;
        // This starts at 0, so a null khulna3 needs no else branch further down.
        int khulna3Hash = 0;
        int dhakaHash;
        if (dhaka != null) {
            dhakaHash = dhaka.hashCode();
        } else {
            dhakaHash = 0;
        }
        final List<RadioData> chittagong = this.chittagong;
        int chittagongHash;
        if (chittagong != null) {
            chittagongHash = chittagong.hashCode();
        } else {
            chittagongHash = 0;
        }
        final List<RadioData> rajshahi = this.rajshahi;
        int rajshahiHash;
        if (rajshahi != null) {
            rajshahiHash = rajshahi.hashCode();
        } else {
            rajshahiHash = 0;
        }
        final List<RadioData> khulna = this.khulna;
        int khulnaHash;
        if (khulna != null) {
            khulnaHash = khulna.hashCode();
        } else {
            khulnaHash = 0;
        }
        final List<RadioData> khulna1 = this.khulna1;
        int khulna1Hash;
        if (khulna1 != null) {
            khulna1Hash = khulna1.hashCode();
        } else {
            khulna1Hash = 0;
        }
        final List<RadioData> khulna2 = this.khulna2;
        int khulna2Hash;
        if (khulna2 != null) {
            khulna2Hash = khulna2.hashCode();
        } else {
            khulna2Hash = 0;
        }
        final List<RadioData> khulna3 = this.khulna3;
        if (khulna3 != null) {
            khulna3Hash = khulna3.hashCode();
        }
        // Folds with 31 in the same field order as equals. For example, all seven lists null give
        // 0, and only khulna3 non-null with hash h gives h.
        return ((((((dhakaHash * 31 + chittagongHash) * 31 + rajshahiHash) * 31 + khulnaHash) * 31 + khulna1Hash) * 31 + khulna2Hash) * 31) + khulna3Hash;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, which uses RadioData.toString for every
        // element.
        return "RadioRaw(dhaka=" + this.dhaka + ", chittagong=" + this.chittagong + ", rajshahi=" + this.rajshahi + ", khulna=" + this.khulna + ", khulna1=" + this.khulna1 + ", khulna2=" + this.khulna2 + ", khulna3=" + this.khulna3 + ")";
    }
}
