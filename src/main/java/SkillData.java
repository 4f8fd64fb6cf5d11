/**
 * One skill of magic.txt. The tree fields (imgId to needIds) are set only for the first
 * SkillTree.skillCount skills; needIds holds the rankIds of the skills of the rank below that it
 * requires. hurtValues is {stat type, value at level 1, value added each level}.
 */
public class SkillData {
  int id;
  String name;
  boolean sortFlag = true;
  boolean hasData;
  int imgId, limit, rank, rankId;
  int[] needIds;
  byte aniId;
  int type, area, hurt, effect;
  int[] hurtValues = new int[3];
  int cost, costType, delay;
  String intro;
}
