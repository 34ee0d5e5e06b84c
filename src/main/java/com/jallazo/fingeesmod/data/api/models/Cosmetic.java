/*
 * Gson fills each private field from the JSON key named in its annotation, and the getters return
 * those values unchanged. Owned is the only field with a setter, so it is the only value that can
 * change after parsing. A key missing from the JSON leaves its field null, or false for the
 * booleans.
 */
package com.jallazo.fingeesmod.data.api.models;

import com.jallazo.fingeesmod.data.CosmeticType;
import com.google.gson.annotations.SerializedName;

/**
 * One catalogue entry as the server sends it. Ids are numeric strings, so getIdAsInt can sort and
 * the purchase request can send them as numbers.
 */
public class Cosmetic {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Gson maps the type string to a CosmeticType constant by name. A value that matches no
     * constant leaves the field null.
     */
    @SerializedName("type")
    private CosmeticType type;

    @SerializedName("textureUrl")
    private String textureUrl;

    @SerializedName("geometryUrl")
    private String geometryUrl;

    @SerializedName("animationUrl")
    private String animationUrl;

    @SerializedName("usePlayerSkin")
    private boolean usePlayerSkin;

    /**
     * The id of another cosmetic drawn together with this one, or null.
     */
    @SerializedName("associatedLayer")
    private String associatedLayer;

    @SerializedName("owned")
    private boolean owned;

    @SerializedName("active")
    private boolean active;

    @SerializedName("isDaily")
    private boolean isDaily;

    @SerializedName("isFree")
    private boolean isFree;

    public String getId() {
        return id;
    }

    /**
     * Throws NumberFormatException when the id is null or not a decimal integer. For example, "9"
     * gives 9.
     */
    public int getIdAsInt() {
        return Integer.parseInt(id);
    }

    public String getName() {
        return name;
    }

    public CosmeticType getType() {
        return type;
    }

    public String getTextureUrl() {
        return textureUrl;
    }

    public String getGeometryUrl() {
        return geometryUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public boolean getUsePlayerSkin() {
        return usePlayerSkin;
    }

    public String getAssociatedLayer() {
        return associatedLayer;
    }

    public boolean getOwned() {
        return owned;
    }

    /**
     * The only way to change a parsed cosmetic, used to mark it owned without fetching the
     * catalogue again.
     */
    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public boolean isActive() {
        return active;
    }

    public boolean getIsDaily() {
        return isDaily;
    }

    public boolean getIsFree() {
        return isFree;
    }
}
