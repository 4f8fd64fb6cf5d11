import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The shops and the bag as GameMain opens them. A new game's bag holds a worn wooden sword (4 of
 * 10, repair 300) and the quest item; coins start at 1000.
 */
public class ShopTest {
    static final int F = Phone.FIRE, D = Phone.DOWN, R = Phone.RIGHT;

    @Test
    public void buyingCostsThePriceAndNeedsEnoughCoins() throws Exception {
        GameMain game = Phone.startGame();
        // equipment shop, sword, second variant (iron, 300), confirm on option 1
        Phone.press(F, F, D, F, R, F);
        assertEquals(700, GameMain.coins);
        assertEquals(3, game.inventory.items.size());
        assertEquals(ItemData.templates[0].variants[1].iconId, game.inventory.getItem(2).iconId);
        assertTrue(game.isInfoOpen);
        GameMain.coins = 299;
        Phone.press(F, F, R, F);
        assertEquals(299, GameMain.coins);
        assertEquals(3, game.inventory.items.size());
        assertTrue(game.infoText.indexOf("ch\u01b0a") > 0);
    }

    @Test
    public void sellingTakesTheSelectedItemOneOfAStackAndNeverTheQuestItem() throws Exception {
        GameMain game = Phone.startGame();
        InventoryItem sword = game.inventory.getItem(0);
        game.inventory.addItem(ItemData.createItem(ItemData.templates[6].variants[0]));
        game.inventory.addItem(ItemData.createItem(ItemData.templates[6].variants[0]));
        game.inventory.addItem(ItemData.createItem(ItemData.templates[0].variants[1]));
        Phone.press(D, D, F);
        // the whole iron sword, fourth in the bag: option 1 sells it for 300 / 10
        Phone.press(R, R, R, F, D, F, F);
        assertEquals(1030, GameMain.coins);
        assertEquals(3, game.inventory.items.size());
        assertSame(sword, game.inventory.getItem(0));
        // the cursor came back to the potions: one of the two goes for 50 / 10
        Phone.press(F, F, F, F);
        assertEquals(1035, GameMain.coins);
        assertEquals(1, game.inventory.getItem(2).level);
        Phone.press(F, Phone.LEFT, F, F);
        assertEquals(1035, GameMain.coins);
        assertEquals(3, game.inventory.items.size());
        assertTrue(game.infoText.indexOf("ko ba\u0301n") > 0);
    }

    @Test
    public void repairMendsAWornPieceForItsPriceOnlyWhenWornAndPaid() throws Exception {
        GameMain game = Phone.startGame();
        InventoryItem sword = game.inventory.getItem(0);
        GameMain.coins = 299;
        Phone.press(D, D, F, F, F, F);
        assertEquals(4, sword.level);
        assertEquals(299, GameMain.coins);
        GameMain.coins = 1000;
        Phone.press(F, F, F, F, F);
        assertEquals(10, sword.level);
        assertEquals(700, GameMain.coins);
        Phone.press(F, F, F);
        assertEquals(700, GameMain.coins);
        assertTrue(game.infoText.indexOf("ko c\u00e2\u0300n") > 0);
    }

    @Test
    public void repairAllMendsEveryWornPieceForTheirSum() throws Exception {
        GameMain game = Phone.startGame();
        InventoryItem helmet = ItemData.createItem(ItemData.templates[2].variants[0]);
        helmet.level = 1;
        game.inventory.addItem(helmet);
        // the quest item's options: sell, repair all
        Phone.press(D, D, F, R, F, D, F, F);
        assertEquals(10, game.inventory.getItem(0).level);
        assertEquals(8, helmet.level);
        assertEquals(1000 - 300 - 200, GameMain.coins);
    }

    @Test
    public void theVariantListOpensOnAVariantOnSaleAndWrapsUpIntoView() throws Exception {
        ItemVariant[] potions = ItemData.templates[6].variants;
        ItemVariant[] many = new ItemVariant[9];
        for (int i = 0; i < many.length; i++) {
            many[i] = new ItemVariant("P" + i, 10 + i, true);
            many[i].templateIndex = 6;
        }
        ItemData.templates[0].variants[0].isNew = false;
        ItemData.templates[6].variants = many;
        try {
            Phone.startGame();
            // the sword's list skips the hidden wooden sword: the iron one (300) is bought
            Phone.press(F, F, F, R, F);
            assertEquals(700, GameMain.coins);
            // the potion shop (one entry, more rows than fit): up from the first wraps to the last
            Phone.startGame();
            Phone.press(D, F, Phone.UP, F, R, F);
            assertEquals(1000 - 18, GameMain.coins);
        } finally {
            ItemData.templates[0].variants[0].isNew = true;
            ItemData.templates[6].variants = potions;
        }
    }
}
