/*
 * Drives the boost menu through Phone's keys: opening it from the main menu, moving its selection
 * with wrap-around, and selecting a boost before and after BoostUnlocks.unlock. Each check reads
 * the menu's and GameMain's fields after the presses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoostMenuTest {
    @Test
    public void movesShowTheSelectedBoostsDescriptionAndWrap() throws Exception {
        GameMain game = Phone.startGame();
        // From entry 0, UP wraps the main menu to entry 4, (0 + 5 - 1) % 5, which is past SKILLS,
        // so FIRE opens a BoostMenu.
        Phone.press(Phone.UP, Phone.FIRE);
        BoostMenu menu = game.activeMenu;
        Phone.press(Phone.UP);
        assertEquals(6, menu.selected);
        assertEquals(menu.boostDescriptions[6], game.infoText);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.selected);
        assertEquals(menu.boostDescriptions[0], game.infoText);
        assertTrue(game.isInfoOpen);
    }

    @Test
    public void selectClosesTheMenuAndNamesTheBoostOnlyOnceItIsPaidFor() throws Exception {
        GameMain game = Phone.startGame();
        Phone.press(Phone.UP, Phone.FIRE);
        BoostMenu menu = game.activeMenu;
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertNull(game.activeMenu);
        assertFalse(game.isInfoOpen);
        BoostUnlocks.unlock(1);
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertNull(game.activeMenu);
        assertEquals("\u0111\u00e3 m\u1edf" + menu.boostNames[1], game.infoText);
    }
}
