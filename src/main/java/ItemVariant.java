/**
 * One variant of an item kind as the shop lists it. isNew marks it on sale; displayName is its
 * name marked up green when it is on sale and red when it is not.
 */
public class ItemVariant {
    String name, displayName;
    int iconId, price, templateIndex;
    boolean isNew;

    ItemVariant(String name, int price, boolean isNew) {
        this.name = name;
        this.price = price;
        this.isNew = isNew;
        displayName = (isNew ? "#" : "*") + name + "/";
    }
}
