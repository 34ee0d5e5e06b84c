package com.jallazo.fingeesmod.client.gui;

import com.jallazo.fingeesmod.data.CosmeticData;
import com.jallazo.fingeesmod.data.CosmeticType;
import com.jallazo.fingeesmod.data.PlayerData;
import com.jallazo.fingeesmod.data.api.CosmeticApiManager;
import com.jallazo.fingeesmod.data.api.models.Cosmetic;
import com.jallazo.fingeesmod.data.api.websocket.CosmeticWebSocketManager;
import com.jallazo.fingeesmod.morph.MorphAnimatable;
import com.jallazo.fingeesmod.morph.MorphGeoModel;
import com.jallazo.fingeesmod.morph.MorphRenderer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_1109;
import net.minecraft.class_1309;
import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_350;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_490;
import net.minecraft.class_6382;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.renderer.base.GeoRenderState;

/**
 * Main cosmetics screen. The panel sits on the right, and a rotatable preview of the local player
 * is drawn in the free space to its left. It has one tab for all cosmetics plus one per
 * CosmeticType whose getShowTab() is true. Below the tabs are a search box and a three-column grid
 * of cosmetics. Clicking a cell toggles a cosmetic, enables it, or starts a purchase.
 */
public class CosmeticSelectionScreen extends class_437 {
    /**
     * Static, so the daily-free unlock popup opens at most once for as long as the class is
     * loaded, not once per screen instance.
     */
    private static boolean shownUnlockPopup = false;
    // Panel background (outer border color)
    private static final int PANEL_BG = 0xFFC6C5C6;
    // Inactive tab background
    private static final int TAB_INACTIVE_BG = 0xFF999999;
    // Element background
    private static final int ELEMENT_BG = 0xFF8B8B8B;
    public static final int RIGHT_PADDING = 10; 
    // Texture icons for tabs
    private static final class_2960 ALL_ICON =
            class_2960.method_60655("fingeesmod", "textures/gui/entity_cube_icon.png");
    private static final class_2960 LOCK_ICON =
            class_2960.method_60655("fingeesmod", "textures/gui/lock_icon.png");
    private static final class_2960 UNLOCK_ICON =
            class_2960.method_60655("fingeesmod", "textures/gui/unlock_icon.png");
    private static final class_2960 FINGERNAIL_ICON =
            class_2960.method_60655("fingeesmod", "textures/gui/fingernail_icon.png");
    private int guiLeft, guiTop;
    private int panelWidth, panelHeight;
    private GridList gridList;
    private List<Cosmetic> filteredCosmetics = Collections.emptyList();
    private class_342 searchField;
    private CosmeticType selectedTab = null;
    private List<Cosmetic> allCosmetics;

    // GUI preview customization variables
    private float previewZoom = 1.0f; // Zoom level for the entity preview
    private float yawVelocity = 0f; // Velocity for inertial spin
    private float previewYaw = -25f; // Initial yaw to show a profile view
    private float previewPitch = 0f;
    private boolean previewDragging = false;
    private int lastDragX, lastDragY;

    // Tooltip for purchase confirmation
    private Cosmetic hoveredCosmetic = null;
    private int tooltipX = 0, tooltipY = 0;
    private float tooltipScale = 1.0f;

    // Inertia settings
    private static final float VELOCITY_DAMPING = 0.85f;
    private static final float MIN_VELOCITY_THRESHOLD = 0.01f;
    private static final float MAX_PITCH_DEGREES = 45f;

    public CosmeticSelectionScreen() {
        super(class_2561.method_43470("Cosmetics"));
    }

    // GUI morph system
    private static final MorphGeoModel MORPH_GUI_MODEL = new MorphGeoModel();
    public static final MorphRenderer MORPH_GUI_RENDERER = new MorphRenderer(MORPH_GUI_MODEL);
    private static final Map<String, MorphAnimatable> GUI_MORPH_ANIMATABLES = new HashMap<>();

    /**
     * Does nothing when the client or its sound manager is unavailable.
     */
    private static void playUiClick(float pitch) {
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.method_1483() != null) {
            mc.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, pitch));
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Apply inertia when not dragging
        if (!previewDragging) {
            // Inertia runs once per tick while the mouse is released. A velocity of 10 decays by
            // 0.85 per tick and drops under 0.01 after 43 ticks. By then it has added about 10 /
            // 0.15 ≈ 67 degrees of yaw in total.
            previewYaw += yawVelocity;
            yawVelocity *= VELOCITY_DAMPING;
            // Stop spinning when velocity is very small
            if (Math.abs(yawVelocity) < MIN_VELOCITY_THRESHOLD) {
                yawVelocity = 0f;
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Check if clicking on preview area for drag-rotate
        if (button == 0 && isPointInPreview(mouseX, mouseY)) {
            previewDragging = true;
            lastDragX = (int)mouseX;
            lastDragY = (int)mouseY;
            return true;
        }
        
        // Check if clicking on fingernail number in top right
        if (button == 0) {
            // Use the same calculation as in render method
            int scrollbarSpace = 8;
            // This layout math must stay identical to the fingernail block in the render method.
            // If the two drift apart, the clickable area no longer sits under the drawn icon and
            // number.
            int totalW = panelWidth - 16 - scrollbarSpace;
            int cols = 3;
            int spacing = 8;
            int cellW = (totalW - (cols - 1) * spacing) / cols;
            int rightMostColumnX = guiLeft + 8 + (cols - 1) * (cellW + spacing);
            int rightMostColumnRight = rightMostColumnX + cellW;
            
            // Get the current player's fingernail count
            int fingernails = PlayerData.getInstance().getCurrentPlayerFingernails();
            String fingernailsText = String.valueOf(fingernails);
            int fingernailIconSize = 8;
            int fingernailTextWidth = field_22793.method_1727(fingernailsText);
            // 7px gap between icon and text
            int totalFingernailWidth = fingernailIconSize + 7 + fingernailTextWidth;
            int fingernailX = rightMostColumnRight - totalFingernailWidth;
            int fingernailY = guiTop + 12 + 2; // Near the top of the panel
            
            // Expand clickable area to provide padding around the icon and text
            int padding = 3;
            int clickX = fingernailX - padding;
            int clickY = fingernailY - padding;
            int clickWidth = totalFingernailWidth + (padding * 2);
            int clickHeight = Math.max(fingernailIconSize, field_22793.field_2000) + (padding * 2);
            
            // The bounds check is inclusive on all sides. With the 3px padding, the area reaches
            // 3px beyond the icon and text in every direction.
            if (mouseX >= clickX && mouseX <= clickX + clickWidth &&
                mouseY >= clickY && mouseY <= clickY + clickHeight) {
                // Open URL to buy more fingernails
                class_156.method_668().method_670("https://store.example/?player=" + field_22787.field_1724.method_5477().getString());
                // Returning true ends handling here, so a click on the counter never falls through
                // to the grid check below.
                return true;
            }
        }
        
        // Check if clicking on the list
        if (button == 0 && gridList != null &&
            mouseX >= gridList.method_46426() && mouseX <= gridList.method_46426() + gridList.method_25368() &&
            mouseY >= gridList.method_46427() && mouseY <= gridList.method_46427() + gridList.method_25364()) {
            double scrollAmount = gridList.method_44387();
            int cols = 3;
            int spacing = 8;
            // Grid hit test. The cell pitch is cellW + spacing, so a click in the 8px gap after a
            // cell maps to the column on its left. For example, with a list width of 376, cellW is
            // 120 and the pitch is 128. A relX of 250 gives column 1, and a relX of 390 gives
            // column 3, which the col < cols check rejects.
            int cellW = (gridList.method_25368() - (cols - 1) * spacing) / cols;
            int entryHeight = gridList.getItemHeight();
            int relX = (int)(mouseX - gridList.method_46426());
            // Adding the scroll amount turns the screen-space y into content space. Rows are then
            // counted from the top of the whole list, not the visible part.
            int relY = (int)(mouseY - gridList.method_46427() + scrollAmount);
            int col = relX / (cellW + spacing);
            int row = relY / entryHeight;
            int index = row * cols + col;
            // The index < size check covers the partly filled last row. With 7 cosmetics, row 2
            // has only index 6, so a click in its columns 1 or 2 is ignored.
            if (col >= 0 && col < cols && row >= 0 && index < filteredCosmetics.size()) {
                Cosmetic clickedCosmetic = filteredCosmetics.get(index);
                
                CosmeticWebSocketManager wsManager = CosmeticWebSocketManager.getInstance();

                boolean isEnabled = CosmeticData.isCurrentPlayerCosmeticEnabled(clickedCosmetic.getId());
                
                // Precedence matters: an enabled cosmetic is always disabled first, owned ones are
                // enabled, and only unowned ones reach the purchase path.
                if (isEnabled) {
                    // Disable if already enabled for current player
                    wsManager.removeCosmeticFromCurrentPlayer(clickedCosmetic);
                    // A lower click pitch marks turning a cosmetic off, and the higher one at 1.1
                    // marks turning it on.
                    playUiClick(0.9f);
                } else if (clickedCosmetic.getOwned()) {
                    // Enable if owned but not currently active
                    wsManager.applyCosmeticToCurrentPlayer(clickedCosmetic);
                    playUiClick(1.1f);
                } else {
                    // Cosmetic is not owned - show purchase UI instead of instant purchase
                    int cost = 200;
                    if (PlayerData.getInstance().canAfford(cost)) {
                        // Show purchase confirmation screen
                        class_310.method_1551().method_1507(new PurchaseConfirmationScreen(this, clickedCosmetic.getName(), clickedCosmetic.getId(), cost, clickedCosmetic));
                    } else {
                        // Show not enough fingernails screen
                        class_310.method_1551().method_1507(new NotEnoughFingernailsScreen(clickedCosmetic));
                    }
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (previewDragging && button == 0) {
            int newX = (int)mouseX, newY = (int)mouseY;
            float dx = newX - lastDragX;
            float dy = newY - lastDragY;
            lastDragX = newX;
            lastDragY = newY;
            // Update yaw and pitch
            float sensX = 0.5f;
            float sensY = 0.5f;
            previewYaw -= dx * sensX;
            // The velocity is overwritten with the latest drag delta on every move. On release,
            // the spin carries on from the last movement, not from an average.
            yawVelocity = -dx * sensX; // Set velocity for inertia
            // Pitch is clamped to ±45 degrees so the model cannot be flipped over. Yaw is
            // unbounded and may grow without limit.
            previewPitch = class_3532.method_15363(previewPitch + dy * sensY, -MAX_PITCH_DEGREES, MAX_PITCH_DEGREES);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && previewDragging) {
            previewDragging = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling over the preview always zooms and never reaches the grid. Each wheel step
        // changes zoom by 0.1 within 0.5 to 2.0.
        if (isPointInPreview(mouseX, mouseY)) {
            previewZoom = class_3532.method_15363(previewZoom + (float)scrollY * 0.1f, 0.5f, 2.0f);
            return true;
        }
        // Delegate scroll to the grid if the list is being hovered.
        if (gridList.method_25401(mouseX, mouseY, scrollX, scrollY)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    /** Helper: is mouse over the preview rectangle area? */
    private boolean isPointInPreview(double mx, double my) {
        // This must match the preview bounds computed in the render method. The preview is a
        // square centred at half of (screen width − panel width), with sides equal to the panel
        // height minus 10px top and bottom, cut off where the panel starts. For example, on an
        // 800×450 screen the panel is 400×400 from x 380. That gives top 40, bottom 420 and
        // radius 190, so x spans 10 to 379.
        int topY = guiTop;
        int bottomY = guiTop + panelHeight;
        int paddingV = 10;
        int top = topY + paddingV;
        int bottom = bottomY - paddingV;
        int size = bottom - top;
        int radius = size / 2;
        int centerX = (this.field_22789 - panelWidth) / 2;
        int areaLeft = centerX - radius;
        int areaRight = Math.min(centerX + radius, guiLeft - 1);
        return mx >= areaLeft && mx <= areaRight && my >= top && my <= bottom;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Only active cosmetics are kept. Every tab, the search and the unlock popup work from
        // this list.
        allCosmetics = CosmeticApiManager.getInstance().loadAllCosmetics().stream()
            .filter(Cosmetic::isActive)
            .toList();
        // Panel dimensions - proportional to screen size
        panelWidth = this.field_22789 / 2;  // 50% of screen width
        panelHeight = this.field_22790 - 50;  // Leave room above and below the panel
        // guiLeft is derived from panelWidth, so panelWidth must be set first. The panel right
        // edge ends 20px from the screen edge, before the extra RIGHT_PADDING drawn by render.
        guiLeft = this.field_22789 - panelWidth - 20;  // 20px from right edge
        guiTop = 30;

        // Layout constants
        int tabSize = 24;
        int padding = 4;
        int panelTop = guiTop;
        int bottomY = panelTop + panelHeight;

        // Add tab buttons above the panel top-left, with a small gap between them
        int tabY = panelTop - tabSize;
        // All tab
        method_37063(new TabButton(guiLeft, tabY, null,
            btn -> { selectedTab = null; refreshList(); }, ALL_ICON));
        // Category tabs                        
        CosmeticType[] types = CosmeticType.values();
        for (int i = 0; i < types.length; i++) {
            CosmeticType type = types[i];
            if (type.getShowTab()) {
                // Tab slot 0 belongs to the All tab. Category tabs use their enum index + 1, so a
                // type with getShowTab() false leaves an empty 28px gap instead of shifting later
                // tabs.
                int x = this.guiLeft + (i + 1) * (tabSize + padding);
                method_37063(new TabButton(x, tabY, type,
                    btn -> { selectedTab = type; refreshList(); }, type.getIconLocation()));
            }
        }

        // Account for scrollbar space before sizing content
        int contentX = this.guiLeft + 11; // small padding inside panel
        int scrollbarSpace = 8; // must match list scrollbar space

        // Search bar within element background
        int searchY = panelTop + tabSize / 2 + padding;
        int searchWidth = (panelWidth - 16) / 2;
        searchField = new ColoredEditBox(this.field_22793,
            contentX, searchY, searchWidth, 12,
            class_2561.method_43470("Search"),
            ELEMENT_BG, 0xFF373737, 0xFFFFFFFF);
        // refreshList tolerates a null gridList. That lets the responder fire before the list is
        // created further down.
        searchField.method_1863(s -> refreshList());
        searchField.method_1852("");
        method_25429(searchField);

        // List area within element background, below search bar
        int listTop = searchY + 12 + padding;
        int listBottom = bottomY - 10; // Add 10px padding from bottom
        int totalW = panelWidth - 16 - scrollbarSpace;
        int cols = 3;
        int cellW = (totalW - (cols - 1) * padding) / cols;
        // Calculate item height based on max image height, not width
        float maxRatio = 1.2993827f;
        int maxImageHeight = (int) (cellW * maxRatio);
        int entryHeight = maxImageHeight + padding * 2;
        // Subtract any list margins for bottom padding
        int listHeight = listBottom - listTop - 2; 
        // Unregister the list the responder built when the search text was set above
        method_37066(gridList);
        gridList = new GridList(class_310.method_1551(), totalW, listHeight, listTop, entryHeight);
        gridList.method_46421(contentX);
        gridList.method_46419(listTop);
        // Register the list as a child element
        method_25429(gridList);

        refreshList();
        // Only the first cosmetic that is both daily and free opens a popup. The flag is set only
        // when one is found, so later inits keep checking until such a cosmetic exists.
        if(!shownUnlockPopup){
            // Check for daily free cosmetics to show unlock popup (only once per session)        
            for(int i = 0; i < allCosmetics.size(); i++) {
                Cosmetic cosmetic = allCosmetics.get(i);
                if (cosmetic.getIsDaily() && cosmetic.getIsFree()) {
                    class_310.method_1551().method_1507(new UnlockPopupScreen(cosmetic));
                    shownUnlockPopup = true;
                    break; // Only show one unlock popup at a time
                }
            }
        }
    }

    /**
     * Rebuilds the grid from scratch on every tab change or search edit. The old list is removed
     * as a child first, so only one list ever receives input.
     */
    private void refreshList() {
        if(gridList != null) {
            method_37066(gridList); // Remove the old list if it exists
        }
        // Lowercasing with Locale.ROOT keeps matching independent of the system language. An empty
        // search matches everything, because contains("") is always true.
        String filter = searchField.method_1882().toLowerCase(Locale.ROOT);
        List<Cosmetic> list;
        if (selectedTab == CosmeticType.PLAYER_OWNED) {
            // Show only cosmetics owned by the player
            list = allCosmetics.stream()
                    .filter(Cosmetic::getOwned)
                    .filter(c -> c.getName().toLowerCase(Locale.ROOT).contains(filter))
                    .sorted(Comparator.comparing(Cosmetic::getIdAsInt).reversed())
                    .collect(Collectors.toList());
        } else if (selectedTab == CosmeticType.SHOP) {
            // Show only shoppable cosmetics as the shop
            list = allCosmetics.stream()
                    .filter(Cosmetic::getIsDaily)
                    .filter(cosmetic -> !cosmetic.getOwned())
                    .filter(c -> c.getName().toLowerCase(Locale.ROOT).contains(filter))
                    .sorted(Comparator.comparing(Cosmetic::getIdAsInt).reversed())
                    .collect(Collectors.toList());
        } else if (selectedTab == null) {
            // "All" tab: show shoppable and unlocked
            list = allCosmetics.stream()
                    .filter(c -> c.getIsDaily() || c.getOwned())
                    .filter(c -> c.getName().toLowerCase(Locale.ROOT).contains(filter))
                    .sorted(Comparator.comparing(Cosmetic::getIdAsInt).reversed())
                    .collect(Collectors.toList());
        } else {
            // Other tabs: filter by type and show shoppable or unlocked
            list = allCosmetics.stream()
                    .filter(c -> c.getType().equals(selectedTab))
                    .filter(c -> c.getOwned() || c.getIsDaily())
                    .filter(c -> c.getName().toLowerCase(Locale.ROOT).contains(filter))
                    .sorted(Comparator.comparing(Cosmetic::getIdAsInt).reversed())
                    .collect(Collectors.toList());
        }
        filteredCosmetics = list;
        // Recalculate layout for new list
        int cols = 3;
        int tabSize = 24;
        int padding = 4;
        int searchY = this.guiTop + tabSize / 2 + padding;
        int searchHeight = 20;
        int listTop = searchY + searchHeight + padding;
        int panelTop = this.guiTop;
        // Account for scrollbar space before sizing content
        int scrollbarSpace = 8;
        int totalW = this.panelWidth - 16 - scrollbarSpace;
        int cellW = (totalW - (cols - 1) * padding) / cols;
        int bottomY = panelTop + this.panelHeight;
        int listBottom = bottomY - 10; // Add 10px padding from bottom
        float maxRatio = 1.2993827f;
        int maxImageHeight = (int) (cellW * maxRatio);
        int entryHeight = maxImageHeight + padding * 2;
        // Subtract any list margins for bottom padding
        int listHeight = listBottom - listTop - 2;
        gridList = new GridList(class_310.method_1551(), totalW, listHeight, listTop, entryHeight);
        gridList.method_46421(this.guiLeft + padding * 2);
        gridList.method_46419(listTop);
        method_25429(gridList);

        for (int i = 0; i < list.size(); i += cols) {
            // Each Entry keeps a subList view of list, which is also filteredCosmetics. That list
            // must not be structurally changed while the entries exist. For example, 7 items form
            // rows [0,3), [3,6) and [6,7).
            List<Cosmetic> rowItems = list.subList(i, Math.min(i + cols, list.size()));
            gridList.method_25396().add(gridList.new Entry(rowItems));
        }
        // Reset scroll to top when refreshing list
        gridList.method_44382(0);
    }


    @Override
    public void method_25394(@NotNull class_332 gc, int mouseX, int mouseY, float partialTicks) {
        // Render vanilla widgets
        super.method_25394(gc, mouseX, mouseY, partialTicks);

        // Render panel background with outer shadow (book-like)
        int borderColor = 0xFF373737;

        // Outer shadow/border
        gc.method_25294(guiLeft -1, guiTop - 1, guiLeft + panelWidth + 1+RIGHT_PADDING, guiTop + panelHeight + 1, 0xFF000000);

        // Main panel border
        gc.method_25294(guiLeft, guiTop, guiLeft + panelWidth+RIGHT_PADDING, guiTop + panelHeight, borderColor);
        // Inner fill
        gc.method_25294(guiLeft + 2, guiTop + 2, guiLeft + panelWidth - 2+RIGHT_PADDING, guiTop + panelHeight - 2, PANEL_BG);

        // Add beveled border edges for extra depth (top & left lighter)
        gc.method_25294(guiLeft, guiTop, guiLeft + panelWidth + 2+8, guiTop + 2, 0xFFFFFFFF); // top highlight
        gc.method_25294(guiLeft, guiTop + 2, guiLeft + 2, guiTop + panelHeight - 2, 0xFFFFFFFF); // left highlight

        // Single border around the cosmetic list
        int listBorderX0 = gridList.method_46426() -1;
        int listBorderY0 = gridList.method_46427() -1;
        int listBorderX1 = gridList.method_46426() + gridList.method_25368() + 1;
        int listBorderY1 = gridList.method_46427() + gridList.method_25364() + 1;
        gc.method_25294(listBorderX0, listBorderY0, listBorderX1, listBorderY1, PANEL_BG);
        // The list and search field are drawn explicitly after the panel fill, so the fill cannot
        // paint over them. Each frame's list sets the hovered cosmetic afresh, so a cell that is no
        // longer drawn (another tab, a search, scrolled away) leaves no tooltip behind.
        clearHoveredCosmetic();
        gridList.method_25394(gc, mouseX, mouseY, partialTicks);
        searchField.method_25394(gc, mouseX, mouseY, partialTicks);

        // Calculate the right edge of the grid for positioning
        int scrollbarSpace = 8;
        int totalW = panelWidth - 16 - scrollbarSpace; 
        int cols = 3;
        int spacing = 8;
        int cellW = (totalW - (cols - 1) * spacing) / cols;
        int rightMostColumnX = guiLeft + 8 + (cols - 1) * (cellW + spacing);
        int rightMostColumnRight = rightMostColumnX + cellW;

        // Render fingernail icon and number
        int fingernails = PlayerData.getInstance().getCurrentPlayerFingernails();
        String fingernailsText = String.valueOf(fingernails);
        int fingernailIconSize = 8;
        int fingernailTextWidth = field_22793.method_1727(fingernailsText);
        int totalFingernailWidth = fingernailIconSize + 7 + fingernailTextWidth;
        int fingernailX = rightMostColumnRight - totalFingernailWidth;
        int fingernailY = guiTop + 12 + 2; // Near the top of the panel
        int fingernailTextX = fingernailX + fingernailIconSize + 7;

        // Render fingernail icon (50% larger)
        gc.method_51448().method_22903();
        gc.method_51448().method_46416(fingernailX, fingernailY, 0);
        gc.method_51448().method_22905(1.5f, 1.5f, 1.0f);
        // The 8×8 icon is drawn at 1.5× scale, so it shows as 12×12 pixels from fingernailX,
        // fingernailY.
        gc.method_25290(class_1921::method_62277, FINGERNAIL_ICON, 0, 0, 0, 0, fingernailIconSize, fingernailIconSize, 8, 8);
        gc.method_51448().method_22909();

        // Render fingernail number never gray, always white
        gc.method_51433(field_22793, fingernailsText, fingernailTextX, fingernailY + 3, 0xFFFFFF, false);
        
        // Check if mouse is hovering over fingernail icon or text and show tooltip
        int padding = 3;
        int clickX = fingernailX - padding;
        int clickY = fingernailY - padding;
        int clickWidth = totalFingernailWidth + (padding * 2);
        int clickHeight = Math.max(fingernailIconSize, field_22793.field_2000) + (padding * 2);
        boolean isHoveringFingernail = mouseX >= clickX && mouseX <= clickX + clickWidth && 
                                     mouseY >= clickY && mouseY <= clickY + clickHeight;
        
        if (isHoveringFingernail) {
            gc.method_51438(field_22793, class_2561.method_43470("Buy more fingernails"), 
                                     mouseX, mouseY);
        }
        
        // Render tooltip outside list bounds if hovering over a cosmetic
        if (hoveredCosmetic != null) {
            renderTooltipOutsideList(gc, mouseX, mouseY);
        }

        if (class_310.method_1551().field_1724 != null) {
            class_1309 player = class_310.method_1551().field_1724;

            // preview square bounds
            int topY = guiTop, bottomY = guiTop + panelHeight;
            int paddingV = 10, halfWidth = (field_22789 - panelWidth) / 2;
            int top = topY + paddingV, bottom = bottomY - paddingV;
            int size = bottom - top, radius = size / 2;
            int centerX = halfWidth, left = centerX - radius, right = centerX + radius;

            // base scale & height offset
            int baseScale = size * 2 / 3;
            int scale = (int)(baseScale * 0.5f * previewZoom);
            float heightOffset = player.method_17682() * 0.3f;
            float centerPreviewX = (left + right) / 2f;
            float centerPreviewY = (top + bottom) / 2f;

            // save entity orientation
            float oldYaw        = player.method_36454();
            float oldPrevYaw    = player.field_5982;
            float oldBodyYaw    = player.field_6283;
            float oldPrevBody   = player.field_6220;
            float oldHeadYaw    = player.field_6241;
            float oldPrevHead   = player.field_6259;
            float oldPitch      = player.method_36455();
            float oldPrevPitch  = player.field_6004;

            try {
                Quaternionf quaternion = new Quaternionf()
                    .rotateY((float)Math.toRadians(previewYaw))
                    .rotateX((float)Math.toRadians(previewPitch + 180));
                // Translation: too low = only head visible, too high = out of screen
                Vector3f translation = new Vector3f(0, player.method_17682() / 2f + heightOffset * player.method_55693(), 0);

                // zero out entity orientation so it doesn't spin
                player.method_36456(0);
                player.field_5982      = 0;
                player.field_6283      = 0;
                player.field_6220      = 0;
                player.field_6241      = 0;
                player.field_6259      = 0;
                player.method_36457(0);
                player.field_6004      = 0;

                // draw the model
                gc.method_51448().method_22903();
                // The z offset of 1200 lifts the model above the panel and list, which were drawn
                // at lower depth.
                gc.method_51448().method_46416(0, 0, 1200f);
                class_490.method_48472(
                    gc,
                    centerPreviewX, centerPreviewY,
                    scale,
                    translation,
                    quaternion,
                    null,
                    player
                );
                gc.method_51448().method_22909();
            }
            finally {
                // restore all entity orientation fields
                player.method_36456(oldYaw);
                player.field_5982      = oldPrevYaw;
                player.field_6283      = oldBodyYaw;
                player.field_6220      = oldPrevBody;
                player.field_6241      = oldHeadYaw;
                player.field_6259      = oldPrevHead;
                player.method_36457(oldPitch);
                player.field_6004      = oldPrevPitch;
            }
        }

    }

    private void renderTooltipOutsideList(class_332 gc, int mouseX, int mouseY) {
        if (hoveredCosmetic == null) return;
        
        String tooltipText = "Buy for 200   ";
        
        // Render tooltip box
        gc.method_51448().method_22903();
        // The tooltip text sits at depth 1000. The icon below uses 10000 so it stays above the
        // tooltip box.
        gc.method_51448().method_46416(mouseX, mouseY, 1000);
        gc.method_51448().method_22905(tooltipScale, tooltipScale, 1.0f);
        // Render the text
        gc.method_51438(class_310.method_1551().field_1772, 
            class_2561.method_43470(tooltipText), 
            0, 0);
            
        gc.method_51448().method_22909();

        // Render cost icon after the tooltip text
        class_327 font = class_310.method_1551().field_1772;
        int textWidth = font.method_1727(tooltipText);
        // Place cost icon just after the text, accounting for scale
        int iconSize = 8;
        int iconPadding = 2;
        // The icon x follows the scaled text width. With scale 1.44 and a text width of 80, the
        // icon starts (80 + 2) × 1.44 ≈ 118px right of the mouse.
        int iconX = mouseX + (int) ((textWidth + iconPadding) * tooltipScale);

        gc.method_51448().method_22903();
        gc.method_51448().method_46416(iconX, mouseY, 10000); // ensure on top
        gc.method_51448().method_22905(tooltipScale * 1.5f, tooltipScale * 1.5f, 1.0f);
        gc.method_51448().method_22904(0, -iconSize * 1.25, 0); // Move the icon up
        gc.method_25290(class_1921::method_62277, FINGERNAIL_ICON, 0, 0, 0, 0, iconSize, iconSize, 8, 8);
        gc.method_51448().method_22909();
    }

    public void setHoveredCosmetic(Cosmetic cosmetic, int x, int y, float scale) {
        this.hoveredCosmetic = cosmetic;
        this.tooltipX = x;
        this.tooltipY = y;
        this.tooltipScale = scale;
    }

    public void clearHoveredCosmetic() {
        this.hoveredCosmetic = null;
    }

    public float getTooltipScale() {
        return this.tooltipScale;
    }

    @Override
    public void method_25419() {
        // This clears the current screen entirely instead of returning to any earlier screen.
        class_310.method_1551().method_1507(null);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * A grid list whose entries are rows of up to three cosmetics. The item height is one row of
     * cells.
     */
    private class GridList extends class_350<GridList.Entry> {
        private static final int ITEM_SPACING = 8;
        private static final int THUMB_MIN_HEIGHT = 10;

        public GridList(class_310 mc, int w, int h, int top, int itemHeight) {
            super(mc, w, h, top, itemHeight);
        }
        /** Access the protected item height */
        public int getItemHeight() {
            return this.field_22741;
        }
        @Override
        public int method_25322(){
            return this.field_22758;
        }
        @Override
            protected void method_57715(@NotNull class_332 gc) {}
        @Override
            protected void method_57713(@NotNull class_332 gc) {
                
        }
        @Override
        protected void method_47399(@NotNull class_6382 n) {
            this.method_37021(n);
        }


        @Override
        protected int method_65507() {
            // The scrollbar is placed 4px right of the list, and the drawing method adds another
            // 5px. The 8px scrollbarSpace reserved in the layout must cover this.
            return this.method_46426() + this.method_25368() + 4; // right of the list
        }

        /** Scrollbar track with a dark border and white right/bottom edges, plus the handle. */
        @Override
        protected void method_44396(class_332 gc) {
                int barX = method_65507();

                int barW = 6;
                int y0 = method_46427() + 4;
                int y1 = method_55443();
                int barH = this.field_22759;

                double contentHeight = method_44395();
                double scrollAmount = method_44387();

                final int SCROLLBAR_RIGHT_PADDING = 5;
                // Draw background/track
                gc.method_25294(barX + SCROLLBAR_RIGHT_PADDING, y0, barX + barW + SCROLLBAR_RIGHT_PADDING, y1, 0xFF373737);
                gc.method_25294(barX + 1 + SCROLLBAR_RIGHT_PADDING, y0 + 1, barX + barW - 1 + SCROLLBAR_RIGHT_PADDING, y1 - 1, ELEMENT_BG);
                gc.method_25294(barX + barW - 1 + SCROLLBAR_RIGHT_PADDING, y0, barX + barW + SCROLLBAR_RIGHT_PADDING, y1, 0xFFFFFFFF);
                gc.method_25294(barX + SCROLLBAR_RIGHT_PADDING, y1 - 1, barX + barW + SCROLLBAR_RIGHT_PADDING, y1, 0xFFFFFFFF);

                // The handle is drawn only when content overflows. This also keeps the progress
                // division away from zero or a negative range.
                if (contentHeight > barH) {
                    // The handle length is proportional to the visible fraction, with at least
                    // 10px. For example, a bar of 300 over content of 900 gives a handle of 100.
                    // At a scroll of 300 the progress is 0.5, so the handle starts 100px below y0.
                    int handleH = (int)(barH * (barH / contentHeight));
                    handleH = Math.max(handleH, THUMB_MIN_HEIGHT);
                    float progress = (float)(scrollAmount / (contentHeight - barH));
                    int handleY = y0 + (int)((barH - handleH) * progress);

                    // Draw handle
                    gc.method_25294(barX + 1 + SCROLLBAR_RIGHT_PADDING, handleY + 1, barX + barW - 1 + SCROLLBAR_RIGHT_PADDING, handleY + handleH - 1 - 4, 0xFFBBBBBB);
                }
            }




        @Override
        public boolean method_25401(double mx, double my, double scrollX, double scrollY) {
            if (mx >= method_46426() && mx <= method_46426() + method_25368() && my >= method_46427() && my <= method_46427() + method_25364()) {
                // A positive scrollY, wheel up, lowers the scroll amount and moves toward the top.
                // This applies only while the pointer is inside the list bounds.
                method_44382(method_44387() - scrollY * method_44393());
                return true;
            }
            return super.method_25401(mx, my, scrollX, scrollY);
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }
        public class Entry extends class_350.class_351<Entry> {
            private final List<Cosmetic> cosmetics;
            public Entry(List<Cosmetic> cosmetics) {
                this.cosmetics = cosmetics;
            }

            @Override
            public void method_25343(@NotNull class_332 gc, int index,
                                      int top, int left, int width, int itemHeight,
                                      int mouseX, int mouseY,
                                      boolean hovered, float pt) {
                class_327 font = class_310.method_1551().field_1772;
                int cols = 3;
                int pad = 8; // distance between cosmetic items in GUI
                // The 8px gap here must match the spacing used by the click hit test, or clicks
                // land on the wrong cell.
                int cellWWithPadding = (width - (cols - 1) * pad) / cols;

                // Image height derived from the cell width
                float aspectRatio = 1.2993827f;
                int imageH = (int) (cellWWithPadding * aspectRatio);

                for (int i = 0; i < cosmetics.size(); i++) {
                    Cosmetic cosmetic = cosmetics.get(i);
                    int OWNERSHIP_COLOR = 0xFF8B8B8B; // Light gray for ownership
                    int x = left + i * (cellWWithPadding + pad); // Use background cell width for layout
                    int y = top;
                    
                    // Borders are 2px when the option value read here is 1 or 2, and 1px for 0 or
                    // for 3 and above.
                    int borderWidth = GridList.this.field_22740 != null
                            && GridList.this.field_22740.field_1690.method_42474().method_41753() < 3
                            && GridList.this.field_22740.field_1690.method_42474().method_41753() != 0 ? 2 : 1;
                    // Draw cosmetic background
                    gc.method_25294(x, y, x + cellWWithPadding, y + imageH, 0xFF373737);
                    gc.method_25294(x + borderWidth, y + borderWidth, x + cellWWithPadding - borderWidth, y + imageH - borderWidth, OWNERSHIP_COLOR);
                    // Draw white lines at bottom and right for separation
                    gc.method_51737(x, y + imageH - borderWidth, x + cellWWithPadding, y + imageH, 999, 0xFFFFFFFF); // bottom
                    gc.method_25294(x + cellWWithPadding - borderWidth, y, x + cellWWithPadding, y + imageH, 0xFFFFFFFF); // right

                    // Render the cosmetic preview in the cell
                    if (class_310.method_1551().field_1724 != null) {
                        // The scissor set inside is released at the end of this block. Anything
                        // drawn for this cell after the scissor is released is not clipped to it.
                        CosmeticRenderContext.withCosmetic(cosmetic, () -> {
                            class_310 mc = class_310.method_1551();
                            class_746 player = mc.field_1724;
                            // Account for border line thickness
                            int availableX = x + borderWidth;
                            int availableY = y + borderWidth;
                            int availableW = cellWWithPadding - (borderWidth * 2);
                            int availableH = imageH - (borderWidth * 2);
                            // Very narrow cells can leave no room inside the border. Drawing is
                            // skipped then, so the scissor is never set with an empty or inverted
                            // box.
                            if (availableH <= 0 || availableW <= 0) {
                                return; // Skip rendering if no space left
                            }
                            // Scissor to the actual available rendering area
                            gc.method_44379(availableX, availableY, availableX + availableW, availableY + availableH);
                            // Compute center of the available rendering area
                            float centerX = (availableX + availableX + availableW) / 2f;
                            float centerY = (availableY + availableY + availableH) / 2f;
                            if (cosmetic.getType() == CosmeticType.DISGUISE) {
                                // SPECIAL MORPH PATH
                                class_4597.class_4598 buffer = mc.method_22940().method_23000();
                                class_4587 poseStack = new class_4587();
                                poseStack.method_22903();
                                try {
                                    float maxTextHeight = Math.min(45f, availableH * 0.4F);
                                    float scaleLocal = 0.42f * cellWWithPadding;
                                    float modelHeight = scaleLocal * 0.5f;
                                    float fixedShift = 0.05f * modelHeight;
                                    float feetY = availableY + availableH - fixedShift;
                                    poseStack.method_46416(centerX, feetY, 150f);
                                    poseStack.method_22905(scaleLocal, scaleLocal, scaleLocal);
                                    // Turn by 25 degrees and flip the model upright
                                    poseStack.method_22907(class_7833.field_40715.rotationDegrees(25f));
                                    poseStack.method_22907(class_7833.field_40714.rotationDegrees(180f));
                                    String key = cosmetic.getId() + ":" + player.method_5667().toString();
                                    // The animatables sit in a static map keyed by cosmetic id and
                                    // player UUID. Their animation state survives list rebuilds
                                    // and reopening the screen, and entries are never removed.
                                    MorphAnimatable animatable = GUI_MORPH_ANIMATABLES.computeIfAbsent(key, k -> new MorphAnimatable(player.method_5667().toString()));
                                    // The renderer is shared by every cell. The animatable must be
                                    // set right before each render call, or another cell's state
                                    // would be drawn.
                                    MORPH_GUI_RENDERER.setCurrentAnimatable(animatable);
                                    GeoRenderState state = new GeoRenderState.Impl();
                                    class_2960 tex = MORPH_GUI_RENDERER.getTextureLocation(state);
                                    // If usePlayerSkin is true, use player's skin texture
                                    if (cosmetic.getUsePlayerSkin()) {
                                        class_746 currentPlayer = class_310.method_1551().field_1724;
                                        tex = currentPlayer.method_52814().comp_1626();
                                    }
                                    if (tex != null) {
                                        class_1921 renderType = class_1921.method_23580(tex);
                                        class_4588 vertexConsumer = buffer.getBuffer(renderType);
                                        MORPH_GUI_RENDERER.render(poseStack, animatable, null, buffer, renderType, vertexConsumer, 15728880, player.field_6012 + pt);
                                        // The buffer is flushed immediately so the geometry is
                                        // drawn while this cell's scissor is still active.
                                        buffer.method_22993();
                                    }
                                    if (cosmetic.getAssociatedLayer() != null) {
                                        Cosmetic associatedCosmetic = CosmeticApiManager.getInstance().getCosmeticById(cosmetic.getAssociatedLayer());
                                        // The associated layer is drawn only if it is also a
                                        // disguise. It uses the same pose, so both models overlap
                                        // exactly.
                                        if (associatedCosmetic != null && associatedCosmetic.getType() == CosmeticType.DISGUISE) {
                                            CosmeticRenderContext.withCosmetic(associatedCosmetic, () -> {
                                                class_4587 associatedPoseStack = new class_4587();
                                                associatedPoseStack.method_22903();
                                                try {
                                                    // Use same position and scale as the main cosmetic
                                                    associatedPoseStack.method_46416(centerX, feetY, 150f);
                                                    associatedPoseStack.method_22905(scaleLocal, scaleLocal, scaleLocal);
                                                    // Same rotation as the main cosmetic
                                                    associatedPoseStack.method_22907(class_7833.field_40715.rotationDegrees(25f));
                                                    associatedPoseStack.method_22907(class_7833.field_40714.rotationDegrees(180f));
                                                    // The ":associated" suffix keeps this animatable
                                                    // apart from the one used when the same cosmetic
                                                    // shows in its own cell.
                                                    String associatedKey = associatedCosmetic.getId() + ":" + player.method_5667().toString() + ":associated";
                                                    MorphAnimatable associatedAnimatable = GUI_MORPH_ANIMATABLES.computeIfAbsent(associatedKey, k -> new MorphAnimatable(player.method_5667().toString()));
                                                    MORPH_GUI_RENDERER.setCurrentAnimatable(associatedAnimatable);
                                                    GeoRenderState associatedState = new GeoRenderState.Impl();
                                                    class_2960 associatedTex = MORPH_GUI_RENDERER.getTextureLocation(associatedState);
                                                    // If usePlayerSkin is true, use player's skin texture
                                                    if (associatedCosmetic.getUsePlayerSkin()) {
                                                        class_746 currentPlayer = class_310.method_1551().field_1724;
                                                        associatedTex = currentPlayer.method_52814().comp_1626();
                                                    }
                                                    if (associatedTex != null) {
                                                        class_1921 associatedRenderType = class_1921.method_23580(associatedTex);
                                                        class_4588 associatedVertexConsumer = buffer.getBuffer(associatedRenderType);
                                                        MORPH_GUI_RENDERER.render(associatedPoseStack, associatedAnimatable, null, buffer, associatedRenderType, associatedVertexConsumer, 15728880, player.field_6012 + pt);
                                                        buffer.method_22993();
                                                    }
                                                } finally {
                                                    associatedPoseStack.method_22909();
                                                }
                                            });
                                        }
                                    }
                                } finally {
                                    poseStack.method_22909();
                                }
                            } else {
                                // NORMAL ENTITY RENDER PATH
                                // Save original rotation values
                                float oldYaw = player.method_36454();
                                float oldPrevYaw = player.field_5982;
                                float oldBodyYaw = player.field_6283;
                                float oldPrevBody = player.field_6220;
                                float oldHeadYaw = player.field_6241;
                                float oldPrevHead = player.field_6259;
                                float oldPitch = player.method_36455();
                                float oldPrevPitch = player.field_6004;
                                // Set static values
                                float staticYaw = 25f;
                                float staticPitch = 0f;
                                try {
                                    // Set all rotation values to the static yaw
                                    player.method_36456(staticYaw);
                                    player.field_5982 = staticYaw;
                                    player.field_6283 = staticYaw;
                                    player.field_6220 = staticYaw;
                                    player.field_6241 = staticYaw;
                                    player.field_6259 = staticYaw;
                                    player.method_36457(staticPitch);
                                    player.field_6004 = staticPitch;
                                    // Adjust translation: centerY for vertical center, +0.5f for offset
                                    float heightOffset = 0.4f * player.method_17682() + 0.5f;
                                    float centerY2 = centerY - 10f;
                                    Quaternionf quaternion = new Quaternionf().rotateX((float)Math.toRadians(180f));
                                    // The divisor depends on the same option value as borderWidth:
                                    // 2 divides by 1.8, 1 by 2.5, and anything else by 1.33. A
                                    // smaller divisor yields a larger scale.
                                    float adjustedDivisor = player.method_55693()/1.33f;
                                    if (GridList.this.field_22740 != null && GridList.this.field_22740.field_1690.method_42474().method_41753() == 2) {
                                        adjustedDivisor = player.method_55693() / 1.8f;
                                    }
                                    else if(GridList.this.field_22740.field_1690.method_42474().method_41753() == 1){
                                        adjustedDivisor = player.method_55693() / 2.5f;
                                    }

                                    // Translation for the player model
                                    Vector3f translation = new Vector3f(0, player.method_17682() / 2f + heightOffset * adjustedDivisor, 0);

                                    // Instead of using a fixed scale, use the available height
                                    float desiredPlayerHeight = Math.min(45f, availableH * 0.4F); // 40% of available height, max 45px
                                    float adjustedScale = desiredPlayerHeight / adjustedDivisor; // Scale based on desired height
                                    class_490.method_48472(gc, centerX, centerY2, adjustedScale, translation, quaternion, null, player);
                                } finally {
                                    // Restore original rotation values
                                    player.method_36456(oldYaw);
                                    player.field_5982 = oldPrevYaw;
                                    player.field_6283 = oldBodyYaw;
                                    player.field_6220 = oldPrevBody;
                                    player.field_6241 = oldHeadYaw;
                                    player.field_6259 = oldPrevHead;
                                    player.method_36457(oldPitch);
                                    player.field_6004 = oldPrevPitch;
                                }
                            }
                            gc.method_44380();
                        });
                    }

                    String text = cosmetic.getName();
                    int textWidth = font.method_1727(text);
                    int maxWidth = cellWWithPadding - 8;
                    // The text scale follows the cell width. A 120px cell gives a scale of 1.44.
                    float scale = cellWWithPadding * 0.012f; // Dynamic scaling based on background cell width
                    gc.method_51448().method_22903();
                    float textYOffset = imageH * 0.108f;
                    gc.method_51448().method_46416(x + cellWWithPadding / 2f, y + textYOffset, 1000f);
                    gc.method_51448().method_22905(scale, scale, 1.0f);
                    gc.method_51433(font, text, -textWidth / 2, 0, 0xFFFFFF, false);
                    gc.method_51448().method_22909();
                    if (class_310.method_1551().field_1724 != null) {
                        boolean isEnabled = CosmeticData.isCurrentPlayerCosmeticEnabled(cosmetic.getId());
                        if (isEnabled) {
                            // Top border
                            gc.method_25294(x, y, x + cellWWithPadding, y + borderWidth, 0xFFFFFFFF);
                            // Bottom border
                            gc.method_25294(x, y + imageH - borderWidth, x + cellWWithPadding, y + imageH, 0xFFFFFFFF);
                            // Left border
                            gc.method_25294(x, y, x + borderWidth, y + imageH, 0xFFFFFFFF);
                            // Right border
                            gc.method_25294(x + cellWWithPadding - borderWidth, y, x + cellWWithPadding, y + imageH, 0xFFFFFFFF);
                        }
                    }
                    boolean isHovering = mouseX >= x + borderWidth && mouseX <= x + cellWWithPadding - borderWidth &&
                                      mouseY >= y + borderWidth && mouseY <= y + imageH - borderWidth;
                    
                    // Only unowned cells store the tooltip. The clear below runs only if this same
                    // cosmetic is the stored one, so one cell leaving hover never clears another
                    // cell's tooltip.
                    if (isHovering && !cosmetic.getOwned()) {
                        // Store tooltip info for rendering outside the list
                        CosmeticSelectionScreen.this.setHoveredCosmetic(cosmetic, mouseX, mouseY, scale);
                        
                        // Add light overlay when hovering over non-claimed cosmetics
                        gc.method_25294(x + borderWidth, y + borderWidth, x + cellWWithPadding - borderWidth, y + imageH - borderWidth, 0x33FFFFFF);
                    } else {
                        // Clear function if not hovering
                        if (CosmeticSelectionScreen.this.hoveredCosmetic == cosmetic) {
                            CosmeticSelectionScreen.this.clearHoveredCosmetic();
                        }
                    }
                    
                    // The lock is hidden on the shop tab, where every listed cosmetic is unowned.
                    // It switches to the unlock icon while hovered.
                    if (!cosmetic.getOwned() && selectedTab != CosmeticType.SHOP) {
                        int lockIconSize = 12;  // Original icon size
                        // For a 120px cell, lockScale is 0.9, so the 12px icon draws at about
                        // 10.8px.
                        float lockScale = 0.0075f * cellWWithPadding;  // Scale the lock icon with the cell width
                        // Place the lock icon below the cosmetic name
                        float lockIconX = x + cellWWithPadding / 2f - (lockIconSize * 0.5f * lockScale);
                        float lockIconY = y + textYOffset * 1.9f;
                        gc.method_51448().method_22903();
                        gc.method_51448().method_46416(lockIconX, lockIconY, 1000f); // Z-index high to ensure on top
                        gc.method_51448().method_22905(lockScale, lockScale, 1.0f);
                        // Render the correct 12x12 texture
                        gc.method_25290(class_1921::method_62277, isHovering ? UNLOCK_ICON : LOCK_ICON, 0, 0, 0, 0, 12, 12, 12, 12);
                        gc.method_51448().method_22909();
                    }
                }
            }
        }



    }

    public static class ColoredEditBox extends class_342 {
        private final int bgColor;
        private final int borderColor;
        private final int borderColorFocused;

        public ColoredEditBox(class_327 font, int x, int y, int width, int height, class_2561 msg, int bgColor, int borderColor, int borderColorFocused) {
            super(font, x, y, width, height, msg);
            this.bgColor = bgColor;
            this.borderColor = borderColor;
            this.borderColorFocused = borderColorFocused;
        }

        @Override
        public void method_48579(@NotNull class_332 gc, int mouseX, int mouseY, float partialTicks) {
            if (!this.field_22764) return;
            int x0 = this.method_46426();
            int y0 = this.method_46427();
            int x1 = x0 + this.field_22758;
            int y1 = y0 + this.field_22759;
            int border = this.method_25370() ? borderColorFocused : borderColor;
            gc.method_25294(x0 - 1, y0 - 1, x1 + 1, y1 + 1, border);
            gc.method_25294(x0, y0, x1, y1, bgColor);
            // Now draw the bottom and right borders again on top of the fill
            gc.method_25294(x0 - 1, y1, x1 + 1, y1 + 1, 0xFFFFFFFF); // Bottom border
            gc.method_25294(x1, y0 - 1, x1 + 1, y1 + 1, 0xFFFFFFFF); // Right border
            // Set bordered flag to false to prevent vanilla border/background
            boolean prev = this.method_1851();
            this.method_1858(false);
            super.method_48579(gc, mouseX, mouseY, partialTicks);
            this.method_1858(prev);
        }
    }

    public class TabButton extends class_4185 {
        private final CosmeticType type;
        private final class_2960 icon;

        public TabButton(int x, int y, CosmeticType type, class_4185.class_4241 onPress, class_2960 icon) {
            super(x, y, 24, 24,
                class_2561.method_43473(),
                onPress,
                b -> type == null
                    ? class_2561.method_43470("Daily Shop")
                    : type.getTooltip()
            );
            this.type = type;
            this.icon = icon;
        }

        @Override
        public void method_48579(class_332 gc, int mouseX, int mouseY, float partialTicks) {
            // The All tab has a null type and counts as active when selectedTab is null.
            boolean isActive = (this.type == CosmeticSelectionScreen.this.selectedTab);
            int tabBackgroundColor = isActive ? PANEL_BG : TAB_INACTIVE_BG;

            // Draw outer shadow using helper colors
            gc.method_25294(this.method_46426() - 1, this.method_46427() - 1,
                    this.method_46426() + this.field_22758 + 1, this.method_46427() + this.field_22759 + 1,
                    0xFF000000);
            // Draw main white border
            gc.method_25294(this.method_46426(), this.method_46427(),
                    this.method_46426() + this.field_22758, this.method_46427() + this.field_22759,
                    0xFFFFFFFF);
            // Draw right shadow border
            gc.method_25294(this.method_46426() + this.field_22758 - 1, this.method_46427() + 1,
                    this.method_46426() + this.field_22758, this.method_46427() + this.field_22759,
                    0xFF373737);
            // Draw main fill using tab-specific or panel color
            gc.method_25294(this.method_46426() + 1, this.method_46427() + 1,
                    this.method_46426() + this.field_22758 - 1, this.method_46427() + this.field_22759 - 1,
                    tabBackgroundColor);

            // Draw the tab icon centered in the tab
            int iconSize = 16; // Size of the icon in pixels
            // Texture dimensions - use actual texture size
            int textureWidth = 16;
            int textureHeight = 16;
            // UV coordinates for the texture (top-left corner of the icon)
            int u = 0;
            int v = 0;
            int iconX = this.method_46426() + (this.field_22758 - iconSize) / 2;
            int iconY = this.method_46427() + (this.field_22759 - iconSize) / 2;
            // If this is the player-owned tab, render the player face
            if (this.type == CosmeticType.PLAYER_OWNED) {
                class_746 player = class_310.method_1551().field_1724;
                // Each face pixel from the 64×64 skin is drawn as a 2×2 block, giving a 16×16
                // face. The base face comes from u 8 to 15 and the overlay from u 40 to 47, both
                // at v 8 to 15.
                class_2960 skinTexture = player.method_52814().comp_1626();
                // Shrink the face slightly around its center
                gc.method_51448().method_22903();
                float centerX = iconX + 8f;
                float centerY = iconY + 8f;
                // The translate, scale and translate-back steps shrink the face to 80% around its
                // centre instead of around the top-left corner.
                gc.method_51448().method_46416(centerX, centerY, 0);
                gc.method_51448().method_22905(0.8f, 0.8f, 1.0f);
                gc.method_51448().method_46416(-centerX, -centerY, 0);
                // Draw black border behind the face
                gc.method_25294(iconX - 1, iconY - 1, iconX + 16 + 1, iconY, 0xFF000000); // Top border
                gc.method_25294(iconX - 1, iconY + 16, iconX + 16 + 1, iconY + 16 + 1, 0xFF000000); // Bottom border
                gc.method_25294(iconX - 1, iconY, iconX - 1 + 1, iconY + 16, 0xFF000000); // Left border
                gc.method_25294(iconX + 16, iconY, iconX + 16 + 1, iconY + 16, 0xFF000000); // Right border
                // Render pixelated face and overlay
                for (int py = 0; py < 8; py++) {
                    for (int px = 0; px < 8; px++) {
                        for (int dx = 0; dx < 2; dx++) {
                            for (int dy = 0; dy < 2; dy++) {
                                gc.method_25290(class_1921::method_62277, skinTexture, iconX + px*2 + dx, iconY + py*2 + dy, 8 + px, 8 + py, 1, 1, 64, 64);
                            }
                        }
                    }
                }
                for (int py = 0; py < 8; py++) {
                    for (int px = 0; px < 8; px++) {
                        for (int dx = 0; dx < 2; dx++) {
                            for (int dy = 0; dy < 2; dy++) {
                                gc.method_25290(class_1921::method_62277, skinTexture, iconX + px*2 + dx, iconY + py*2 + dy, 40 + px, 8 + py, 1, 1, 64, 64);
                            }
                        }
                    }
                }
                gc.method_51448().method_22909();
            } else {
                // Draw the icon with proper texture dimensions
                gc.method_25290(class_1921::method_62277, icon, iconX, iconY, u, v, iconSize, iconSize, textureWidth, textureHeight);
            }
            // Draw tooltip on hover
            if (this.method_49606()) {
                class_2561 mesg = this.type == null ? class_2561.method_43470("All") : this.type.getTooltip();
                gc.method_51438(class_310.method_1551().field_1772, mesg, mouseX, mouseY);
            }
        }
    }
}
