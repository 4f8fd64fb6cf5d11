/**
 * What the player has learned of a skill: its level, its mana cost, its time in frames (25 a
 * second) and its hp. levels is indexed by skill id and holds null for a skill not learned.
 */
public class SkillLevels {
  static SkillLevels[] levels;

  int level, mp, time, hp;

  SkillLevels(int level, int mp, int time, int hp) {
    this.level = level;
    this.mp = mp;
    this.time = time;
    this.hp = hp;
  }
}
