import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's own menu and the owner of its screens: the shops, the bag, the skill tree and the
 * boost menu. Keys and paint go to the open screen, else to the menu; rebuild() brings the menu
 * back. A popup, message or notice is drawn over the screen until a key or its time closes it.
 */
public class GameMain {
    static GameCanvas canvas;
    static int slotSize = 24;
    static Image coinIcon, arrowIcon;
    static int frameCounter;
    static Cursor cursor;
    static int coins;
    static ResourceLoader loader = new ResourceLoader();

    /** The entries before BAG open the shop group of their index. */
    static final String[] MENU = {
        "C\u1eeda h\u00e0ng trang b\u1ecb",
        "C\u1eeda h\u00e0ng thu\u1ed1c",
        "T\u00fai \u0111\u1ed3",
        "K\u1ef9 n\u0103ng",
        "T\u0103ng c\u01b0\u1eddng"
    };
    static final int BAG = 2, SKILLS = 3;

    Image background;
    BoostMenu activeMenu;
    ItemTradeScreen tradeScreen;
    boolean skillsOpen;
    int selected, skill;
    Inventory inventory = new Inventory();
    int charWidth, lineHeight;

    boolean isInfoOpen;
    String infoText;
    // the frame at which the open text closes, or -1 when it waits for a key
    private int infoCloseAt;
    // a popup lets the key that closes it through to the screen; a message or notice takes it
    private boolean infoPassesKeys;

    /** Starts a new game: coins, a bag with a worn weapon and a quest item, the rank 0 skills learned. */
    public GameMain() {
        lineHeight = GameCanvas.font.getHeight();
        // A full-width glyph is as wide as the font is high.
        charWidth = lineHeight;
        coinIcon = DrawUtil.loadImage(null, "/coin.png");
        arrowIcon = DrawUtil.loadImage(null, "/arrow.png");
        cursor = new Cursor("/cursor.png");
        coins = 1000;
        InventoryItem worn = ItemData.createItem(ItemData.templates[0].variants[0]);
        worn.level = 4;
        inventory.addItem(worn);
        inventory.addItem(ItemData.createItem(ItemData.templates[ItemData.QUEST_ITEM].variants[0]));
        SkillTree.loadSkills();
        SkillLevels.levels = new SkillLevels[SkillTree.skillTable.length];
        for (int i = 0; i < SkillTree.skillCount; i++) {
            SkillData sd = SkillTree.getSkill(i);
            if (sd.rank == 0) SkillLevels.levels[i] = new SkillLevels(1, sd.cost, sd.delay, sd.hurt);
        }
    }

    /** The open screen has closed: the menu's own screen takes over again. */
    public void rebuild() {
        tradeScreen = null;
    }

    public void showPopup(String text, boolean autoClose) {
        openInfo(text, autoClose ? 75 : -1, true);
    }

    public void showMessage(String text) {
        openInfo(text, -1, false);
    }

    public void showNotice(String text) {
        openInfo(text, 50, false);
    }

    private void openInfo(String text, int frames, boolean passesKeys) {
        infoText = text;
        infoCloseAt = frames < 0 ? -1 : frameCounter + frames;
        infoPassesKeys = passesKeys;
        isInfoOpen = true;
    }

    /** Draws the screen's border in the colour of the panel style. */
    public static void paintFrame(Graphics g, int style) {
        g.setColor(DrawUtil.PANEL_COLOURS[style]);
        for (int i = 0; i < 3; i++) g.drawRect(i, i, canvas.width - 1 - 2 * i, canvas.height - 1 - 2 * i);
    }

    public void paint(Graphics g) {
        if (activeMenu != null) activeMenu.paint(g);
        else if (tradeScreen != null) tradeScreen.paint(g);
        else if (skillsOpen) paintSkills(g);
        else {
            g.setColor(0x203040);
            g.fillRect(0, 0, canvas.width, canvas.height);
            DrawUtil.drawList(canvas, MENU, g, selected, 0, 0, canvas.width, canvas.height);
            paintFrame(g, 0);
        }
        if (infoCloseAt >= 0 && frameCounter >= infoCloseAt) isInfoOpen = false;
        if (isInfoOpen) {
            g.setClip(0, 0, canvas.width, canvas.height);
            DrawUtil.drawTextPanel(canvas, g, infoText, true, 0);
        }
    }

    /** The tree is drawn from the selected skill's root, the cursor on the selected skill. */
    private void paintSkills(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        SkillData root = SkillTree.findSkill(0, SkillTree.getRootId(skill));
        int x = canvas.width / 2 - 10, y = 60;
        SkillTree.drawTree(root.id, g, 0, 40, canvas.width, canvas.height - 40, new int[] {x, y});
        g.setClip(0, 0, canvas.width, canvas.height);
        int[] offset = SkillTree.getOffset(skill, root.id);
        cursor.draw(g, x + offset[0] + 20, y + offset[1] + 10, 0, frameCounter / 3 % 3, false);
        DrawUtil.drawPanel(g, 0, 0, canvas.width, 36, false, 1);
        SkillTree.drawCachedIcon(skill, g, 10, 10);
        g.setColor(0x000000);
        g.drawString(SkillTree.getSkill(skill).name, 34, 10, 0);
        paintFrame(g, 0);
    }

    public void handleInput() {
        if (isInfoOpen) {
            isInfoOpen = false;
            if (!infoPassesKeys) return;
        }
        if (activeMenu != null) activeMenu.handleInput();
        else if (tradeScreen != null) tradeScreen.handleInput();
        else if (skillsOpen) skillInput();
        else menuInput();
    }

    private void menuInput() {
        switch (GameCanvas.lastKey) {
            case 1:
            case 512:
                selected = (selected + MENU.length - 1) % MENU.length;
                break;
            case 2:
            case 32768:
                selected = (selected + 1) % MENU.length;
                break;
            case 16:
            case 32:
            case 4096:
                background = DrawUtil.loadImage(background, "/UIbg.png");
                if (selected <= BAG) tradeScreen = new ItemTradeScreen(this, selected == BAG ? -1 : selected);
                else if (selected == SKILLS) skillsOpen = true;
                else {
                    activeMenu = new BoostMenu(this);
                    activeMenu.loadBackground();
                }
                break;
        }
    }

    /** Up and down follow the tree, left and right step through the tree skills, fire describes. */
    private void skillInput() {
        SkillData sd = SkillTree.getSkill(skill);
        SkillData next = null;
        switch (GameCanvas.lastKey) {
            case 1:
            case 512:
                next = SkillTree.getParent(sd);
                break;
            case 2:
            case 32768:
                next = SkillTree.findChild(sd);
                break;
            case 4:
            case 2048:
                next = SkillTree.getSkill(skill - 1);
                break;
            case 8:
            case 8192:
                if (skill < SkillTree.skillCount - 1) next = SkillTree.getSkill(skill + 1);
                break;
            case 16:
            case 32:
            case 4096:
                showMessage(SkillTree.describeSkill(sd));
                break;
            case 64:
                skillsOpen = false;
                background = null;
                break;
        }
        if (next != null) skill = next.id;
    }
}
