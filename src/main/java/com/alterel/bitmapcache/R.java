package com.alterel.bitmapcache;

public final class R {
	
	public static final class drawable {

	    public static final int notification_action_background = 0x7f070232;
	    public static final int notification_bg = 0x7f070233;
	    public static final int notification_bg_low = 0x7f070234;
	    public static final int notification_bg_low_normal = 0x7f070235;
	    public static final int notification_bg_low_pressed = 0x7f070236;
	    public static final int notification_bg_normal = 0x7f070237;
	    public static final int notification_bg_normal_pressed = 0x7f070238;
	    public static final int notification_icon_background = 0x7f070245;
	    public static final int notification_template_icon_bg = 0x7f07025b;
	    public static final int notification_template_icon_low_bg = 0x7f07025c;
	    public static final int notification_tile_bg = 0x7f07025d;
	    public static final int notify_panel_notification_icon_bg = 0x7f07027d;

	    private drawable() {}
	}
	
	public static final class integer {
	    public static final int cancel_button_image_alpha = 0x7f090002;
	    public static final int status_bar_notification_info_maxnum = 0x7f090006;

	    private integer() {}
	}
	
	public static final class string {
	    public static final int status_bar_notification_info_overflow = 0x7f0d041e;

	    private string() {}
	}
	
	public static final class color {
	    public static final int notification_action_color_filter = 0x7f0500b9;
	    public static final int notification_icon_bg_color = 0x7f0500bc;
	    public static final int ripple_material_light = 0x7f0500d5;
	    public static final int secondary_text_default_material_light = 0x7f0500d7;
	    public static final int secondary_text_default_material_dark = 0x7f0500d6;
	    public static final int primary_text_default_material_dark = 0x7f0500cc;
	    public static final int notification_material_background_media_default_color = 0x7f0500be;

	    private color() {}
	}
	
	public static final class layout {
	    public static final int notification_media_action = 0x7f0a00ec;
	    public static final int notification_media_cancel_action = 0x7f0a00ed;
	    public static final int notification_template_big_media = 0x7f0a00ee;
	    public static final int notification_template_big_media_custom = 0x7f0a00ef;
	    public static final int notification_template_big_media_narrow = 0x7f0a00f0;
	    public static final int notification_template_big_media_narrow_custom = 0x7f0a00f1;
	    public static final int notification_template_lines_media = 0x7f0a00f4;
	    public static final int notification_template_media = 0x7f0a00f5;
	    public static final int notification_template_media_custom = 0x7f0a00f6;
	    public static final int notification_template_icon_group = 0x7f0a00f3;
	    public static final int notification_template_part_chronometer = 0x7f0a00f7;
	    public static final int notification_template_part_time = 0x7f0a00f8;
	    public static final int notification_action = 0x7f0a00e0;
	    public static final int notification_action_tombstone = 0x7f0a00e1;
	    public static final int notification_template_custom_big = 0x7f0a00f2;

	    private layout() {}
	}
	
	public static final class styleable {
		public static final int[] FontFamily = {
		    0x7f03009f, 0x7f0300a0, 0x7f0300a1,
		    0x7f0300a2, 0x7f0300a3, 0x7f0300a4
		};
		
		public static final int[] FontFamilyFont = {
		    0x7f03009c, 0x7f0300a5, 0x7f0300a6
		};
		
		  public static final int FontFamily_fontProviderAuthority = 0;
		  public static final int FontFamily_fontProviderCerts = 1;
		  public static final int FontFamily_fontProviderFetchStrategy = 2;
		  public static final int FontFamily_fontProviderFetchTimeout = 3;
		  public static final int FontFamily_fontProviderPackage = 4;
		  public static final int FontFamily_fontProviderQuery = 5;
		  public static final int FontFamilyFont_font = 0;
		  public static final int FontFamilyFont_fontStyle = 1;
		  public static final int FontFamilyFont_fontWeight = 2;

		private styleable() {}
	}
	
	public static final class style {
	    public static final int TextAppearance_Compat_Notification_Title = 0x7f0e011f;
	    public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0194;
	    public static final int Widget_Compat_NotificationActionText = 0x7f0e0195;
	    public static final int TextAppearance_Compat_Notification = 0x7f0e0117;
	    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e011a;
	    public static final int TextAppearance_Compat_Notification_Time = 0x7f0e011d;
	    public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0118;
	    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0120;
	    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e011b;
	    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e011e;
	    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0119;
	    public static final int TextAppearance_Compat_Notification_Media = 0x7f0e011c;

	    private style() {}
	}
	
	public static final class id {
	    public static final int end_padder = 0x7f080171;
	    public static final int blocking = 0x7f0800a2;
	    public static final int italic = 0x7f0801e3;
	    public static final int icon = 0x7f0801bb;
	    public static final int line1 = 0x7f080240;
	    public static final int info = 0x7f0801d3;
	    public static final int action_text = 0x7f080041;
	    public static final int text2 = 0x7f080485;
	    public static final int right_icon = 0x7f0803d3;
	    public static final int action_image = 0x7f08003a;
	    public static final int action0 = 0x7f08002f;
	    public static final int line3 = 0x7f080244;
	    public static final int notification_background = 0x7f0802ef;
	    public static final int title = 0x7f080495;
	    public static final int cancel_action = 0x7f0800d1;
	    public static final int chronometer = 0x7f0800da;
	    public static final int text = 0x7f080483;
	    public static final int status_bar_latest_event_content = 0x7f080465;
	    public static final int time = 0x7f08048f;
	    public static final int right_side = 0x7f0803d5;
	    public static final int action_divider = 0x7f080039;
	    public static final int action_container = 0x7f080037;
	    public static final int async = 0x7f080091;
	    public static final int actions = 0x7f080042;
	    public static final int forever = 0x7f08018f;
	    public static final int normal = 0x7f0802d6;
	    public static final int icon_group = 0x7f0801c1;
	    public static final int notification_main_column_container = 0x7f080316;
	    public static final int notification_main_column = 0x7f080315;
	    public static final int media_actions = 0x7f08027c;

	    private id() {}
	}
	
	public static final class bool {
	    public static final int abc_action_bar_embed_tabs = 0x7f040000;

	    private bool() {}
	}
	
	public static final class attr {		
	    public static final int fontProviderAuthority = 0x7f03009f;
	    public static final int fontProviderCerts = 0x7f0300a0;
	    public static final int fontProviderFetchStrategy = 0x7f0300a1;
	    public static final int fontProviderFetchTimeout = 0x7f0300a2;
	    public static final int fontProviderPackage = 0x7f0300a3;
	    public static final int fontProviderQuery = 0x7f0300a4;
	    public static final int font = 0x7f03009c;
	    public static final int fontStyle = 0x7f0300a5;
	    public static final int fontWeight = 0x7f0300a6;

	    private attr() {}
	}
	
	public static final class dimen {
	    public static final int notification_top_pad = 0x7f0600a3;
	    public static final int notification_top_pad_large_text = 0x7f0600a4;
	    public static final int compat_button_padding_vertical_material = 0x7f060065;
	    public static final int compat_button_padding_horizontal_material = 0x7f060064;
	    public static final int compat_button_inset_vertical_material = 0x7f060063;
	    public static final int compat_button_inset_horizontal_material = 0x7f060062;
	    public static final int compat_control_corner_material = 0x7f060066;
	    public static final int notification_large_icon_height = 0x7f06009a;
	    public static final int notification_large_icon_width = 0x7f06009b;
	    public static final int notification_main_column_padding_top = 0x7f06009c;
	    public static final int notification_big_circle_margin = 0x7f060090;
	    public static final int notification_right_icon_size = 0x7f06009e;
	    public static final int notification_small_icon_background_padding = 0x7f0600a0;
	    public static final int notification_small_icon_size_as_large = 0x7f0600a1;
	    public static final int notification_subtext_size = 0x7f0600a2;
	    public static final int notification_content_margin_start = 0x7f060099;
	    public static final int notification_right_side_padding_top = 0x7f06009f;
	    public static final int notification_media_narrow_margin = 0x7f06009d;
	    public static final int notification_action_text_size = 0x7f06008f;
	    public static final int notification_action_icon_size = 0x7f06008e;

	    private dimen() {}
	}
}
