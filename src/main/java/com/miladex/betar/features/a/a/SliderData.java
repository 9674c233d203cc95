/*
 * Describes one slider entry: a drawable resource id, a string resource id, an int action type and
 * that action's target string. RadioRepository's slider builders create these entries. Only the
 * constructor assigns the fields and there are no setters, so instances don't change after
 * creation. Value equality and hashing cover all four fields.
 */
package com.miladex.betar.features.a.a;

import kotlin.jvm.internal.Intrinsics;

public final class SliderData {
    /**
     * RadioRepository uses action codes 1, 2 and 3, each paired with a target in actionUrl. The
     * code that reads getActionType decides what each code means.
     */
    private int actionType;
    private String actionUrl;
    private int sliderImageId;
    private int sliderStringId;

    public SliderData(final int sliderImageId, final int sliderStringId, final int actionType, final String actionUrl) {
        // actionUrl must be non-null, though empty is allowed, as in the first slider entry; the
        // ints need no check.
        Intrinsics.checkParameterIsNotNull(actionUrl, "actionUrl");
        this.sliderImageId = sliderImageId;
        this.sliderStringId = sliderStringId;
        this.actionType = actionType;
        this.actionUrl = actionUrl;
    }

    public final int getActionType() {
        return this.actionType;
    }

    public final String getActionUrl() {
        return this.actionUrl;
    }

    public final int getSliderImageId() {
        return this.sliderImageId;
    }

    public final int getSliderStringId() {
        return this.sliderStringId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof SliderData) {
                final SliderData sliderData = (SliderData) o;
                // The three ints are compared first, then actionUrl through areEqual, stopping at
                // the first difference.
                if (this.sliderImageId != sliderData.sliderImageId || this.sliderStringId != sliderData.sliderStringId || this.actionType != sliderData.actionType || !Intrinsics.areEqual(this.actionUrl, sliderData.actionUrl)) {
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
        int sliderImageId = this.sliderImageId;
        final int sliderStringId = this.sliderStringId;
        final int actionType = this.actionType;
        final String actionUrl = this.actionUrl;
        int hashCode;
        if (actionUrl != null) {
            hashCode = actionUrl.hashCode();
        } else {
            hashCode = 0;
        }
        // This equals ((image*31 + string)*31 + action)*31 + urlHash. For example, image 1, string
        // 2 and action 3 give ((31+2)*31+3)*31 = 31806, plus u, where u is actionUrl.hashCode().
        return hashCode + (actionType + (sliderImageId * 31 + sliderStringId) * 31) * 31;
    }

    @Override
    public String toString() {
        return "SliderData(sliderImageId=" + this.sliderImageId + ", sliderStringId=" + this.sliderStringId + ", actionType=" + this.actionType + ", actionUrl=" + this.actionUrl + ")";
    }
}
