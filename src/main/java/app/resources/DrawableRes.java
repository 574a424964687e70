/*
 * Maps names to fixed int identifiers, each held in a public static final field of one class. Some
 * fields are initialised where they are declared and the rest are assigned in the static block at
 * the end, but both groups draw from one ascending numbering. The abc_ group covers every value
 * from 2131230744 to 2131230822 with no gaps or repeats. The btn_, notification_ and tooltip_
 * groups use separate higher runs.
 */
package app.resources;

/**
 * Holds only static constants. Being final, it cannot be subclassed, and callers read its fields
 * without creating an instance.
 */
public final class DrawableRes {


  /**
   * This is a blank final, declared with no initialiser. The static block must assign it exactly
   * once, or the class does not compile.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;


  /**
   * A literal initialiser makes this a compile-time constant. Java copies such values into the
   * classes that read them, so those classes must be recompiled if the number here changes.
   */
  public static final int abc_action_bar_item_background_material = 2131230745;


  public static final int abc_btn_borderless_material;


  public static final int abc_btn_check_material;


  public static final int abc_btn_check_material_anim;


  /**
   * Inline and block-assigned values interleave in one sequence. For example, 2131230749 and
   * 2131230750 sit between abc_btn_check_material_anim (2131230748, set in the static block) and
   * abc_btn_colored_material (2131230751). A new value must be checked against both groups.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230749;


  public static final int abc_btn_check_to_on_mtrl_015 = 2131230750;

  public static final int abc_btn_colored_material;

  public static final int abc_btn_default_mtrl_shape;

  public static final int abc_btn_radio_material;

  public static final int abc_btn_radio_material_anim;


  /**
   * 2131230755 and the next three inline values follow abc_btn_radio_material_anim at 2131230754.
   * They leave 2131230759 to 2131230761 for the three cab_ fields set in the block.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230755;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230756;


  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230757;


  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230758;

  public static final int abc_cab_background_internal_bg;

  public static final int abc_cab_background_top_material;

  public static final int abc_cab_background_top_mtrl_alpha;

  public static final int abc_control_background_material = 2131230762;

  public static final int abc_dialog_material_background;

  public static final int abc_edit_text_material;


  public static final int abc_ic_ab_back_material = 2131230765;


  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230766;


  public static final int abc_ic_clear_material = 2131230767;

  public static final int abc_ic_commit_search_api_mtrl_alpha;


  public static final int abc_ic_go_search_api_material = 2131230769;


  public static final int abc_ic_menu_copy_mtrl_am_alpha;


  public static final int abc_ic_menu_cut_mtrl_alpha;


  public static final int abc_ic_menu_overflow_material = 2131230772;


  public static final int abc_ic_menu_paste_mtrl_am_alpha;


  public static final int abc_ic_menu_selectall_mtrl_alpha;


  public static final int abc_ic_menu_share_mtrl_alpha;


  public static final int abc_ic_search_api_material = 2131230776;


  public static final int abc_ic_voice_search_api_material = 2131230777;


  public static final int abc_item_background_holo_dark = 2131230778;


  public static final int abc_item_background_holo_light = 2131230779;

  public static final int abc_list_divider_material = 2131230780;

  /**
   * Set in the static block to 2131230781, which fills the single slot between the inline
   * 2131230780 and 2131230782.
   */
  public static final int abc_list_divider_mtrl_alpha;


  public static final int abc_list_focused_holo = 2131230782;


  public static final int abc_list_longpressed_holo = 2131230783;


  public static final int abc_list_pressed_holo_dark = 2131230784;


  public static final int abc_list_pressed_holo_light = 2131230785;


  public static final int abc_list_selector_background_transition_holo_dark = 2131230786;


  public static final int abc_list_selector_background_transition_holo_light = 2131230787;


  public static final int abc_list_selector_disabled_holo_dark = 2131230788;


  public static final int abc_list_selector_disabled_holo_light = 2131230789;


  public static final int abc_list_selector_holo_dark = 2131230790;


  public static final int abc_list_selector_holo_light = 2131230791;

  public static final int abc_menu_hardkey_panel_mtrl_mult;


  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_ratingbar_material;

  public static final int abc_ratingbar_small_material;

  /**
   * This begins an inline run from 2131230797 to 2131230801. It falls between the rating bar
   * values (2131230794 to 2131230796) and the seek bar values (from 2131230802), both assigned in
   * the block.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;


  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;


  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;


  public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;


  public static final int abc_scrubber_track_mtrl_alpha = 2131230801;

  public static final int abc_seekbar_thumb_material;


  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_seekbar_track_material;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_star_black_48dp;

  public static final int abc_star_half_black_48dp;

  public static final int abc_switch_thumb_material;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_tab_indicator_material;


  /**
   * Its value, 2131230812, is the only inline number inside the block-assigned stretch from
   * 2131230802 to 2131230821.
   */
  public static final int abc_tab_indicator_mtrl_alpha = 2131230812;

  public static final int abc_text_cursor_material;


  public static final int abc_text_select_handle_left_mtrl;


  public static final int abc_text_select_handle_middle_mtrl;


  public static final int abc_text_select_handle_right_mtrl;


  public static final int abc_textfield_activated_mtrl_alpha;


  public static final int abc_textfield_default_mtrl_alpha;


  public static final int abc_textfield_search_activated_mtrl_alpha;


  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_textfield_search_material;


  /**
   * 2131230822 is the highest abc_ value. The next field starts at 2131230945, so the 122 numbers
   * between them belong to no field in this class.
   */
  public static final int abc_vector_test = 2131230822;


  /**
   * The checkbox fields run from 2131230945 to 2131230948 and the radio fields from 2131230962 to
   * 2131230965. Each run is consecutive, but the runs are not adjacent to each other.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230945;


  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230946;


  public static final int btn_checkbox_unchecked_mtrl = 2131230947;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230948;


  public static final int btn_radio_off_mtrl = 2131230962;


  public static final int btn_radio_off_to_on_mtrl_animation = 2131230963;


  public static final int btn_radio_on_mtrl = 2131230964;


  public static final int btn_radio_on_to_off_mtrl_animation = 2131230965;


  /**
   * The notification group begins a separate run at 2131231186. With the fields below it, the run
   * climbs one at a time up to 2131231197.
   */
  public static final int notification_action_background = 2131231186;


  public static final int notification_bg = 2131231187;
  public static final int notification_bg_low = 2131231188;
  public static final int notification_bg_low_normal = 2131231189;
  public static final int notification_bg_low_pressed = 2131231190;
  public static final int notification_bg_normal = 2131231191;
  public static final int notification_bg_normal_pressed = 2131231192;

  public static final int notification_icon_background = 2131231193;
  public static final int notification_template_icon_bg = 2131231194;


  public static final int notification_template_icon_low_bg = 2131231195;
  public static final int notification_tile_bg = 2131231196;
  public static final int notify_panel_notification_icon_bg = 2131231197;
  /**
   * The two tooltip values, 2131231267 and 2131231268, form the last and highest run.
   */
  public static final int tooltip_frame_dark = 2131231267;
  public static final int tooltip_frame_light = 2131231268;

  static {
    // Runs once, when the class is first initialised. Unlike the inline constants, these fields
    // are not constant expressions. Other classes read them at run time, which triggers this
    // initialisation, and the fields cannot serve as switch case labels. The assignments follow
    // ascending value order, and each field appears here exactly once.
    abc_ab_share_pack_mtrl_alpha = 2131230744;
    abc_btn_borderless_material = 2131230746;
    abc_btn_check_material = 2131230747;
    abc_btn_check_material_anim = 2131230748;
    abc_btn_colored_material = 2131230751;
    abc_btn_default_mtrl_shape = 2131230752;
    abc_btn_radio_material = 2131230753;
    abc_btn_radio_material_anim = 2131230754;
    abc_cab_background_internal_bg = 2131230759;
    abc_cab_background_top_material = 2131230760;
    abc_cab_background_top_mtrl_alpha = 2131230761;
    abc_dialog_material_background = 2131230763;
    abc_edit_text_material = 2131230764;
    abc_ic_commit_search_api_mtrl_alpha = 2131230768;
    abc_ic_menu_copy_mtrl_am_alpha = 2131230770;
    abc_ic_menu_cut_mtrl_alpha = 2131230771;
    abc_ic_menu_paste_mtrl_am_alpha = 2131230773;
    abc_ic_menu_selectall_mtrl_alpha = 2131230774;
    abc_ic_menu_share_mtrl_alpha = 2131230775;
    abc_list_divider_mtrl_alpha = 2131230781;
    abc_menu_hardkey_panel_mtrl_mult = 2131230792;
    abc_popup_background_mtrl_mult = 2131230793;
    abc_ratingbar_indicator_material = 2131230794;
    abc_ratingbar_material = 2131230795;
    abc_ratingbar_small_material = 2131230796;
    abc_seekbar_thumb_material = 2131230802;
    abc_seekbar_tick_mark_material = 2131230803;
    abc_seekbar_track_material = 2131230804;
    abc_spinner_mtrl_am_alpha = 2131230805;
    abc_spinner_textfield_background_material = 2131230806;
    abc_star_black_48dp = 2131230807;
    abc_star_half_black_48dp = 2131230808;
    abc_switch_thumb_material = 2131230809;
    abc_switch_track_mtrl_alpha = 2131230810;
    abc_tab_indicator_material = 2131230811;
    abc_text_cursor_material = 2131230813;
    abc_text_select_handle_left_mtrl = 2131230814;
    abc_text_select_handle_middle_mtrl = 2131230815;
    abc_text_select_handle_right_mtrl = 2131230816;
    abc_textfield_activated_mtrl_alpha = 2131230817;
    abc_textfield_default_mtrl_alpha = 2131230818;
    abc_textfield_search_activated_mtrl_alpha = 2131230819;
    abc_textfield_search_default_mtrl_alpha = 2131230820;
    // 2131230821 is the last block-assigned value. It leaves 2131230822 to the inline
    // abc_vector_test, which closes the contiguous abc_ range.
    abc_textfield_search_material = 2131230821;
  }

}
