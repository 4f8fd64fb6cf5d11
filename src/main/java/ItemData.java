import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The item table. Templates 0 to 5 are the equipment (category 0), which wears and is repaired;
 * category 3 is a quest item, which is not sold; the other kinds stack. Variant 0 of each
 * template is on sale. groupItems holds the template indexes of each shop, and the icons of the
 * variants stand in /itempng/weaponicon.png in table order.
 */
public class ItemData {
    static final int QUEST_ITEM = 7;

    static ItemTemplate[] templates = {
        new ItemTemplate("Thanh ki\u1ebfm", "Ki\u1ebfm", 0, 10, 300, "V\u0169 kh\u00ed c\u1eadn chi\u1ebfn, t\u0103ng s\u1ee9c t\u1ea5n c\u00f4ng", new ItemVariant[] {
            new ItemVariant("Ki\u1ebfm g\u1ed7", 100, true),
            new ItemVariant("Ki\u1ebfm s\u1eaft", 300, true),
            new ItemVariant("Ki\u1ebfm b\u1ea1c", 800, false)}),
        new ItemTemplate("B\u1ed9 gi\u00e1p", "Gi\u00e1p", 0, 10, 350, "Gi\u00e1p th\u00e2n, t\u0103ng s\u1ee9c ph\u00f2ng th\u1ee7", new ItemVariant[] {
            new ItemVariant("Gi\u00e1p da", 120, true),
            new ItemVariant("Gi\u00e1p s\u1eaft", 350, true)}),
        new ItemTemplate("Chi\u1ebfc m\u0169", "M\u0169", 0, 8, 200, "M\u0169 che \u0111\u1ea7u, t\u0103ng s\u1ee9c ph\u00f2ng th\u1ee7", new ItemVariant[] {
            new ItemVariant("M\u0169 da", 80, true),
            new ItemVariant("M\u0169 s\u1eaft", 250, false)}),
        new ItemTemplate("T\u1ea5m khi\u00ean", "Khi\u00ean", 0, 8, 250, "Khi\u00ean ch\u1eafn \u0111\u00f2n", new ItemVariant[] {
            new ItemVariant("Khi\u00ean g\u1ed7", 90, true)}),
        new ItemTemplate("\u0110\u00f4i gi\u00e0y", "Gi\u00e0y", 0, 6, 150, "Gi\u00e0y t\u0103ng t\u1ed1c \u0111\u1ed9", new ItemVariant[] {
            new ItemVariant("Gi\u00e0y da", 70, true)}),
        new ItemTemplate("Chi\u1ebfc nh\u1eabn", "Nh\u1eabn", 0, 5, 400, "Nh\u1eabn t\u0103ng may m\u1eafn", new ItemVariant[] {
            new ItemVariant("Nh\u1eabn \u0111\u1ed3ng", 150, true)}),
        new ItemTemplate("B\u00ecnh thu\u1ed1c", "Thu\u1ed1c", 1, 1, 50, "Thu\u1ed1c h\u1ed3i ph\u1ee5c, d\u00f9ng trong tr\u1eadn", new ItemVariant[] {
            new ItemVariant("Thu\u1ed1c \u0111\u1ecf", 50, true),
            new ItemVariant("Thu\u1ed1c xanh", 60, true)}),
        new ItemTemplate("L\u1ec7nh b\u00e0i", "L\u1ec7nh", 3, 1, 100, "V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5, \u0111em v\u1ec1 cho tr\u01b0\u1edfng l\u00e0ng", new ItemVariant[] {
            new ItemVariant("L\u1ec7nh b\u00e0i", 0, true)})
    };

    static int[][] groupItems = {{0, 1, 2, 3, 4, 5}, {6}};

    /** The bag item that other screens act on, if any. The bag drops it when it closes. */
    static InventoryItem selection;

    private static Image icons;

    static {
        int icon = 0;
        for (int t = 0; t < templates.length; t++)
            for (int v = 0; v < templates[t].variants.length; v++) {
                templates[t].variants[v].templateIndex = t;
                templates[t].variants[v].iconId = icon++;
            }
    }

    public static ItemTemplate getTemplate(InventoryItem item) {
        return templates[item.templateIndex];
    }

    /** A new piece of the variant: whole if it is equipment, else a stack of one. */
    public static InventoryItem createItem(ItemVariant variant) {
        InventoryItem item = new InventoryItem(variant.iconId, variant.displayName);
        item.templateIndex = variant.templateIndex;
        item.level = templates[item.templateIndex].category == 0 ? templates[item.templateIndex].maxLevel : 1;
        return item;
    }

    public static String describe(InventoryItem item) {
        ItemTemplate template = getTemplate(item);
        StringBuffer sb = new StringBuffer(item.displayName);
        sb.append("&");
        sb.append(template.intro);
        if (template.category == 0) sb.append("&$\u0110\u1ed9 b\u1ec1n:/ " + item.level + "-" + template.maxLevel);
        else sb.append("&$S\u1ed1 l\u01b0\u1ee3ng:/ " + item.level);
        return sb.toString();
    }

    /** Draws the item's 16 x 16 icon, and the count of a stack of more than one if showCount. */
    public static void drawItem(InventoryItem item, Graphics g, int x, int y, boolean showCount) {
        icons = DrawUtil.loadImage(icons, "/itempng/weaponicon.png");
        DrawUtil.drawFrame(g, icons, x, y, 16, 16, item.iconId, false);
        if (showCount && templates[item.templateIndex].category != 0 && item.level > 1)
            DrawUtil.drawNumber(g, x + 10, y + 6, String.valueOf(item.level), 0, true);
    }

    public static void clearSelection() {
        selection = null;
    }
}
