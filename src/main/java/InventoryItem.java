/**
 * An item in the bag. level is the durability of equipment (category 0) and the count of a stack
 * for the other categories.
 */
public class InventoryItem {
    int iconId, templateIndex, level;
    String displayName;

    public InventoryItem(int iconId, String displayName) {
        this.iconId = iconId;
        this.displayName = displayName;
    }
}
