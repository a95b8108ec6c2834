/*
 * Gives a level's time limit by difficulty; it falls with each level up to 18, then kho and
 * trungbinh drop by one per level until 50 and stay fixed after that. For kho this gives 420 at
 * level 18, 388 at 50 and 375 beyond.
 */
package velrotra.com.board;

public class TimeLimits {
    public static int computeTimeLimit(int level, String difficulty) {
        if (difficulty.equals("kho")) {
            if (level <= 18) return 600 - level * 10;
            if (level <= 50) return 420 - level + 18;
            return 375;
        } else if (difficulty.equals("trungbinh")) {
            if (level <= 18) return 480 - level * 9;
            if (level <= 50) return 318 - level + 18;
            return 270;
        } else if (difficulty.equals("de")) {
            if (level <= 18) return 120 - level * 3;
            return 60;
        }
        if (level <= 18) return 100 - level * 2;
        return 60;
    }
}
