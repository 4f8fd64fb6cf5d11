/*
 * Loads skill definitions from a text resource into a static table and serves lookups, tree
 * drawing and description text from it. The first skillCount entries form a tree: each has a rank
 * and a rankId, and needIds lists the rankIds of required skills one rank lower. A skill's column
 * is the rankId of the root reached through its parents, and its row is its rank, 50 pixels per
 * step. loadSkills must run first, since the other methods read skillTable or imagePath, and
 * learned levels come from SkillLevels.levels indexed by skill id.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillTree {
  /**
   * Indexed by skill id; holds all entries, of which only the first skillCount have tree data.
   */
  static SkillData[] skillTable;

  /**
   * Loaded lazily by drawTree or drawCachedIcon; drawIcon uses it as it stands.
   */
  private static Image magicImage;

  private static String imagePath;

  public static int skillCount;


	/**
	 * Returns the pixel shift of magicID relative to magicID2; roots 3 and 1 with ranks 2 and 0
	 * give {100, 100}.
	 */
	public static int[] getOffset(int magicID, int magicID2) {
		int[] offset=new int[2];
		SkillData sd1 = getSkill(magicID);
		SkillData sd2 = getSkill(magicID2);
		offset[0] = (getRootId(magicID) - getRootId(magicID2)) * 50;
		offset[1] = (sd1.rank - sd2.rank) * 50;
		return offset;
	}

  /**
   * Draws every tree skill placed relative to baseMagicID plus offset, not shifted by curX or
   * curY. It skips icons whose 20x20 box lies outside the rectangle curX, curY, rw, rh, but draws
   * connector lines for all skills and lets the clip cut them.
   */
  public static void drawTree(int baseMagicID, Graphics gr, int curX, int curY, int rw, int rh, int[] offset) {
    magicImage = DrawUtil.loadImage(magicImage, imagePath);
    SkillData baseSkill = getSkill(baseMagicID);
    for (int i = 0; i < skillCount; i++) {
      gr.setClip(curX, curY, rw, rh);
      SkillData sd1 = getSkill(i);
      int posX = offset[0] + (getRootId(i) - getRootId(baseMagicID)) * 50;
      int posY = offset[1] + (sd1.rank - baseSkill.rank) * 50;
      if (sd1.needIds != null) {
        // connector lines to the required skills of the previous rank
        gr.setColor(0, 0, 0);
        gr.drawLine(posX + 10, posY, posX + 10, posY - 30);
        if (sd1.needIds.length > 1)
          for (int j = 0; j < sd1.needIds.length; j++) {
            // Parent 1 is the one getRootId follows, so it shares this skill's column and the
            // vertical line above already reaches it; each other parent gets a line across at
            // posY-10 to its column and then up.
            if (j == 1)
              continue;
            SkillData sd2 = findSkill(sd1.rank - 1, sd1.needIds[j]);
            int posX2 = (getRootId(sd2.id) - getRootId(i)) * 50;
            gr.drawLine(posX + 10, posY - 10, posX + 10 + posX2, posY - 10);
            gr.drawLine(posX + 10 + posX2, posY - 10, posX + 10 + posX2, posY - 30);
          }
      }
      if (DrawUtil.intersects(curX, curY, rw, rh, posX, posY, 20, 20)) {
        drawIcon(i, gr, posX, posY);
        if (SkillLevels.levels[i] != null) {
          gr.setClip(curX, curY, rw, rh);
           // The clip is set again because drawIcon ran in between; the number style is
           // (level-1)/3, so levels 1 to 3 give 0 and level 7 gives 2.
           DrawUtil.drawNumber(gr, posX + 13, posY + 13, String.valueOf(SkillLevels.levels[i].level), (SkillLevels.levels[i].level-1) / 3, true);
        }
      }
    }
  }

  /**
   * Builds the info text from the skill data and its learned level; values that need a level show
   * ???? while the skill is unlearned, and required skills are listed only for an unlearned skill
   * above rank 0.
   */
  public static String describeSkill(SkillData sd) {
    StringBuffer sb=new StringBuffer("$");
    sb.append(sd.name);
    sb.append("/&$Th\u00f4ng tin k\u1ef9 n\u0103ng&$");
    sb.append(sd.intro);
    sb.append("/&*Th\u00f4ng tin :/&");
    if (SkillLevels.levels[sd.id] == null)
      sb.append("$ko ho\u0323c /&"); else 
      sb.append ( "$c\u00e2\u0301p  /" + SkillLevels.levels[sd.id].level + "&" ) ;   
    if ((sd.rank != 0) && (SkillLevels.levels[sd.id] == null)) {
      sb.append ("$\u0110i\u00ea\u0300u ki\u00ea\u0323n \u0111\u00ea\u0309 ho\u0323c:");
      for (int i = 0; i < (sd.needIds).length; i++) {
         sb.append ("  /#" + (findSkill(sd.rank - 1, sd.needIds[i])).name + "/ Lv " + (findSkill(sd.rank - 1, sd.needIds[i])).limit) ;
      }
      sb.append ("&");
    }
    if (sd.type == -1) {
      sb.append("$Ky\u0303 n\u0103ng h\u00f4\u0303 tr\u01a1\u0323 :/");
      if (sd.costType == 0) {
        appendStatLabel(sd.hurtValues[0], sb);
        // The value grows linearly as (level-1)*hurtValues[2]+hurtValues[1], so level 3 with base
        // 10 and step 5 gives 20.
        if (SkillLevels.levels[sd.id] != null)
          sb.append((SkillLevels.levels[sd.id].level - 1 )* sd.hurtValues[2] + sd.hurtValues[1]); else
          sb.append (" ???? ");
      } 
      else {
        sb.append("$Phu\u0323c h\u00f4\u0300i mana :");
        if (SkillLevels.levels[sd.id] != null)
          sb.append(SkillLevels.levels[sd.id].level); else 
          sb.append (" ???? ");
      }
    } 
    else {
      sb.append("$Ky\u0303 n\u0103ng chi\u00ea\u0301n \u0111\u00e2\u0301u   ");
       sb.append("  ti\u00eau hao");
      if (sd.costType == 0) sb.append("ma\u0301u : /  ");
      else sb.append("mana : /  ");
      if (SkillLevels.levels[sd.id] != null)
        sb.append(SkillLevels.levels[sd.id].mp);
        else
        sb.append (" ???? ");
      // Effect values other than 0, 1 and 2 add no effect text.
      if (sd.effect == 0) sb.append("  g\u00e2y ngu\u0309 &");
      else if (sd.effect == 1) sb.append("  g\u00e2y ng\u00f4\u0323 \u0111\u00f4\u0323c  &");
      else if (sd.effect == 2) sb.append("  la\u0300m b\u00e2\u0301t \u0111\u00f4\u0323ng  &");
      if ((sd.type == 0) || (sd.type == 1)) {
        appendStatLabel(sd.hurtValues[0], sb);
        if (SkillLevels.levels[sd.id] != null)
          sb.append((SkillLevels.levels[sd.id].level - 1) * sd.hurtValues[2] + sd.hurtValues[1]); else
          sb.append (" ???? "); 
        sb.append("$Th\u01a1\u0300i gian :/");
        // time is divided by 25 before the unit label, so 250 gives 10.
        if (SkillLevels.levels[sd.id] != null)
          sb.append(SkillLevels.levels[sd.id].time / 25); else 
           sb.append (" ???? ");
        sb.append("gi\u00e2y");
      } 
      else if (sd.type == 3) {
        sb.append("$Phu\u0323c h\u00f4\u0300i hp :/");
        if (SkillLevels.levels[sd.id] != null)
          sb.append(SkillLevels.levels[sd.id].hp); else 
           sb.append (" ???? ");
      } 
      else {
        // Any type other than -1, 0, 1 and 3 shows hp under this label.
        sb.append("$Thi\u00ea\u0323t ha\u0323i :/");
        if (SkillLevels.levels[sd.id] != null)
          sb.append(SkillLevels.levels[sd.id].hp); else 
            sb.append (" ???? ");
      }
    }
    return sb.toString();
  }

  /**
   * Appends the label for stat types 0 to 6; any other value appends nothing.
   */
  public static void appendStatLabel(int hurtType, StringBuffer sb) {
    switch (hurtType) {
    case 0:
      sb.append("$T\u0103ng l\u01b0\u01a1\u0323ng ma\u0301u\uff1a/");
      break;
    case 1:
      sb.append("$T\u0103ng s\u00f4\u0301 mana\uff1a/");
      break;
    case 2:
      sb.append("$S\u01b0\u0301c t\u00e2\u0301n c\u00f4ng\uff1a/");
      break;
    case 3:
      sb.append("$S\u01b0\u0301c pho\u0300ng thu\u0309\uff1a/");
      break;
    case 4:
      sb.append("$Ma pha\u0301p t\u00e2\u0301n c\u00f4ng\uff1a/");
      break;
    case 5:
      sb.append("$Ma pha\u0301p pho\u0300ng ng\u01b0\u0323\uff1a/");
      break;
    case 6:
      sb.append("$May m\u0103\u0301n\uff1a/");
    }
  }

  // follows the required skills down to rank 0 and returns that skill's rank id
  public static int getRootId(int magicID) {
    // Each step takes the only need, or need 1 when there are several, as getParent does.
    SkillData sd = getSkill(magicID);
    while (sd.needIds != null)
      if (sd.needIds.length == 1) sd = findSkill(sd.rank - 1, sd.needIds[0]); else
        sd = findSkill(sd.rank - 1, sd.needIds[1]);
    return sd.rankId;
  }

  /**
   * Draws a 20x20 box with frame imgId inset by 3; magicImage must already be loaded by drawTree
   * or drawCachedIcon.
   */
  public static void drawIcon(int magicID, Graphics gr, int curX, int curY) {
    SkillData sd = getSkill(magicID);
    DrawUtil.drawBox(gr, curX, curY, 20, 20, true, -1);
    DrawUtil.drawFrame(gr, magicImage, curX + 3, curY + 3, 16, 16, sd.imgId, false);
  }

  /**
   * Draws only the frame without the box, and loads the image on first use.
   */
  public static void drawCachedIcon(int magicID, Graphics gr, int curX, int curY) {
    if (magicImage == null) magicImage = DrawUtil.loadImage(magicImage, imagePath);
    SkillData sd = getSkill(magicID);
    DrawUtil.drawFrame(gr, magicImage, curX, curY, 16, 16, sd.imgId, false);
  }

  /**
   * Each key is searched from pNext, and its value runs from the next '=' to the next '|' (or to
   * the line end for counts and intro). pNext only moves forward, so the fields must appear in
   * exactly this order.
   */
  public static void loadSkills() {
    String res = GameMain.loader.readText("/option/magic.txt");
    int pNext = 0;
    int aCount = 0;
    pNext = res.indexOf("=", res.indexOf("@imgSrc=", pNext));
    imagePath = res.substring(pNext + 1, res.indexOf("|", pNext));
    pNext = res.indexOf("=", res.indexOf("@count=", pNext));
    // count sets the table size; maincount sets how many leading entries are tree skills.
    aCount = Integer.parseInt(res.substring(pNext + 1, res.indexOf("\r\n", pNext)));
    pNext = res.indexOf("=", res.indexOf("@maincount=", pNext));
    skillCount = Integer.parseInt(res.substring(pNext + 1, res.indexOf("\r\n", pNext)));
    skillTable = new SkillData[aCount];
    int treeSkillsLeft = skillCount;
    for (int i = 0; i < skillTable.length; i++) {
      SkillData sd = new SkillData();
      sd.id = i;
      pNext = res.indexOf("=", res.indexOf("@magic=", pNext));
      sd.name = res.substring(pNext + 1, res.indexOf("|", pNext));
      pNext = res.indexOf("=", res.indexOf("@sort", pNext ));
      String sortText = res.substring(pNext + 1, res.indexOf("|", pNext));
      // Only "F" sets sortFlag; any other text keeps SkillData's default.
      if (sortText.equals("F")) sd.sortFlag = false;
      // only the first skillCount entries carry tree data
      if (treeSkillsLeft > 0) {
        sd.hasData = true;
        treeSkillsLeft--;
        pNext = res.indexOf("=", res.indexOf("@imgID=", pNext));
        sd.imgId = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
        pNext = res.indexOf("=", res.indexOf("@liml=", pNext));
        sd.limit = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
        pNext = res.indexOf("=", res.indexOf("@rank=", pNext));
        sd.rank = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));

        pNext = res.indexOf("=", res.indexOf("@rankid=", pNext));
        sd.rankId = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
        pNext = res.indexOf("=", res.indexOf("@needcount=", pNext));

        int needCount = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
        // A zero needcount leaves needIds null, which marks a root for getRootId, getParent and
        // drawTree.
        if (needCount != 0) {
          pNext = res.indexOf("=", res.indexOf("@needID=", pNext));
          sd.needIds = DrawUtil.parseIntArray(res.substring(pNext + 1, res.indexOf("|", pNext)), needCount);
        }
      }
      pNext = res.indexOf("=", res.indexOf("@aniID=", pNext));
      sd.aniId = (byte)Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@type=", pNext));
      sd.type = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@area=", pNext));
      sd.area = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@hurt=", pNext));
      sd.hurt = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@effect=", pNext));
      sd.effect = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@fuhurt=", pNext));
      // The number of values parsed is the length of SkillData's preset hurtValues array.
      sd.hurtValues = DrawUtil.parseIntArray(res.substring(pNext + 1, res.indexOf("|", pNext)), sd.hurtValues.length);
      pNext = res.indexOf("=", res.indexOf("@cost=", pNext));
      sd.cost = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@costtype=", pNext));
      sd.costType = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@delay=", pNext));
      sd.delay = Integer.parseInt(res.substring(pNext + 1, res.indexOf("|", pNext)));
      pNext = res.indexOf("=", res.indexOf("@intro=", pNext));
      sd.intro = res.substring(pNext + 1, res.indexOf("\r\n", pNext));

      skillTable[i] = sd;
    }
  }

	/**
	 * Out-of-range ids give null instead of an exception.
	 */
	public static SkillData getSkill(int magicID) {
  	if (magicID < 0 || magicID >= skillTable.length) return null;
  	return skillTable[magicID];
	}

	/**
	 * Returns the first tree skill one rank higher whose needIds include sd's rankId, or null.
	 */
	public static SkillData findChild(SkillData sd) {
	  for (int i = 0; i < skillCount; i++) {
	    if (skillTable[i].rank == sd.rank + 1)
	      for (int j = 0; j < (skillTable[i]).needIds.length; j++) 
	        if ((skillTable[i]).needIds[j] == sd.rankId) 
	          return skillTable[i];
	    }
	  return null;
	}

	/**
	 * Returns the required skill that getRootId also follows, or null for a root.
	 */
	public static SkillData getParent(SkillData sd) {
	    if (sd.needIds == null) return null;
	    else if (sd.needIds.length == 1) return findSkill(sd.rank - 1, sd.needIds[0]);
	    else if (sd.needIds.length > 1) return findSkill(sd.rank - 1, sd.needIds[1]);
	    return null;
	}

	/**
	 * Linear search over tree skills only; returns the first match, or null for negative input or
	 * no match.
	 */
	public static SkillData findSkill(int rank, int rankID) {
	  if ((rank < 0) || (rankID < 0)) return null;
	  for (int i = 0; i < skillCount; i++)
	    if ((skillTable[i].rank == rank) && (skillTable[i].rankId == rankID)) 
	      return skillTable[i];
	  return null;
	}
}
