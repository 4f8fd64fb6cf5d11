/**
 * Stand-in for the billing service that sells the boosts. It answers unpaid for every boost; only
 * a test's own call to unlock marks one as bought.
 */
public class BoostUnlocks {
    private static boolean[] unlocked = new boolean[7]; // one for each boost of BoostMenu

    public static boolean isUnlocked(int boost) {
        return unlocked[boost];
    }

    /** For tests only: marks the boost as bought. */
    static void unlock(int boost) {
        unlocked[boost] = true;
    }
}
