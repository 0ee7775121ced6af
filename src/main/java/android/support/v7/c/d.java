/*
 * Four int constants named after CardView styles, held in a final class.
 */
package android.support.v7.c;

public final class d {
   public static final int Base_CardView = 2131361941;
   public static final int CardView = 2131361928;
   public static final int CardView_Dark = 2131361983;
   public static final int CardView_Light = 2131361984;
}
