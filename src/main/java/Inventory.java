import java.util.Vector;

/**
 * The player's bag: a Vector of InventoryItem.
 */
public class Inventory {
    Vector items = new Vector();

    public InventoryItem getItem(int i) {
        return (InventoryItem) items.elementAt(i);
    }

    /** Equipment takes an entry of its own; other kinds stack on an entry of the same variant. */
    public void addItem(InventoryItem item) {
        if (ItemData.templates[item.templateIndex].category != 0)
            for (int i = 0; i < items.size(); i++) {
                InventoryItem held = getItem(i);
                if (held.templateIndex == item.templateIndex && held.iconId == item.iconId) {
                    held.level += item.level;
                    return;
                }
            }
        items.addElement(item);
    }

    /** Takes one off a stack and drops the entry with the last one; equipment goes whole. */
    public void removeItem(InventoryItem item) {
        if (ItemData.templates[item.templateIndex].category != 0 && item.level > 1) item.level--;
        else items.removeElement(item);
    }
}
