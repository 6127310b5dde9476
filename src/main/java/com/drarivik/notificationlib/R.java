package com.drarivik.notificationlib;

public final class R {

	public static final class attr {
		private attr() {
		}

		public static final int font = 2130903196;
		public static final int fontProviderAuthority = 2130903199;
		public static final int fontProviderCerts = 2130903200;
		public static final int fontProviderFetchStrategy = 2130903201;
		public static final int fontProviderFetchTimeout = 2130903202;
		public static final int fontProviderPackage = 2130903203;
		public static final int fontProviderQuery = 2130903204;
		public static final int fontStyle = 2130903205;
		public static final int fontWeight = 2130903206;
	}

	public static final class bool {
		private bool() {
		}

		public static final int abc_action_bar_embed_tabs = 2130968576;
	}

	public static final class color {
		private color() {
		}

		public static final int black = 2131034155;
		public static final int float_view_color = 2131034219;
		public static final int notification_action_color_filter = 2131034297;

		public static final int notification_icon_bg_color = 2131034300;
		public static final int notification_light_orange_bg = 2131034301;
		public static final int notification_material_background_media_default_color = 2131034302;
		public static final int primary_text_default_material_dark = 2131034316;
		public static final int ripple_material_light = 2131034325;
		public static final int secondary_text_default_material_dark = 2131034326;
		public static final int secondary_text_default_material_light = 2131034327;
		public static final int swipe_guide_bg = 2131034340;
		public static final int swipe_guide_txt_clr = 2131034341;
		public static final int swipe_guide_txt_press_clr = 2131034342;
		public static final int switch_item_enabled_text_color = 2131034345;
		public static final int traffic_background = 2131034361;
		public static final int transparent = 2131034362;
		public static final int white = 2131034376;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int compat_button_inset_horizontal_material = 2131099746;
		public static final int compat_button_inset_vertical_material = 2131099747;
		public static final int compat_button_padding_horizontal_material = 2131099748;
		public static final int compat_button_padding_vertical_material = 2131099749;
		public static final int compat_control_corner_material = 2131099750;
		public static final int notification_action_icon_size = 2131099790;
		public static final int notification_action_text_size = 2131099791;
		public static final int notification_big_circle_margin = 2131099792;
		public static final int notification_content_margin_start = 2131099801;
		public static final int notification_large_icon_height = 2131099802;
		public static final int notification_large_icon_width = 2131099803;
		public static final int notification_main_column_padding_top = 2131099804;
		public static final int notification_media_narrow_margin = 2131099805;
		public static final int notification_right_icon_size = 2131099806;

		public static final int notification_right_side_padding_top = 2131099807;
		public static final int notification_small_icon_background_padding = 2131099808;
		public static final int notification_small_icon_size_as_large = 2131099809;
		public static final int notification_subtext_size = 2131099810;
		public static final int notification_top_pad = 2131099811;
		public static final int notification_top_pad_large_text = 2131099812;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int cm_logo_notification_normal = 2131165385;
		public static final int cmlocker_mian_setting_btn = 2131165399;
		public static final int guide_hand = 2131165502;

		public static final int main_setbtn_selector = 2131165626;
		public static final int notification_access_arrow = 2131165738;
		public static final int notification_access_circle = 2131165739;
		public static final int notification_access_step1 = 2131165740;

		public static final int notification_access_step1_cn = 2131165741;
		public static final int notification_access_step1_tw = 2131165742;
		public static final int notification_access_step2 = 2131165743;
		public static final int notification_access_step2_cn = 2131165744;
		public static final int notification_access_step2_tw = 2131165745;
		public static final int notification_action_background = 2131165746;

		public static final int notification_bg = 2131165747;
		public static final int notification_bg_low = 2131165748;
		public static final int notification_bg_low_normal = 2131165749;
		public static final int notification_bg_low_pressed = 2131165750;
		public static final int notification_bg_normal = 2131165751;
		public static final int notification_bg_normal_pressed = 2131165752;
		public static final int notification_check_img = 2131165753;
		public static final int notification_guide_bg = 2131165763;
		public static final int notification_guide_circle = 2131165764;
		public static final int notification_icon_background = 2131165765;
		public static final int notification_secretbox_toggle_button_on = 2131165783;
		public static final int notification_secretbox_toggle_slot_on = 2131165784;
		public static final int notification_template_icon_bg = 2131165787;
		public static final int notification_template_icon_low_bg = 2131165788;
		public static final int notification_tile_bg = 2131165789;
		public static final int notify_panel_notification_icon_bg = 2131165821;
		public static final int swipe_button_bg = 2131165915;
		public static final int swipe_green_button_bg_normal = 2131165916;
		public static final int swipe_green_button_bg_pressed = 2131165917;
	}

	public static final class id {
		private id() {
		}

		public static final int action0 = 2131230767;
		public static final int action_container = 2131230775;
		public static final int action_divider = 2131230777;

		public static final int action_image = 2131230778;
		public static final int action_text = 2131230785;
		public static final int actions = 2131230786;
		public static final int applock_guide_cm = 2131230845;
		public static final int applock_guide_hand = 2131230846;
		public static final int applock_guide_icon = 2131230847;

		public static final int applock_guide_icon_layout = 2131230848;
		public static final int applock_guide_main_text = 2131230849;
		public static final int applock_guide_teach_title = 2131230850;
		public static final int async = 2131230865;
		public static final int blocking = 2131230882;
		public static final int cancel_action = 2131230929;
		public static final int chronometer = 2131230938;
		public static final int end_padder = 2131231089;
		public static final int forever = 2131231119;
		public static final int icon = 2131231163;
		public static final int icon_group = 2131231169;
		public static final int img_locker_service_check = 2131231183;
		public static final int img_locker_service_check_notify = 2131231184;

		public static final int info = 2131231187;
		public static final int italic = 2131231203;
		public static final int layout_check_d = 2131231283;
		public static final int layout_check_d_notify = 2131231284;
		public static final int layout_set_layer_low_ver = 2131231287;
		public static final int layout_set_layer_low_ver_notify = 2131231288;
		public static final int line1 = 2131231296;
		public static final int line3 = 2131231300;
		public static final int media_actions = 2131231356;
		public static final int normal = 2131231446;
		public static final int notification_access_d_step1 = 2131231466;
		public static final int notification_access_d_step2 = 2131231467;
		public static final int notification_access_step1 = 2131231468;
		public static final int notification_access_step2 = 2131231469;
		public static final int notification_background = 2131231471;
		public static final int notification_main_column = 2131231509;
		public static final int notification_main_column_container = 2131231510;
		public static final int notification_single_tv = 2131231511;
		public static final int notify_title = 2131231520;
		public static final int pre_guid = 2131231594;
		public static final int right_icon = 2131231699;
		public static final int right_side = 2131231701;
		public static final int status_bar_latest_event_content = 2131231845;
		public static final int system_guide_layer = 2131231864;
		public static final int system_guide_layer_notify = 2131231865;
		public static final int text = 2131231875;

		public static final int text2 = 2131231877;
		public static final int time = 2131231887;
		public static final int title = 2131231893;
		public static final int tv_enable_service = 2131231942;
		public static final int tv_enable_service_notify = 2131231943;
		public static final int tv_privacy_assurance = 2131231961;
		public static final int tv_reopen_notify_description = 2131231963;
		public static final int tv_reopen_notify_description_notify = 2131231964;
	}

	public static final class integer {
		private integer() {
		}

		public static final int cancel_button_image_alpha = 2131296258;
		public static final int status_bar_notification_info_maxnum = 2131296262;
	}

	public static final class layout {
		private layout() {
		}

		public static final int notification_action = 2131362016;
		public static final int notification_action_tombstone = 2131362017;
		public static final int notification_enable_guide = 2131362019;
		public static final int notification_media_action = 2131362028;
		public static final int notification_media_cancel_action = 2131362029;
		public static final int notification_template_big_media = 2131362030;

		public static final int notification_template_big_media_custom = 2131362031;
		public static final int notification_template_big_media_narrow = 2131362032;
		public static final int notification_template_big_media_narrow_custom = 2131362033;
		public static final int notification_template_custom_big = 2131362034;
		public static final int notification_template_icon_group = 2131362035;
		public static final int notification_template_lines_media = 2131362036;
		public static final int notification_template_media = 2131362037;
		public static final int notification_template_media_custom = 2131362038;
		public static final int notification_template_part_chronometer = 2131362039;
		public static final int notification_template_part_time = 2131362040;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name_ns = 2131558472;
		public static final int grant_permission_group_next_title = 2131558827;
		public static final int grant_permission_group_pre_title = 2131558828;
		public static final int guide_message_notify_enable_toast = 2131558829;
		public static final int notify_guide_appname = 2131559197;
		public static final int notify_guide_height_1 = 2131559198;
		public static final int notify_guide_height_2 = 2131559199;
		public static final int notify_guide_height_3 = 2131559200;
		public static final int notify_guide_low_1 = 2131559201;
		public static final int notify_guide_low_step1 = 2131559202;
		public static final int notify_guide_low_step2 = 2131559203;
		public static final int status_bar_notification_info_overflow = 2131559454;
		public static final int swipe_guide_float_tip_accessibility = 2131559464;
		public static final int swipe_guide_float_tip_usage_stat = 2131559465;
		public static final int swipe_guide_mask_enable = 2131559466;
		public static final int swipe_guide_mask_privacy_assurance = 2131559467;
		public static final int swipe_guide_mask_tips = 2131559468;
		public static final int swipe_notification_guide_teach_title = 2131559469;
	}

	public static final class style {
		private style() {
		}

		public static final int TextAppearance_Compat_Notification = 2131624215;
		public static final int TextAppearance_Compat_Notification_Info = 2131624216;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131624217;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131624218;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624219;
		public static final int TextAppearance_Compat_Notification_Media = 2131624220;
		public static final int TextAppearance_Compat_Notification_Time = 2131624221;

		public static final int TextAppearance_Compat_Notification_Time_Media = 2131624222;
		public static final int TextAppearance_Compat_Notification_Title = 2131624223;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131624224;
		public static final int Theme_GuideAlpha = 2131624250;
		public static final int Widget_Compat_NotificationActionContainer = 2131624340;
		public static final int Widget_Compat_NotificationActionText = 2131624341;
	}

	public static final class styleable {
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;

		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int FontFamilyFont_font = 0;

		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		private styleable() {
		}

		public static final int[] FontFamily = { 2130903199, 2130903200,
				2130903201, 2130903202, 2130903203, 2130903204 };
		public static final int[] FontFamilyFont = { 2130903196, 2130903205,
				2130903206 };
	}

	public static final class xml {
		private xml() {
		}

		public static final int serviceconfig = 2131755015;
	}
}
