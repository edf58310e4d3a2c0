/*
 * Holds four int constants named for card view colors; being set in the static block, they are
 * read at run time rather than inlined.
 */
package unnamed;

public final class CardViewColors {
  public static final int cardview_dark_background;

  public static final int cardview_light_background;

  public static final int cardview_shadow_end_color;

  public static final int cardview_shadow_start_color;

  static {
    cardview_dark_background = 0x7f060028;
    cardview_light_background = 0x7f060029;
    cardview_shadow_end_color = 0x7f06002a;
    cardview_shadow_start_color = 0x7f06002b;
  }
}
