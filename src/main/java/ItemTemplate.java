/**
 * An item kind: its name in messages, its short name in the shop's list, its category (0 is
 * equipment, 3 a quest item, the others stack), a whole piece's durability, the price that
 * selling and repair count from, its description, and the variants that it comes in.
 */
public class ItemTemplate {
    String name, displayName, intro;
    int category, maxLevel, basePrice;
    ItemVariant[] variants;

    ItemTemplate(String name, String displayName, int category, int maxLevel, int basePrice, String intro, ItemVariant[] variants) {
        this.name = name;
        this.displayName = displayName;
        this.category = category;
        this.maxLevel = maxLevel;
        this.basePrice = basePrice;
        this.intro = intro;
        this.variants = variants;
    }
}
