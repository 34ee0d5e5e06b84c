/*
 * Lists the cosmetic categories; each constant carries a display name, a GUI icon, a text tooltip
 * built from that name, and a tab-visibility flag.
 */
package com.jallazo.fingeesmod.data;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public enum CosmeticType {
    SHOP("Daily Shop","shop_icon.png",true),
    PLAYER_OWNED("My Stuff","chest_icon.png",true),
    DISGUISE("Disguises","pets_icon.png",true),
    HAT("Hats","hat_icon.png", true);

    private final String name;
    private final class_2960 iconLocation;
    private final class_5250 tooltip;
    private final Boolean showTab;

    CosmeticType(String name, String path, Boolean showTab) {
        this.name = name;
        this.showTab = showTab;
        // The icon file is prefixed with "textures/gui/", so "shop_icon.png" becomes
        // fingeesmod:textures/gui/shop_icon.png.
        this.iconLocation = class_2960.method_60655("fingeesmod","textures/gui/"+path);
        tooltip = class_2561.method_43470(name);
    }

    public class_2960 getIconLocation() {
        return iconLocation;
    }

    public Boolean getShowTab() {return showTab;}

    public class_5250 getTooltip() {return tooltip;}

    /**
     * Returns the display name, e.g. "Daily Shop" for SHOP, not the constant name.
     */
    @Override
    public String toString() {
        return name;
    }
}
