/*
 * Holds int constants named for dimensions of compat buttons, notifications, fast scrolling and
 * item touch helpers; most are set at declaration, three in the static block.
 */
package unnamed;

public final class SupportDimens {
  public static final int compat_button_inset_horizontal_material = 0x7f070051;

  public static final int compat_button_inset_vertical_material = 0x7f070052;

  public static final int compat_button_padding_horizontal_material = 0x7f070053;

  public static final int compat_button_padding_vertical_material = 0x7f070054;

  public static final int compat_control_corner_material = 0x7f070055;

  public static final int compat_notification_large_icon_max_height = 0x7f070056;

  public static final int compat_notification_large_icon_max_width = 0x7f070057;

  /**
   * Declared without a value and assigned in the static block, as are the two fields after it.
   */
  public static final int fastscroll_default_thickness;

  public static final int fastscroll_margin;

  public static final int fastscroll_minimum_range;

  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070090;

  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070091;

  public static final int item_touch_helper_swipe_escape_velocity = 0x7f070092;

  public static final int notification_action_icon_size = 0x7f0700c3;

  public static final int notification_action_text_size = 0x7f0700c4;

  public static final int notification_big_circle_margin = 0x7f0700c5;

  public static final int notification_content_margin_start = 0x7f0700c6;

  public static final int notification_large_icon_height = 0x7f0700c7;

  public static final int notification_large_icon_width = 0x7f0700c8;

  public static final int notification_main_column_padding_top = 0x7f0700c9;

  public static final int notification_media_narrow_margin = 0x7f0700ca;

  public static final int notification_right_icon_size = 0x7f0700cb;

  public static final int notification_right_side_padding_top = 0x7f0700cc;

  public static final int notification_small_icon_background_padding = 0x7f0700cd;

  public static final int notification_small_icon_size_as_large = 0x7f0700ce;

  public static final int notification_subtext_size = 0x7f0700cf;

  public static final int notification_top_pad = 0x7f0700d0;

  public static final int notification_top_pad_large_text = 0x7f0700d1;

  static {
    // Because these three are set here, they are not compile-time constants: other classes read
    // them at run time and cannot use them as switch case labels, while the constants set at
    // declaration are inlined by the compiler.
    fastscroll_default_thickness = 0x7f070086;
    fastscroll_margin = 0x7f070087;
    fastscroll_minimum_range = 0x7f070088;
  }
}
