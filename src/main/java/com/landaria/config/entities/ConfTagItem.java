/*
 * A push interest tag with two sets of fields. Gson fills the @Ignore fields from the config, and
 * Realm persists only the private fields. mapToRealm copies config values into the stored fields.
 * realmToMap rebuilds the config-style fields from what was stored. isSelected exists only on the
 * stored side, and neither mapping touches it.
 */
package com.landaria.config.entities;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * A push interest tag: gson fills the config fields, Realm keeps the stored ones; mapToRealm and
 * realmToMap copy between the two.
 */
public class ConfTagItem extends RealmObject {
    // Config
    @Ignore
    @SerializedName("ID")
    public String tagId;

    @Ignore
    @SerializedName("Label")
    public LocalizableLabel tagLabel;

    @Ignore
    @SerializedName("Requires_Login")
    public Boolean tagRequiresLogin;

    // Stored
    @PrimaryKey
    private String id;
    private String label;
    private boolean requiresLogin;
    private boolean isSelected;

    public void mapToRealm() {
        this.id = tagId;
        // Stores the text resolved for the device language at mapping time, not the translation
        // map.
        this.label = tagLabel != null ? tagLabel.getText() : null;
        // A missing "Requires_Login" is stored as false.
        this.requiresLogin = AppConfig.checkAndConfigure(tagRequiresLogin);
    }

    public void realmToMap() {
        this.tagId = id;
        // The rebuilt label has the stored text as its default and no translations, so getText
        // returns that text whatever the language.
        this.tagLabel = new LocalizableLabel(label);
        this.tagRequiresLogin = requiresLogin;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
