/*
 * Holds fixed integer identifiers, grouped by kind into static nested classes, that other code
 * reads by name instead of repeating the raw numbers. Each nested class is a flat table of public
 * static final int fields, so nothing here runs beyond class initialization. Some fields get their
 * value at declaration and others in a static block. StyleableAttrs works differently: it pairs
 * int arrays with index constants, and each index names a position inside the array that shares
 * its prefix. The classes share no state and need no call order; a field's value is fixed once its
 * class has initialized.
 */
package okio.library;

/**
 * Exists only to group the nested tables. Every member is static, so callers refer to
 * AppResources.ColorResources.x and similar without creating an object.
 */
public final class AppResources {
    /**
     * Its one field is a blank final assigned in a static block, so it is not a compile-time
     * constant the way an initialized declaration would be.
     */
    public static final class AnimResources {
        /**
         * Because it lacks an initializer, the Java compiler does not inline this value into other
         * classes. Every read loads the field at run time, and the field cannot be used as a
         * switch case label.
         */
        public static final int widget_utils_progress_circle_animation;

        static {
            widget_utils_progress_circle_animation = 2130771984;
        }
    }

    /**
     * Integer identifiers for colors; within the class the values generally rise in the same order
     * as the alphabetical field names.
     */
    public static final class ColorResources {
        public static final int app_library_theme_color = 2131099675;
        public static final int featured_app_background_white = 2131099711;
        /**
         * Left blank here and set in the static block below. Its value 2131099712 fills the gap
         * between featured_app_background_white (2131099711) and featured_app_divider_grey
         * (2131099713), keeping the run consecutive.
         */
        public static final int featured_app_btnBadgeColor;
        public static final int featured_app_divider_grey = 2131099713;
        public static final int featured_app_item_pressed = 2131099714;
        public static final int featured_app_text_black = 2131099715;
        public static final int featured_app_text_dark_grey = 2131099716;
        public static final int notification_action_color_filter = 2131099753;
        public static final int notification_icon_bg_color = 2131099754;
        public static final int notification_material_background_media_default_color = 2131099755;
        public static final int primary_text_default_material_dark = 2131099762;
        public static final int ripple_material_light = 2131099769;
        public static final int secondary_text_default_material_dark = 2131099770;
        public static final int secondary_text_default_material_light = 2131099771;

        static {
            // Java requires a blank static final to be assigned exactly once before initialization
            // ends. Removing this line, or assigning the field a second time, is a compile error.
            featured_app_btnBadgeColor = 2131099712;
        }
    }

    /**
     * Integer identifiers for dimensions; like the other tables, it pairs literal constants with
     * one blank final that is filled in by the static block.
     */
    public static final class DimenResources {
        public static final int app_library_dialog_content_text_size = 2131165259;
        public static final int app_library_dialog_title_size = 2131165260;
        public static final int compat_button_inset_horizontal_material = 2131165261;
        public static final int compat_button_inset_vertical_material = 2131165262;
        public static final int compat_button_padding_horizontal_material = 2131165263;
        public static final int compat_button_padding_vertical_material = 2131165264;
        public static final int compat_control_corner_material = 2131165265;
        public static final int featured_app_base_padding = 2131165314;
        /**
         * Set to 2131165315 below, between featured_app_base_padding (2131165314) and
         * featured_app_content_max_width (2131165316). Unlike its inlined neighbours, it is read
         * at run time.
         */
        public static final int featured_app_btnBadgeHeight;
        public static final int featured_app_content_max_width = 2131165316;
        public static final int featured_app_gird_icon_width = 2131165317;
        public static final int featured_app_gird_item_height = 2131165318;
        public static final int featured_app_gird_title_textSize = 2131165319;
        public static final int featured_app_install_button_min_width = 2131165320;
        public static final int featured_app_install_button_textSize = 2131165321;
        public static final int featured_app_list_icon_width = 2131165322;
        public static final int featured_app_list_view_dividerHeight = 2131165323;
        public static final int featured_app_text_view_textSize = 2131165324;
        public static final int featured_app_title_textSize = 2131165325;
        public static final int featured_app_toolbar_icon_padding = 2131165326;
        public static final int featured_app_toolbar_min_height = 2131165327;
        public static final int notification_action_icon_size = 2131165346;
        public static final int notification_action_text_size = 2131165347;
        public static final int notification_big_circle_margin = 2131165348;
        public static final int notification_content_margin_start = 2131165349;
        public static final int notification_large_icon_height = 2131165350;
        public static final int notification_large_icon_width = 2131165351;
        public static final int notification_main_column_padding_top = 2131165352;
        public static final int notification_media_narrow_margin = 2131165353;
        public static final int notification_right_icon_size = 2131165354;
        public static final int notification_right_side_padding_top = 2131165355;
        public static final int notification_small_icon_background_padding = 2131165356;
        public static final int notification_small_icon_size_as_large = 2131165357;
        public static final int notification_subtext_size = 2131165358;
        public static final int notification_top_pad = 2131165359;
        public static final int notification_top_pad_large_text = 2131165360;
        public static final int rate_app_default_padding = 2131165361;
        public static final int rate_app_icon_size = 2131165362;

        static {
            // Runs once when DimenResources is first initialized; any read of
            // featured_app_btnBadgeHeight after that sees 2131165315.
            featured_app_btnBadgeHeight = 2131165315;
        }
    }

    /**
     * Integer identifiers for drawables. Thirteen of the fields are blank finals assigned together
     * in the static block at the end of the class.
     */
    public static final class DrawableResources {
        public static final int featured_app_action_achievement;
        public static final int featured_app_action_bag;
        public static final int featured_app_action_balloon;
        public static final int featured_app_action_game_controller_a;
        public static final int featured_app_action_game_controller_b;
        public static final int featured_app_action_google_play;
        public static final int featured_app_action_heart;
        public static final int featured_app_action_redeem;
        public static final int featured_app_action_store;
        public static final int featured_app_action_store_light;
        public static final int featured_app_button_selector = 2131230844;
        public static final int featured_app_gp_logo = 2131230845;
        public static final int featured_app_icon_back = 2131230846;
        public static final int featured_app_install_bg = 2131230847;
        public static final int featured_app_item_pressed = 2131230848;
        public static final int featured_app_list_divider = 2131230849;
        /**
         * Assigned 2131230850 in the static block, which slots it between
         * featured_app_list_divider (2131230849) and featured_app_selector (2131230851).
         */
        public static final int featured_app_none_image_icon;
        public static final int featured_app_selector = 2131230851;
        public static final int featured_app_textview_roundbg = 2131230852;
        public static final int ic_action_social_share = 2131230859;
        public static final int notification_action_background = 2131230899;
        public static final int notification_bg = 2131230900;
        public static final int notification_bg_low = 2131230901;
        public static final int notification_bg_low_normal = 2131230902;
        public static final int notification_bg_low_pressed = 2131230903;
        public static final int notification_bg_normal = 2131230904;
        public static final int notification_bg_normal_pressed = 2131230905;
        public static final int notification_icon_background = 2131230906;
        public static final int notification_template_icon_bg = 2131230907;
        public static final int notification_template_icon_low_bg = 2131230908;
        public static final int notification_tile_bg = 2131230909;
        public static final int notify_panel_notification_icon_bg = 2131230910;
        public static final int purchase_action_icon = 2131230914;
        /**
         * This field and widget_utils_progress_dot get 2131230923 and 2131230924 in the static
         * block. Both are higher than every value declared inline here; the largest inline value
         * is purchase_action_icon at 2131230914.
         */
        public static final int widget_utils_progress_circle;
        public static final int widget_utils_progress_dot;

        static {
            // Assigns every blank final of this class in one place. Each of the thirteen fields
            // left without an initializer above must appear here exactly once, or the class will
            // not compile.
            featured_app_action_achievement = 2131230834;
            featured_app_action_bag = 2131230835;
            featured_app_action_balloon = 2131230836;
            featured_app_action_game_controller_a = 2131230837;
            featured_app_action_game_controller_b = 2131230838;
            featured_app_action_google_play = 2131230839;
            featured_app_action_heart = 2131230840;
            featured_app_action_redeem = 2131230841;
            featured_app_action_store = 2131230842;
            featured_app_action_store_light = 2131230843;
            featured_app_none_image_icon = 2131230850;
            widget_utils_progress_circle = 2131230923;
            widget_utils_progress_dot = 2131230924;
        }
    }

    /**
     * Integer identifiers for individual items. Nineteen of these fields are blank finals, and the
     * static block at the end assigns all of them, one line per field.
     */
    public static final class IdResources {
        public static final int action0 = 2131296269;
        public static final int action_container = 2131296277;
        public static final int action_divider = 2131296279;
        public static final int action_image = 2131296280;
        public static final int action_text = 2131296288;
        public static final int actions = 2131296289;
        /**
         * Set to 2131296291 in the static block. Code that needs this identifier as a switch case
         * label cannot use it, because it is not a constant expression.
         */
        public static final int adViewParent;
        public static final int async = 2131296307;
        public static final int auto = 2131296308;
        public static final int blocking = 2131296319;
        public static final int cancel_action = 2131296366;
        public static final int center = 2131296367;
        public static final int chronometer = 2131296372;
        public static final int dialog_cancel;
        public static final int dialog_content_tv;
        /**
         * Declared with its value 2131296396, while the neighbouring dialog fields get 2131296394,
         * 2131296395, 2131296397, 2131296398 and 2131296399 in the static block. The dialog
         * identifiers therefore form one consecutive run split between both styles.
         */
        public static final int dialog_content_view = 2131296396;
        public static final int dialog_ok;
        public static final int dialog_title;
        public static final int dialog_view;
        public static final int end_padder = 2131296405;
        public static final int featured_app_back;
        public static final int featured_app_button_item = 2131296412;
        public static final int featured_app_content_layout;
        public static final int featured_app_description;
        public static final int featured_app_gird_image;
        public static final int featured_app_gird_title;
        public static final int featured_app_icon;
        public static final int featured_app_imageview_1 = 2131296418;
        public static final int featured_app_imageview_2 = 2131296419;
        public static final int featured_app_imageview_3 = 2131296420;
        public static final int featured_app_imageview_4 = 2131296421;
        public static final int featured_app_install = 2131296422;
        public static final int featured_app_list_view;
        public static final int featured_app_name;
        public static final int featured_app_progressbar = 2131296425;
        public static final int featured_app_title = 2131296426;
        public static final int featured_app_toolbar = 2131296427;
        public static final int forever = 2131296438;
        /**
         * Assigned 2131296457 in the static block, which places it between forever (2131296438)
         * and icon (2131296460).
         */
        public static final int hgv;
        public static final int icon = 2131296460;
        public static final int icon_group = 2131296461;
        public static final int img;
        public static final int info = 2131296471;
        public static final int italic = 2131296475;
        public static final int line1 = 2131296480;
        public static final int line3 = 2131296481;
        public static final int media_actions = 2131296501;
        public static final int none = 2131296579;
        public static final int normal = 2131296580;
        public static final int notification_background = 2131296581;
        public static final int notification_main_column = 2131296582;
        public static final int notification_main_column_container = 2131296583;
        public static final int permission_app_icon;
        public static final int purchase_dialog_cancel = 2131296592;
        public static final int purchase_dialog_license = 2131296593;
        public static final int purchase_dialog_ok = 2131296594;
        public static final int radio = 2131296595;
        public static final int rate_app_cancel = 2131296596;
        public static final int rate_app_icon = 2131296597;
        public static final int rate_app_ratingBar = 2131296598;
        public static final int right_icon = 2131296601;
        public static final int right_side = 2131296602;
        public static final int status_bar_latest_event_content = 2131296639;
        public static final int text = 2131296645;
        public static final int text1 = 2131296646;
        public static final int text2 = 2131296647;
        public static final int time = 2131296658;
        public static final int tipTextView;
        public static final int title = 2131296660;
        public static final int toolbar = 2131296663;
        public static final int topapps_gird_item_new;
        public static final int wrap_content = 2131296687;

        static {
            adViewParent = 2131296291;
            dialog_cancel = 2131296394;
            dialog_content_tv = 2131296395;
            dialog_ok = 2131296397;
            dialog_title = 2131296398;
            dialog_view = 2131296399;
            featured_app_back = 2131296411;
            featured_app_content_layout = 2131296413;
            featured_app_description = 2131296414;
            featured_app_gird_image = 2131296415;
            featured_app_gird_title = 2131296416;
            featured_app_icon = 2131296417;
            featured_app_list_view = 2131296423;
            featured_app_name = 2131296424;
            hgv = 2131296457;
            img = 2131296465;
            permission_app_icon = 2131296587;
            tipTextView = 2131296659;
            topapps_gird_item_new = 2131296668;
        }
    }

    /**
     * Integer identifiers for layouts, with seven fields assigned in the static block that
     * follows.
     */
    public static final class LayoutResources {
        public static final int app_ads_banner_parent = 2131427360;
        /**
         * Assigned 2131427383 below, which sits just before featured_app_activity (2131427385) in
         * the sequence.
         */
        public static final int dialog_base_layout;
        public static final int featured_app_activity;
        public static final int featured_app_button_item = 2131427386;
        public static final int featured_app_gird_item;
        public static final int featured_app_list_header;
        public static final int featured_app_list_item;
        public static final int featured_app_menu_item = 2131427390;
        public static final int featured_app_toolbar = 2131427391;
        public static final int notification_action = 2131427408;
        public static final int notification_action_tombstone = 2131427409;
        public static final int notification_media_action = 2131427410;
        public static final int notification_media_cancel_action = 2131427411;
        public static final int notification_template_big_media = 2131427412;
        public static final int notification_template_big_media_custom = 2131427413;
        public static final int notification_template_big_media_narrow = 2131427414;
        public static final int notification_template_big_media_narrow_custom = 2131427415;
        public static final int notification_template_custom_big = 2131427416;
        public static final int notification_template_icon_group = 2131427417;
        public static final int notification_template_lines_media = 2131427418;
        public static final int notification_template_media = 2131427419;
        public static final int notification_template_media_custom = 2131427420;
        public static final int notification_template_part_chronometer = 2131427421;
        public static final int notification_template_part_time = 2131427422;
        public static final int permission_activity;
        public static final int purchase_dialog_layout = 2131427425;
        public static final int rate_app_layout = 2131427427;
        /**
         * Gets 2131427439 in the static block, above every inline value in this class; the largest
         * of those is rate_app_layout at 2131427427.
         */
        public static final int widget_utils_progress_dialog;

        static {
            dialog_base_layout = 2131427383;
            featured_app_activity = 2131427385;
            featured_app_gird_item = 2131427387;
            featured_app_list_header = 2131427388;
            featured_app_list_item = 2131427389;
            permission_activity = 2131427423;
            widget_utils_progress_dialog = 2131427439;
        }
    }

    /**
     * Integer identifiers for strings, mixing inline constants with four blank finals.
     */
    public static final class StringResources {
        public static final int abc_searchview_description_clear_a;
        public static final int abc_searchview_description_mega;
        public static final int abc_searchview_description_search_a;
        public static final int app_library_dialog_exiting = 2131689550;
        /**
         * Assigned 2131689551 below, which fills the slot between app_library_dialog_exiting
         * (2131689550) and app_library_feedback (2131689552).
         */
        public static final int app_library_dialog_loading;
        public static final int app_library_feedback = 2131689552;
        public static final int app_library_help = 2131689553;
        public static final int app_library_share = 2131689554;
        public static final int common_google_play_services_unknown_issue = 2131689604;
        public static final int featured_app_get = 2131689622;
        public static final int featured_app_install = 2131689623;
        public static final int featured_app_may_like = 2131689624;
        public static final int featured_app_more_app = 2131689625;
        public static final int featured_app_more_game = 2131689626;
        public static final int featured_app_recently_featured = 2131689627;
        public static final int featured_app_title = 2131689628;
        public static final int permission_msg = 2131689854;
        public static final int privacy_policy_title = 2131689889;
        public static final int purchase_dialog_msg = 2131689890;
        public static final int purchase_dialog_title = 2131689891;
        public static final int rate_app_5_star = 2131689898;
        public static final int rate_app_5_star_msg = 2131689899;
        public static final int rate_app_msg = 2131689900;
        public static final int rate_app_title = 2131689901;
        /**
         * These seven fields take consecutive values from 2131689907 to 2131689913, rising by one
         * for each step from s1 to s7.
         */
        public static final int s1 = 2131689907;
        public static final int s2 = 2131689908;
        public static final int s3 = 2131689909;
        public static final int s4 = 2131689910;
        public static final int s5 = 2131689911;
        public static final int s6 = 2131689912;
        public static final int s7 = 2131689913;
        public static final int status_bar_notification_info_overflow = 2131689943;

        static {
            // The three abc_searchview fields get 2131689504, 2131689505 and 2131689508. These are
            // the lowest values in this class.
            abc_searchview_description_clear_a = 2131689504;
            abc_searchview_description_mega = 2131689505;
            abc_searchview_description_search_a = 2131689508;
            app_library_dialog_loading = 2131689551;
        }
    }

    /**
     * Integer identifiers for styles. Only WidgetUtilsProgressCircle is left blank for the static
     * block.
     */
    public static final class StyleResources {
        public static final int FeaturedAppTheme = 2131755183;
        public static final int FeaturedAppThemeLight = 2131755184;
        public static final int TextAppearance_Compat_Notification = 2131755258;
        public static final int TextAppearance_Compat_Notification_Info = 2131755259;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755260;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755261;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755262;
        public static final int TextAppearance_Compat_Notification_Media = 2131755263;
        public static final int TextAppearance_Compat_Notification_Time = 2131755264;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755265;
        public static final int TextAppearance_Compat_Notification_Title = 2131755266;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755267;
        public static final int Theme_IAPTheme = 2131755305;
        /**
         * Assigned 2131755403 below, higher than every inline value in this class; the largest of
         * those is Widget_Compat_NotificationActionText at 2131755389.
         */
        public static final int WidgetUtilsProgressCircle;
        public static final int Widget_Compat_NotificationActionContainer = 2131755388;
        public static final int Widget_Compat_NotificationActionText = 2131755389;

        static {
            WidgetUtilsProgressCircle = 2131755403;
        }
    }

    /**
     * Pairs int arrays with int index constants. A constant named Array_member holds the position
     * of member's identifier inside Array, so code reads Array[Array_member] rather than a bare
     * position.
     */
    public static final class StyleableAttrs {
        /**
         * Three identifiers, addressed by the three index constants that follow. For example,
         * AdsAttrs_adUnitId is 2, which picks out AdsAttrs[2] = 2130968612.
         */
        public static final int[] AdsAttrs = new int[]{2130968610, 2130968611, 2130968612};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * Six entries, matched one-to-one by the six FontFamily_ index constants further down,
         * which run from 0 to 5.
         */
        public static final int[] FontFamily = new int[]{2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734};
        /**
         * Index constants do not follow this array's order by name.
         * FontFamilyFont_android_fontWeight is 1, selecting 16844083, and
         * FontFamilyFont_android_fontStyle is 2, selecting 16844095.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968727, 2130968735, 2130968736};
        public static final int FontFamilyFont_android_font = 0;
        /**
         * Reordering the array without updating these indices would make each name select a
         * different element. All six indices must stay within 0 to 5 for this six-element array.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * Declared after the FontFamilyFont indices, but these refer to the FontFamily array above
         * them. FontFamily_fontProviderQuery is 5, which selects 2130968734, the last of its six
         * entries.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Five entries, addressed by the five blank final indices below; the static block sets
         * them to 0 through 4 in declaration order.
         */
        public static final int[] lbBaseGridView = new int[]{16842927, 2130968725, 2130968726, 2130968748, 2130968929};
        /**
         * Assigned 0 below, so it selects lbBaseGridView[0] = 16842927. That element is the only
         * one here below 2130968000.
         */
        public static final int lbBaseGridView_android_gravity;
        public static final int lbBaseGridView_focusOutEnd;
        public static final int lbBaseGridView_focusOutFront;
        public static final int lbBaseGridView_horizontalMargin;
        public static final int lbBaseGridView_verticalMargin;
        /**
         * Two entries: lbHorizontalGridView_numberOfRows selects index 0 (2130968799) and
         * lbHorizontalGridView_rowHeight selects index 1 (2130968829).
         */
        public static final int[] lbHorizontalGridView = new int[]{2130968799, 2130968829};
        public static final int lbHorizontalGridView_numberOfRows;
        public static final int lbHorizontalGridView_rowHeight;

        static {
            // These indices are set at run time rather than inline. Each one must stay less than
            // the length of its array, which is 5 for lbBaseGridView and 2 for
            // lbHorizontalGridView, or any array access that uses it throws
            // ArrayIndexOutOfBoundsException.
            lbBaseGridView_android_gravity = 0;
            lbBaseGridView_focusOutEnd = 1;
            lbBaseGridView_focusOutFront = 2;
            lbBaseGridView_horizontalMargin = 3;
            lbBaseGridView_verticalMargin = 4;
            lbHorizontalGridView_numberOfRows = 0;
            lbHorizontalGridView_rowHeight = 1;
        }
    }
}
