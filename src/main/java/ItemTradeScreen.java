/*
 * Runs a trade screen in one of two layouts chosen by groupIndex: with a group index it is a shop
 * that lists the group's templates and their on-sale variants, and with NONE it is a grid over the
 * player's inventory for repairing and selling items. Both layouts share mode (list, item,
 * confirm) and a cursor whose meaning depends on mode, while savedCursor keeps the chosen variant
 * or slot across mode changes. handleInput moves cursor and mode from GameCanvas.lastKey and calls
 * setMode, which resets the cursor state for the mode being entered; paint then reads the same
 * fields to place panels and the pointer. Confirming in confirm mode runs buyItem or
 * performAction, both of which change GameMain.coins.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemTradeScreen {
    /**
     * Index into ItemData.groupItems, or NONE for the inventory layout; it is set only in the
     * constructor.
     */
    private int groupIndex;
    private static final int NONE = -1;

    private Image weaponIcon = null;

    /**
     * One of MODE_LIST, MODE_ITEM or MODE_CONFIRM, or NONE after stepping back from the list.
     * handleInput moves it by plus or minus one, so the order of the constants defines the
     * navigation.
     */
    private int mode;

    /**
     * Meaning depends on layout and mode: template row in the shop list, variant index in the shop
     * item mode, inventory slot in the grid, option row in the inventory action menu, and 0 or 1
     * in confirm.
     */
    private int cursor;
    private int selectedIndex;
    /**
     * savedCursor holds the chosen variant or inventory slot while cursor is reused for options or
     * confirm choices.
     */
    private int savedCursor;
    /**
     * Counts how far the shop's variant list has moved; paint turns it into the number of leading
     * on-sale variants to skip.
     */
    private int scrollOffset;
    /**
     * Number of on-sale variants of the selected template, counted by setMode and used when
     * selection wraps from the first variant to the last.
     */
    private int newItemCount;

    private static final int MODE_LIST = 0;
    private static final int MODE_ITEM = 1;
    private static final int MODE_CONFIRM = 2;

    /**
     * Grid size is computed by paint from the panel size, and the inventory navigation in
     * handleInput relies on the last painted values.
     */
    private int columns;
    private int rows;
    /**
     * Index of the first visible grid row.
     */
    private int rowOffset = 0;

    /**
     * Labels of the inventory action menu, rebuilt by paint in item mode; prepareConfirm and
     * performAction compare against these exact strings.
     */
    private String[] options;
    /**
     * confirmText is the prompt built by prepareConfirm; pendingAction is the label that
     * performAction receives once the prompt is accepted.
     */
    private String confirmText = null;
    private String pendingAction = null;

    private GameMain gameMain;
    /**
     * Vertical pixel offset of the shop description, advanced on each paint and reset to 0 on any
     * key in the shop layout.
     */
    int textScroll = 0;

    public ItemTradeScreen(GameMain gameMain, int groupIndex) {
        this.gameMain = gameMain;
        this.groupIndex = groupIndex;
        mode = MODE_LIST;
        cursor = 0;
        selectedIndex = 0;
        savedCursor = 0;
        // A group holding a single template skips the list and opens its variants directly;
        // selectedIndex is already 0, so setMode picks that template.
        if (groupIndex != NONE && ItemData.groupItems[groupIndex].length == 1) setMode(MODE_ITEM, true);
        loadIcon(groupIndex);
    }

    public void loadIcon(int groupIndex) {
        weaponIcon = DrawUtil.loadImage(weaponIcon, "/itempng/weaponicon.png");
    }

    /**
     * The shop layout calls this with clearCursor true and the inventory layout with false; each
     * branch resets cursor for the mode being entered.
     */
    public void setMode(int newMode, boolean clearCursor) {
        mode = newMode;

        if (clearCursor) {
            newItemCount = 0;
            cursor = 0;

            if (mode == MODE_LIST) {
                savedCursor = 0;
                scrollOffset = 0;
            }

            if (mode == MODE_ITEM) {
                // Starts from the remembered variant and advances to the first on-sale one,
                // storing it in savedCursor so paint highlights it; e.g. if variants 0 and 1 are
                // not new and 2 is, cursor and savedCursor both end at 2.
                cursor = savedCursor;
                while (!ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[cursor].isNew) savedCursor = ++cursor;
                // Counts the on-sale variants, so handleInput can set scrollOffset to the end of
                // the list when it wraps backwards.
                for (int i = 0; i < ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants.length; i++)
                    if (ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].isNew) newItemCount++;
            }

        } else {
            // Options are cleared so that paint rebuilds them for whichever slot is current.
            options = null;

            if (mode == MODE_ITEM) {
                confirmText = null;
                cursor = 0;
            } else if (mode == MODE_LIST) {
                // Returning to the grid restores the slot that was chosen before the action menu
                // opened.
                cursor = savedCursor;
            } else if (mode == MODE_CONFIRM) {
                // Inventory confirm prompts start on choice 1, the one that carries out the
                // action.
                cursor = 1;
            }
        }

        // Stepping back past the list (MODE_LIST minus one) closes the screen: the icon and the
        // shared background are dropped and the game view is rebuilt. Only the inventory layout
        // also clears ItemData's selection.
        if (mode == NONE) {
            weaponIcon = null;
            if (!clearCursor) ItemData.clearSelection();
            gameMain.background = null;
            gameMain.rebuild();
        }
    }

    public void paint(Graphics g) {

        g.setColor(255, 255, 255);
        g.setClip(0, 0, GameMain.canvas.width, GameMain.canvas.height);
        g.drawImage(gameMain.background, 0, 0, 0);

        // cx and cy collect the pointer position from whichever branch below matches the layout
        // and mode; the pointer is drawn at the end.
        int cx = 0, cy = 0;
        int ox = 0, oy = 0, iw = 0, ih = 0;
        int s = GameMain.slotSize;

        if (groupIndex != NONE) {
            // Shop layout: a 40-pixel header, a left column of template names, and on the right a
            // variant panel taking two thirds of the remaining height above a description panel.
            int headerH = 40;
            DrawUtil.drawPanel(g, ox, oy, GameMain.canvas.width, headerH, false, 1);

            int my = headerH;
            DrawUtil.drawPanel(g, ox, my, gameMain.charWidth * 4, GameMain.canvas.height - my, false, 2);

            int ix = ox + gameMain.charWidth;
            int iy = my + 10;

            g.setColor(9, 62, 80);
            for (int i = 0; i < ItemData.groupItems[groupIndex].length; i++) {
                g.drawString(ItemData.templates[ItemData.groupItems[groupIndex][i]].displayName, ix, iy, 0);

                // In list mode the pointer sits just right of the highlighted template name, half
                // a line down.
                if (mode == MODE_LIST && i == cursor) {
                    cx = ix + GameCanvas.font.stringWidth(ItemData.templates[ItemData.groupItems[groupIndex][i]].displayName);
                    cy = iy + gameMain.lineHeight / 2 + 1;
                }

                iy += gameMain.lineHeight + 2;
            }

            int px = ix + gameMain.charWidth * 3;
            int py = headerH;
            // Dividing before multiplying rounds down first: e.g. with 280 pixels below the
            // header, 280 / 3 * 2 gives 186.
            int panelH = (GameMain.canvas.height - py) / 3 * 2;

            DrawUtil.drawPanel(g, px, py, GameMain.canvas.width - px, panelH, false, 2);
            DrawUtil.drawPanel(g, px, py + panelH, GameMain.canvas.width - px, GameMain.canvas.height - (py + panelH) - 1, false, 3);

            py += 10;
            ix = px + gameMain.charWidth;
            int startX = ix;
            // visible is how many variant rows fit, e.g. panelH 186 and slot size 32 give (186 -
            // 15) / 36 = 4.
            int visible = (panelH - 15) / (s + 4);
            // skip hides leading on-sale variants once scrollOffset passes the last visible row,
            // e.g. scrollOffset 5 with 4 visible rows skips 2.
            int skip = scrollOffset - visible + 1;
            int infoH = GameMain.canvas.height - (py - 10 + panelH);
            int infoW = GameMain.canvas.width - ix;
            iw = infoW;
            ih = infoH;
            iy = py + panelH;
            String[] tooltipLines = null;

            if (mode == MODE_ITEM) cx = startX + s - 3;

            // Only variants flagged isNew are listed; after the skipped ones, rows are drawn until
            // visible of them have been shown.
            for (int i = 0, shown = 0; i < ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants.length; i++) {
                if (ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].isNew) {
                    if (skip > 0) {
                        skip--;
                        continue;
                    }

                    shown++;
                    DrawUtil.drawPanel(g, startX, py, s, s, true, 3);
                    // Icons are 16 pixels square and are centred in the slot.
                    ItemData.drawItem(new InventoryItem(ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].iconId, ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].displayName), g, startX + (s - 16) / 2, py + (s - 16) / 2, true);

                    int sx = startX + (s + 4);
                    DrawUtil.drawPanel(g, sx, py, GameMain.canvas.width - sx - 10, s, true, 3);
                    g.setColor(0, 0, 0);
                    g.drawString(ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].name, sx + 5, py + 4, 0);

                    // The price follows the name: the coin icon is placed after the name's width,
                    // and the amount 16 pixels further right.
                    int coinX = sx + (5 + GameCanvas.font.stringWidth(ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].name));
                    DrawUtil.drawSprite(g, GameMain.coinIcon, coinX, py + 4, 16, 16, 1);
                    g.setColor(0, 0, 0);
                    g.drawString(String.valueOf(ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i].price), coinX + 16, py + 4, 0);

                    // The pointer row and the description come from savedCursor, the variant index
                    // kept by handleInput; the description is wrapped to the info panel's width.
                    if (mode == MODE_ITEM && i == savedCursor) {
                        cy = py + (gameMain.lineHeight / 4) * 3 + 1;
                        tooltipLines = DrawUtil.wrapText(ItemData.describe(ItemData.createItem(ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[i])), iw, GameMain.canvas);
                    }

                    if (shown == visible) break;
                    py += s + 4;

                }
            }

            switch (mode) {
                case MODE_ITEM:
                    if (!gameMain.isInfoOpen) {
                        int maxLines = ih / (gameMain.lineHeight + 2);
                        int drawn = 0;
                        g.setColor(9, 62, 80);
                        // Clipping to the info panel, 20 pixels short of its bottom, keeps
                        // scrolled lines out of the other panels; the full clip is restored
                        // afterwards.
                        g.setClip(ix, iy, iw, ih - 20);

                        for (int i = 0; i < tooltipLines.length; i++) {
                            DrawUtil.drawText(GameMain.canvas, g, tooltipLines[i], ix, iy - textScroll, 0);
                            iy += gameMain.lineHeight + 2;
                        }

                        // Scrolls the description two pixels per paint; once the offset exceeds
                        // the text's total height it is reset from iy, which by now is just below
                        // the last line.
                        textScroll = textScroll + 2;
                        if (textScroll > tooltipLines.length * (gameMain.lineHeight + 2))
                            textScroll = iy - GameMain.canvas.height - ih;
                        g.setClip(0, 0, GameMain.canvas.width, GameMain.canvas.height);
                    }
                    break;

                case MODE_CONFIRM:
                    // The prompt names the variant at savedCursor; drawTooltip returns the pointer
                    // position for the highlighted choice.
                    String msg = "Co\u0301 mu\u00f4\u0301n mua  #" + ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[savedCursor].name + "/  ?";
                    int[] pos = DrawUtil.drawTooltip(gameMain, msg, g, cursor);
                    cx = pos[0];
                    cy = pos[1];
                    break;
            }

        } else {
            // Inventory layout: a grid of square slots centred in an inset panel 15 pixels from
            // the sides and 20 from the top and bottom.
            int ix = 0, iy = 0;

            DrawUtil.drawPanel(g, ox, oy, GameMain.canvas.width, GameMain.canvas.height, false, 1);

            ix = ox + 15;
            iy = oy + 20;
            iw = GameMain.canvas.width - 30;
            ih = GameMain.canvas.height - 40;

            DrawUtil.drawPanel(g, ix, iy, iw, ih, false, 3);

            // Each slot takes s plus a 4-pixel gap, e.g. iw 210 and s 32 give (210 - 4) / 36 = 5
            // columns.
            columns = (iw - 4) / (s + 4);
            rows = (ih - 4) / (s + 4);

            // Leftover space is split evenly on both sides; adding 4 removes the gap after the
            // last column or row.
            int startX = ix + (iw - columns * (s + 4) + 4) / 2;
            int startY = iy + (ih - rows * (s + 4) + 4) / 2;
            int size = gameMain.inventory.items.size();

            for (int j = 0; j < rows; j++) {
                for (int c = 0; c < columns; c++) {
                    DrawUtil.drawPanel(g, startX + c * (s + 4), startY + j * (s + 4), s, s, true, -1);
                    // Slot indexes count from the first visible row, so rowOffset scrolls the grid
                    // by whole rows; e.g. rowOffset 1 with 5 columns shows item 7 at row 0, column
                    // 2.
                    int index = (j + rowOffset) * columns + c;

                    if (index < size && gameMain.inventory.items.size() != 0)
                        ItemData.drawItem(((InventoryItem) gameMain.inventory.items.elementAt(index)), g, startX + c * (s + 4) + (s - 16) / 2, startY + j * (s + 4) + (s - 16) / 2, true);
                }
            }

            if (mode == MODE_LIST) {
                cx = startX + (cursor % columns) * (s + 4) + s / 2;
                // The pointer row is relative to rowOffset; handleInput shifts rowOffset whenever
                // the cursor leaves the visible rows.
                cy = startY + ((cursor / columns) - rowOffset) * (s + 4) + s / 2;

                // Blinking scroll arrows above and below the grid
                if (rowOffset != 0)
                    DrawUtil.drawSprite(g, GameMain.arrowIcon, ix + (iw / 2) - 6, iy - 5 + GameMain.frameCounter / 3 % 3 * 2, 13, 13, 0);
                // The lower arrow shows while items remain beyond the last visible row.
                if (size > (rowOffset + rows) * columns)
                    DrawUtil.drawSprite(g, GameMain.arrowIcon, ix + (iw / 2) - 6, iy + 5 - 16 + ih - GameMain.frameCounter / 3 % 3 * 2, 13, 13, 1);

            } else if (mode == MODE_ITEM) {
                // Item mode builds the action menu for the slot at savedCursor; category 0 items
                // get a first entry whose label depends on whether the item is already at
                // maxLevel, and prepareConfirm branches on that label.
                InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(savedCursor);
                ItemTemplate template = ItemData.getTemplate(item);

                if (ItemData.templates[item.templateIndex].category == 0) {
                    options = new String[3];
                    if (item.level == template.maxLevel) options[0] = "\u0111\u00e3 s\u1eeda xong";
                    else options[0] = "co\u0301 th\u00ea\u0309 s\u01b0\u0309a";
                    options[1] = "ba\u0301n";
                    options[2] = "S\u01b0\u0309a t\u00e2\u0301t ca\u0309";
                } else {
                    options = new String[2];
                    options[0] = "ba\u0301n";
                    options[1] = "S\u01b0\u0309a t\u00e2\u0301t ca\u0309";
                }

                int tx = startX + (savedCursor % columns) * (s + 4) + s / 2;
                int ty = startY + ((savedCursor / columns) - rowOffset) * (s + 4) + s / 2;
                int tw = gameMain.charWidth * 4 + 15;
                int th = gameMain.lineHeight * options.length + 10;

                // The menu opens toward the grid's centre: to the left of slots past the middle
                // column and above slots past the middle visible row.
                if ((savedCursor % columns) > columns / 2) tx -= tw;
                if ((savedCursor / columns) - rowOffset > rows / 2) ty -= th;

                DrawUtil.drawPanel(g, tx, ty, tw, th, true, 3);

                g.setColor(0, 0, 0);

                for (int j = 0; j < options.length; j++)
                    g.drawString(options[j], tx + 5, ty + 2 + j * gameMain.lineHeight, 0);
                // Pointer x is estimated from the label's character count times charWidth.
                cx = tx + (options[cursor].length() * gameMain.charWidth);
                cy = ty + 10 + cursor * gameMain.lineHeight;
            } else {
                // Confirm mode draws only when prepareConfirm built a prompt; labels that show a
                // message instead leave confirmText null.
                if (confirmText != null) {
                    int[] p = DrawUtil.drawTooltip(gameMain, confirmText, g, cursor);
                    cx = p[0];
                    cy = p[1];
                }
            }

        }

        // Drawn for every layout and mode; frameCounter / 3 % 3 steps through pointer frames 0 to
        // 2, changing every third frame. The coin total is always shown in the bottom-right
        // corner.
        GameMain.cursor.draw(g, cx, cy, 0, GameMain.frameCounter / 3 % 3, false);
        DrawUtil.drawSprite(g, GameMain.coinIcon, GameMain.canvas.width - 78, GameMain.canvas.height - 20, 16, 16, 0);
        g.setColor(0, 0, 0);
        g.drawString(String.valueOf(GameMain.coins), GameMain.canvas.width - 60, GameMain.canvas.height - 18, 0);
    }

    public void refresh() {
        if (groupIndex == NONE) {
        }
    }

    /**
     * Buys the variant at savedCursor only when GameMain.coins covers its price: coins drop by the
     * price and a new item is added, e.g. 120 coins and price 100 leave 20. Otherwise only a popup
     * appears and nothing changes.
     */
    public void buyItem() {
        StringBuffer sb = new StringBuffer("Mua #" + ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[savedCursor].name);
        if (ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[savedCursor].price <= GameMain.coins) {
            GameMain.coins -= ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[savedCursor].price;
            gameMain.inventory.addItem(ItemData.createItem(ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[savedCursor]));
            sb.append("/ xong r\u00f4\u0300i");
            gameMain.showMessage(sb.toString());
        } else {
            sb.append("/ ch\u01b0a \u0111c");
            gameMain.showPopup(sb.toString(), true);
        }
    }

    public void performAction(String actionName) {
        // Each branch matches a label that paint put into options, so the strings must stay
        // identical.
        if (actionName.equals("co\u0301 th\u00ea\u0309 s\u01b0\u0309a")) {
            InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(savedCursor);
            ItemTemplate template = ItemData.getTemplate(item);

            // The cost is checked and taken before the level is raised to maxLevel; when coins
            // fall short only a notice appears.
            if (getRepairCost(savedCursor) <= GameMain.coins) {
                GameMain.coins -= getRepairCost(savedCursor);
                item.level = template.maxLevel;
                gameMain.showNotice(template.name + "s\u01b0\u0309a xong r\u00f4\u0300i");
            } else {
                gameMain.showNotice("s\u1ed1 c\u00f2n l\u1ea1i ch\u01b0a \u0111\u1ee7");
            }
        } else if (actionName.equals("ba\u0301n")) {
            // Selling pays first, then removes the item. savedCursor steps back one slot before
            // removal unless it is at slot 0; for items outside category 0 it steps back only when
            // their level is 1.
            GameMain.coins += getPrice(savedCursor);
            gameMain.showNotice("Nh\u00e2\u0323n \u0111c" + getPrice(savedCursor) + "xu");
            InventoryItem item = gameMain.inventory.getItem(savedCursor);

            if (ItemData.templates[item.templateIndex].category != 0) {
                if (savedCursor > 0 && item.level == 1) savedCursor--;
            } else {
                if (savedCursor > 0) savedCursor--;
            }
            gameMain.inventory.removeItem(item);

        } else if (actionName.equals("S\u01b0\u0309a t\u00e2\u0301t ca\u0309")) {
            int totalCost = 0;
            int invSize = gameMain.inventory.items.size();

            for (int i = 0; i < invSize; i++) {
                // Only items with templateIndex below 6 are counted; the whole total is checked
                // against coins before any level changes, so either every counted item is repaired
                // or none is.
                if (((InventoryItem) gameMain.inventory.items.elementAt(i)).templateIndex < 6) {
                    totalCost += getRepairCost(i);
                }
            }

            if (totalCost <= GameMain.coins) {
                for (int i = 0; i < invSize; i++) {
                    if (((InventoryItem) gameMain.inventory.items.elementAt(i)).templateIndex < 6) {
                        InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(i);
                        item.level = ItemData.getTemplate(item).maxLevel;
                    }
                }

                GameMain.coins -= totalCost;
                gameMain.showNotice("To\u00e0n b\u1ed9 trang b\u1ecb \u0111a\u0303 \u0111c s\u1eeda xong");
            } else {
                gameMain.showNotice("s\u1ed1 c\u00f2n l\u1ea1i ch\u01b0a \u0111\u1ee7");
            }
        }
        // Steps down from confirm to item mode; handleInput then steps down once more, so a
        // performed action returns to the grid while a declined one returns to the action menu.
        setMode(--mode, false);
    }

    /**
     * Called with the chosen option label; afterwards handleInput raises mode by one, so the
     * branches that lower mode here stay in item mode and show a message instead of a prompt.
     */
    public void prepareConfirm(String actionName) {
        pendingAction = actionName;
        confirmText = null;

        // An item already at maxLevel needs no repair, so only a message is shown.
        if (actionName.equals("\u0111\u00e3 s\u1eeda xong")) {
            gameMain.showMessage("Trang bi\u0323 ko c\u00e2\u0300n s\u01b0\u0309a");
            setMode(--mode, false);
        } else if (actionName.equals("co\u0301 th\u00ea\u0309 s\u01b0\u0309a")) {
            InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(savedCursor);
            ItemTemplate templ = ItemData.getTemplate(item);
            confirmText = templ.name + " \u0110\u00f4\u0323 b\u00ea\u0300n" + (item.level) + "-" + templ.maxLevel +

                    " C\u00e2\u0300n" + getRepairCost(savedCursor) + "Bo\u0309 ti\u00ea\u0300n ra s\u1eeda ch\u01b0\u0301 ?";
        } else if (actionName.equals("ba\u0301n")) {
            InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(savedCursor);
            ItemTemplate template = ItemData.getTemplate(item);
            // Category 3 items cannot be sold; the prompt is skipped.
            if (ItemData.templates[item.templateIndex].category == 3) {
                gameMain.showMessage("V\u00e2\u0323t ph\u00e2\u0309m nhi\u00ea\u0323m vu\u0323 ko ba\u0301n \u0111c");
                setMode(--mode, false);
            } else {
                confirmText = template.name + getPrice(savedCursor) + "Ok\uff1f";
            }
        } else if (actionName.equals("S\u01b0\u0309a t\u00e2\u0301t ca\u0309")) {
            // Totals the same repair costs that performAction will check, so the prompt shows the
            // amount that will be charged.
            int totalCost = 0;
            int invSize = gameMain.inventory.items.size();

            for (int i = 0; i < invSize; i++)
                if (((InventoryItem) gameMain.inventory.items.elementAt(i)).templateIndex < 6)
                    totalCost += getRepairCost(i);

            confirmText = "To\u00e0n b\u1ed9 trang b\u1ecb c\u1ea7n \u0111c s\u01b0\u0309a ch\u01b0\u0303a" + totalCost + "xu";
        }
    }

    /**
     * Sale price is a tenth of basePrice; for category 0 it is scaled by level / maxLevel in
     * integer arithmetic, e.g. level 10 of 10 with basePrice 300 gives 30 and level 5 of 10 gives
     * 0.
     */
    int getPrice(int i) {
        InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(i);
        ItemTemplate template = ItemData.getTemplate(item);
        int coinPer = 1;
        if (ItemData.templates[item.templateIndex].category == 0) {
            coinPer = item.level / template.maxLevel;
        }
        return (coinPer * template.basePrice / 10);
    }

    /**
     * Cost is basePrice minus basePrice times level / maxLevel, with the division done first in
     * integers, e.g. basePrice 200 at level 3 of 10 costs 200 and at level 10 of 10 costs 0.
     */
    int getRepairCost(int i) {
        InventoryItem item = (InventoryItem) gameMain.inventory.items.elementAt(i);
        ItemTemplate template = ItemData.getTemplate(item);
        return (template.basePrice - item.level / template.maxLevel * template.basePrice);
    }

    public void handleInput() {
        // Inventory layout: in the grid the key groups move by a row or a slot and keep
        // savedCursor in step; in the action menu they cycle the options; in confirm they pick 0
        // or 1.
        if (groupIndex == NONE) {
            switch (GameCanvas.lastKey) {
                case 1:
                case 512:
                    switch (mode) {
                        case MODE_LIST:
                            // Moves up one row unless on the top row, scrolling rowOffset back
                            // when the cursor rises above the visible rows.
                            if (cursor >= columns) cursor -= columns;
                            if (cursor < rowOffset * columns) rowOffset--;
                            savedCursor = cursor;
                            break;
                        case MODE_ITEM:
                            cursor--;
                            if (cursor < 0) cursor = options.length - 1;
                            break;
                        default:
                            cursor = 0;
                            break;
                    }
                    break;

                case 2:
                case 32768:
                    switch (mode) {
                        case MODE_LIST:
                            int total = gameMain.inventory.items.size();

                            // count is the first index of the last row: e.g. 12 items in 5 columns
                            // give 10 and 10 items give 5; moving down a row is allowed only from
                            // above it.
                            int count;
                            if (total % columns != 0)
                                count = (total / columns) * columns;
                            else
                                count = total - columns;

                            if (cursor < count) cursor += columns;
                            // A move into a partial last row lands on the last item, e.g. cursor 8
                            // with 12 items moves to 13 and is clamped to 11.
                            if (cursor >= total && total != 0) cursor = total - 1;
                            if (cursor >= (rowOffset + rows) * columns) rowOffset++;
                            savedCursor = cursor;
                            break;

                        case MODE_ITEM:
                            cursor++;
                            if (cursor > options.length - 1) cursor = 0;
                            break;

                        default:
                            cursor = 1;
                            break;
                    }
                    break;

                case 4:
                case 2048:
                    switch (mode) {
                        case MODE_LIST:
                            // Moving left stops at slot 0 and does not wrap; rowOffset follows
                            // when the cursor leaves the top visible row.
                            if (cursor > 0) cursor--;
                            if (cursor < rowOffset * columns) rowOffset--;
                            savedCursor = cursor;
                            break;
                        case MODE_ITEM:
                            cursor--;
                            if (cursor < 0) cursor = options.length - 1;
                            break;
                        default:
                            cursor = 1;
                            break;
                    }
                    break;

                case 8:
                case 8192:
                    switch (mode) {
                        case MODE_LIST:
                            // Moving right stops at the last item and scrolls down one row when
                            // the cursor passes the last visible row.
                            if (cursor < gameMain.inventory.items.size() - 1) cursor++;
                            if (cursor >= (rowOffset + rows) * columns) rowOffset++;
                            savedCursor = cursor;
                            break;
                        case MODE_ITEM:
                            cursor++;
                            if (cursor > options.length - 1) cursor = 0;
                            break;
                        default:
                            cursor = 0;
                            break;
                    }
                    break;

                case 16:
                case 32:
                case 4096:

                    // In confirm, choice 1 performs the stored action; either way mode steps down.
                    if (mode == MODE_CONFIRM) {
                        if (cursor == 1)
                            performAction(pendingAction);
                        setMode(--mode, false);
                        break;
                    }

                    // Otherwise mode advances by one, after preparing the chosen option in item
                    // mode; with an empty inventory it steps back instead, which from the grid
                    // closes the screen.
                    if (mode == MODE_ITEM) {
                        prepareConfirm(options[cursor]);
                    }

                    if (gameMain.inventory.items.size() == 0) {
                        setMode(--mode, false);
                        break;
                    }
                    setMode(++mode, false);
                    break;

                case 64:
                    // Back steps down one mode; from the grid this reaches NONE and closes the
                    // screen.
                    setMode(--mode, false);
                    break;
            }
        } else {
            // Shop layout: any key restarts the description scroll.
            textScroll = 0;
            switch (GameCanvas.lastKey) {
                case 1:
                case 4:
                case 512:
                case 2048:
                    cursor--;
                    break;

                case 2:
                case 8:
                case 8192:
                case 32768:
                    cursor++;
                    break;

                case 16:
                case 32:
                case 4096:
                    // buyItem runs only for choice 1; mode steps back to the variant list in
                    // either case.
                    if (mode == MODE_CONFIRM) {
                        if (cursor == 1)
                            buyItem();
                        setMode(--mode, true);
                        break;
                    }
                    // Advancing goes through setMode's clearCursor branch, so entering confirm
                    // sets cursor to 0 and entering item mode restores savedCursor.
                    setMode(++mode, true);
                    break;

                case 64:
                    setMode(--mode, true);
                    break;
            }

            // After the key is applied, cursor is normalised for the mode that is now current.
            switch (mode) {
                case MODE_LIST:
                    // The template list wraps both ways and selectedIndex follows the cursor.
                    if (cursor >= ItemData.groupItems[groupIndex].length)
                        cursor = 0;
                    else if (cursor < 0)
                        cursor = ItemData.groupItems[groupIndex].length - 1;
                    selectedIndex = cursor;
                    break;

                case MODE_ITEM:
                    // Skip variants that are not on sale, wrapping around the list
                    if (savedCursor > cursor) {
                        // A backward move (cursor now below savedCursor) lowers scrollOffset;
                        // wrapping to the last variant sets it to newItemCount so the view shows
                        // the end of the list.
                        scrollOffset--;

                        if (cursor < 0) {
                            cursor = ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants.length - 1;
                            scrollOffset = newItemCount;
                        }

                        while (!ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[cursor].isNew) {
                            cursor--;

                            if (cursor < 0) {
                                cursor = ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants.length - 1;
                            }
                        }
                    } else if (GameCanvas.lastKey != 16 && GameCanvas.lastKey != 4096
                            && GameCanvas.lastKey != 32 && GameCanvas.lastKey != 64) {
                        // A forward move raises scrollOffset and wrapping past the end resets it
                        // to 0; the confirm and back keys are excluded so they do not move the
                        // selection.
                        scrollOffset++;
                        if (cursor > ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants.length - 1) {
                            cursor = 0;
                            scrollOffset = 0;
                        }

                        while (!ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants[cursor].isNew) {
                            cursor++;

                            if (cursor > ItemData.templates[ItemData.groupItems[groupIndex][selectedIndex]].variants.length - 1) {
                                cursor = 0;
                                scrollOffset = 0;
                            }
                        }
                    }
                    // savedCursor records the settled variant for paint, buyItem and the next
                    // move's direction test.
                    savedCursor = cursor;
                    break;

                case MODE_CONFIRM:
                    // Confirm choices wrap between 0 and 1.
                    if (cursor < 0) cursor = 1;
                    if (cursor > 1) cursor = 0;
                    break;
            }
        }
        GameMain.canvas.repaint();
    }
}
