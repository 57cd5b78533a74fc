package com.landaria.config.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Push notifications section of the app configuration: the interest tags a user can subscribe to.
 */
public class ConfPushNotifications extends ConfBase {
    @SerializedName("Tags")
    public ArrayList<ConfTagItem> tags;

    @Override
    public void validateFields() {
        // An absent Tags key leaves null here. An empty list lets callers iterate without a null
        // check.
        if (this.tags == null)
            this.tags = new ArrayList<>();
    }
}
