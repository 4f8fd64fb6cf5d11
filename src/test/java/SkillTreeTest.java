/*
 * Each test starts a new game, which loads the skill table. The tests then check the parsed
 * fields, the root lookup and column offsets, the text that describeSkill builds, and the skills
 * screen's cursor as Phone.press moves it over the tree.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * magic.txt's tree: roots 0, 1 and 2 (rankIds 0 to 2); rank 1 skills 3, 4 and 5 each need one
 * root; rank 2 skill 6 needs rank 1 rankIds 0 and 1, skill 7 needs rankId 2; skills 8 and 9 lie
 * past maincount.
 */
public class SkillTreeTest {
    @Test
    public void aNewGameLoadsMagicTxtAndKnowsItsRootSkills() throws Exception {
        Phone.startGame();
        // The table holds all ten skills, but skillCount counts only the eight inside maincount.
        assertEquals(10, SkillTree.skillTable.length);
        assertEquals(8, SkillTree.skillCount);
        SkillData storm = SkillTree.getSkill(6);
        assertArrayEquals(new int[] {0, 1}, storm.needIds);
        // aniId comes back negative, so it is read as a signed value.
        assertEquals(-56, storm.aniId);
        assertArrayEquals(new int[] {4, 80, 20}, storm.hurtValues);
        SkillData bite = SkillTree.getSkill(8);
        // Skills past maincount have neither flag set yet still carry hurt.
        assertFalse(bite.hasData || bite.sortFlag);
        assertEquals(15, bite.hurt);
        // At the start only the roots have a SkillLevels entry: level 1, with mp equal to the
        // skill's cost; the unlearned rank 1 skill 3 has none.
        assertEquals(1, SkillLevels.levels[0].level);
        assertEquals(SkillTree.getSkill(1).cost, SkillLevels.levels[1].mp);
        assertNull(SkillLevels.levels[3]);
    }

    @Test
    public void columnsFollowTheParentToTheRoot() throws Exception {
        Phone.startGame();
        // Skill 6 lists rankIds 0 and 1, and its root is 1, so the walk to the root takes the last
        // needId; skill 7's only need leads to root 2.
        assertEquals(1, SkillTree.getRootId(6));
        assertEquals(2, SkillTree.getRootId(7));
        assertArrayEquals(new int[] {50, 100}, SkillTree.getOffset(6, 0));
    }

    @Test
    public void theDescriptionShowsLearnedFiguresOrTheRequirements() throws Exception {
        Phone.startGame();
        String learned = SkillTree.describeSkill(SkillTree.getSkill(0));
        // A learned skill shows its level as "/1" and ends with a "/30" figure.
        assertTrue(learned, learned.indexOf("c\u00e2\u0301p  /1&") > 0);
        assertTrue(learned, learned.endsWith("/30"));
        String unlearned = SkillTree.describeSkill(SkillTree.getSkill(6));
        // An unlearned skill names each required skill at Lv 5 and hides its figures behind
        // "????".
        assertTrue(unlearned.indexOf("ko ho\u0323c") > 0);
        assertTrue(unlearned.indexOf("#" + SkillTree.getSkill(3).name + "/ Lv 5") > 0);
        assertTrue(unlearned.indexOf("#" + SkillTree.getSkill(4).name + "/ Lv 5") > 0);
        assertTrue(unlearned.indexOf(" ???? ") > 0);
    }

    @Test
    public void theScreenMovesAlongTheTreeAndDescribesTheSelectedSkill() throws Exception {
        GameMain game = Phone.startGame();
        Phone.press(Phone.UP, Phone.UP, Phone.FIRE);
        assertTrue(game.skillsOpen);
        // Two downs from the first root reach the rank 2 skill 6.
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(6, game.skill);
        // up follows needIds[1], as the columns do
        Phone.press(Phone.UP);
        assertEquals(4, game.skill);
        // Moving right along rank 2 ends on skill 7.
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(7, game.skill);
        Phone.press(Phone.LEFT, Phone.FIRE);
        assertEquals(SkillTree.describeSkill(SkillTree.getSkill(6)), game.infoText);
        // The first back closes the info text and the second closes the skills screen.
        Phone.press(Phone.BACK, Phone.BACK);
        assertFalse(game.skillsOpen);
    }
}
