package org.cocos2dx.lib;

/** 
 * 资源ID类
 */
public final class R {
	public static final class styleable {
		public static final int[] AdsAttrs = {
				0x7f010000, 0x7f010001, 0x7f010002
		};
		public static final int[] MapAttrs = {
				0x7f010003, 0x7f010004, 0x7f010005,
				0x7f010006, 0x7f010007, 0x7f010008,
				0x7f010009,
				0x7f01000A, 0x7f01000B, 0x7f01000C, 0x7f01000D,
				0x7f01000E, 0x7f01000F, 0x7f010010
		};

		public static int AdsAttrs_adSize = 0;
		public static int AdsAttrs_adSizes = 1;
		public static int AdsAttrs_adUnitId = 2;

		public static int MapAttrs_mapType = 0;
		public static int MapAttrs_cameraBearing = 1;
		public static int MapAttrs_cameraTargetLat = 2;
		public static int MapAttrs_cameraTargetLng = 3;
		public static int MapAttrs_cameraTilt = 4;
		public static int MapAttrs_cameraZoom = 5;
		public static int MapAttrs_uiCompass = 6;
		public static int MapAttrs_uiRotateGestures = 7;
		public static int MapAttrs_uiScrollGestures = 8;
		public static int MapAttrs_uiTiltGestures = 9;
		public static int MapAttrs_uiZoomControls = 10;
		public static int MapAttrs_uiZoomGestures = 11;
		public static int MapAttrs_useViewLifecycle = 12;
		public static int MapAttrs_zOrderOnTop = 13;
	}
	public static final class xml {
		public static int gai_tracker = 0x7f030000;
	}
	public static final class string {
		public static int app_id = 0x7f060045;
		public static int achievement_relics_owner	     = 0x7f060046;
		public static int achievement_banana_axe         = 0x7f060047;
		public static int achievement_axe_bought         = 0x7f060048;
		public static int achievement_staff_bought       = 0x7f060049;
		public static int achievement_crossbow_bought    = 0x7f06004a;
		public static int achievement_you_have_no_monsters_i_have_no_life = 0x7f06004b;
		public static int achievement_master_player      = 0x7f06004c;
		public static int achievement_highskill_player   = 0x7f06004d;
		public static int achievement_survivalist        = 0x7f06004e;
		public static int achievement_potions_beginner   = 0x7f06004f;
		public static int achievement_potions_craftsman  = 0x7f060050;
		public static int achievement_desperate_potions_master = 0x7f060051;
		public static int achievement_it_should_not_stand_here = 0x7f060052;
		public static int achievement_faster_than_light = 0x7f060053;
		public static int achievement_skilled	= 0x7f060054;
		public static int achievement_suck_this = 0x7f060055;
		public static int achievement_time_to_leave_the_throne = 0x7f060056;
		public static int achievement_my_shell_is_harder = 0x7f060057;
		public static int achievement_no_more_black_magic_in_my_kingdom = 0x7f060058;
		public static int achievement_i_have_an_army_ = 0x7f060059;
		public static int achievement_unstoppable = 0x7f06005a;
		public static int achievement_strike = 0x7f06005b;
		public static int achievement_furious = 0x7f06005c;
		public static int achievement_unforgiving = 0x7f06005d;
		public static int achievement_battle_dwarf = 0x7f06005e;
		public static int achievement_archimage = 0x7f06005f;
		public static int achievement_inquisitor = 0x7f060060;
		public static int achievement_troll_hunter = 0x7f060061;
		public static int achievement_bugs_fixed = 0x7f060062;
		public static int achievement_rocked = 0x7f060063;
		public static int achievement_undead_slayer = 0x7f060064;
		public static int achievement_shadow_hunter = 0x7f060065;
		public static int achievement_monster_exterminator = 0x7f060066;
		public static int achievement_monster_destroyer = 0x7f060067;
		public static int achievement_monster_killer = 0x7f060068;
		public static int achievement_first_blood = 0x7f060069;
		public static int achievement_finish_chapter_i = 0x7f06006a;
		public static int achievement_finish_chapter_ii = 0x7f06006b;
		public static int achievement_finish_chapter_iii = 0x7f06006c;
		public static int achievement_finish_chapter_iv = 0x7f06006d;
		public static int leaderboard_default			   = 0x7f06001b;
		public static int gc_prefix					   = 0x7f06001c;
		public static int buy_axe            = 0x7f060020;
		public static int buy_banana_axe     = 0x7f060021;
		public static int buy_staff          = 0x7f060023;
		public static int buy_crossbow       = 0x7f060022;
		public static int kill_baronessa		       = 0x7f06002f;
		public static int kill_imperator		       = 0x7f060030;
		public static int kill_vampire		         = 0x7f060032;
		public static int kill_necromancer	         = 0x7f060031;
		public static int no_monsters_no_life 	                 = 0x7f060037;
		public static int potions_beginner                       = 0x7f060038;
		public static int potions_craftsman                      = 0x7f060039;
		public static int potions_master                         = 0x7f06003a;
		public static int high_skill_player                       = 0x7f06002b;
		public static int master_player                         = 0x7f060033;
		public static int relics_owner                        = 0x7f06003b;
		public static int survivalist                        = 0x7f060040;
		public static int faster_than_light                     = 0x7f060024;
		public static int skilled                         = 0x7f06003e;
		public static int it_should_not_stand_here                        = 0x7f06002e;
		public static int i_have_an_army                        = 0x7f06002c;
		public static int unstoppable                         = 0x7f060044;
		public static int strike                        = 0x7f06003f;
		public static int furios                        = 0x7f06002a;
		public static int unforgiving                        = 0x7f060043;
		public static int battle_dwarf                        = 0x7f06001e;
		public static int bugs_fixed                        = 0x7f06001f;
		public static int rocked                        = 0x7f06003c;
		public static int undead_slayer                        = 0x7f060042;
		public static int shadow_hunter                        = 0x7f06003d;
		public static int monster_exterminator		       = 0x7f060035;
		public static int monster_destroyer		       = 0x7f060034;
		public static int monster_killer		       = 0x7f060036;
		public static int first_blood		       = 0x7f060029;
		public static int finish_county_1		       = 0x7f060025;
		public static int finish_county_2		       = 0x7f060026;
		public static int finish_county_3		       = 0x7f060027;
		public static int archimage		       = 0x7f06001d;
		public static int inquisitor		       = 0x7f06002d;
		public static int troll_hunter		       = 0x7f060041;
		public static int finish_county_all		       = 0x7f060028;
		
		
		public static int auth_client_using_bad_version_title = 0x7f060014;
        public static int auth_client_needs_enabling_title = 0x7f060015;
        public static int auth_client_needs_installation_title = 0x7f060016;
        public static int auth_client_needs_update_title = 0x7f060017;
        public static int auth_client_play_services_err_notification_msg = 0x7f060018;
        public static int auth_client_requested_by_msg = 0x7f060019;
        public static int location_client_powered_by_google = 0x7f06001a;
    
        public static int common_google_play_services_install_title = 0x7f060000;
        public static int common_google_play_services_install_text_phone = 0x7f060001;
        public static int common_google_play_services_install_text_tablet = 0x7f060002;
        public static int common_google_play_services_install_button = 0x7f060003;
        public static int common_google_play_services_enable_title = 0x7f060004;
        public static int common_google_play_services_enable_text = 0x7f060005;
        public static int common_google_play_services_enable_button = 0x7f060006;
        public static int common_google_play_services_update_title = 0x7f060007;
        public static int common_google_play_services_update_text = 0x7f060008;
        public static int common_google_play_services_network_error_title = 0x7f060009;
        public static int common_google_play_services_network_error_text = 0x7f06000a;
        public static int common_google_play_services_invalid_account_title = 0x7f06000b;
        public static int common_google_play_services_invalid_account_text = 0x7f06000c;
        public static int common_google_play_services_unknown_issue = 0x7f06000d;
        public static int common_google_play_services_unsupported_title = 0x7f06000e;
        public static int common_google_play_services_unsupported_text = 0x7f06000f;
        public static int common_google_play_services_unsupported_date_text = 0x7f060010;
        public static int common_google_play_services_update_button = 0x7f060011;
        public static int common_signin_button_text = 0x7f060012;
        public static int common_signin_button_text_long = 0x7f060013;
        
        public static int app_name = 0x7f06006f;
        public static int leaderboard_survival_score			   = 0x7f06006e;
        
        public static int notification_status_bar_text_energy	= 0x7f060070;
        public static int notification_title_energy			= 0x7f060071;
        public static int notification_message_energy			= 0x7f060072;
        
        public static int notification_status_bar_text_daily_reward	= 0x7f060073;
        public static int notification_title_daily_reward				= 0x7f060074;
        public static int notification_message_daily_reward			= 0x7f060075;
        
        public static int gamehelper_sign_in_failed 			= 0x7f060076;
        public static int gamehelper_app_misconfigured		= 0x7f060077;
        public static int gamehelper_license_failed			= 0x7f060078;
        public static int gamehelper_unknown_error			= 0x7f060079;
	}
	public static final class integer {
		public static int google_play_services_version = 0x7f070000;
	}
	public static final class id {
		public static int none = 0x7f050000;
		public static int normal = 0x7f050001;
		public static int satellite = 0x7f050002;
		public static int terrain = 0x7f050003;
		public static int hybrid = 0x7f050004;
	}
	public static final class drawable {
		public static int common_signin_btn_icon_dark = 0x7f020000;
		public static int common_signin_btn_icon_disabled_dark = 0x7f020001;
		public static int common_signin_btn_icon_disabled_focus_dark = 0x7f020002;
		public static int common_signin_btn_icon_disabled_focus_light = 0x7f020003;
		public static int common_signin_btn_icon_disabled_light = 0x7f020004;
		public static int common_signin_btn_icon_focus_dark = 0x7f020005;
		public static int common_signin_btn_icon_focus_light = 0x7f020006;
		public static int common_signin_btn_icon_light = 0x7f020007;
		public static int common_signin_btn_icon_normal_dark = 0x7f020008;
		public static int common_signin_btn_icon_normal_light = 0x7f020009;
		public static int common_signin_btn_icon_pressed_dark = 0x7f02000a;
		public static int common_signin_btn_icon_pressed_light = 0x7f02000b;
		public static int common_signin_btn_text_dark = 0x7f02000c;
		public static int common_signin_btn_text_disabled_dark = 0x7f02000d;
		public static int common_signin_btn_text_disabled_focus_dark = 0x7f02000e;
		public static int common_signin_btn_text_disabled_focus_light = 0x7f02000f;
		public static int common_signin_btn_text_disabled_light = 0x7f020010;
		public static int common_signin_btn_text_focus_dark = 0x7f020011;
		public static int common_signin_btn_text_focus_light = 0x7f020012;
		public static int common_signin_btn_text_light = 0x7f020013;
		public static int common_signin_btn_text_normal_dark = 0x7f020014;
		public static int common_signin_btn_text_normal_light = 0x7f020015;
		public static int common_signin_btn_text_pressed_dark = 0x7f020016;
		public static int common_signin_btn_text_pressed_light = 0x7f020017;
		public static int ic_plusone_medium_off_client = 0x7f020018;
		public static int ic_plusone_small_off_client = 0x7f020019;
		public static int ic_plusone_standard_off_client = 0x7f02001a;
		public static int ic_plusone_tall_off_client = 0x7f02001b;
		public static int icon = 0x7f02001c;
	}
	public static final class color {
		public static int common_action_bar_splitter			= 0x7f040009;
		
		public static int common_signin_btn_dark_text_default	= 0x7f040000;
		public static int common_signin_btn_dark_text_pressed	= 0x7f040001;
		public static int common_signin_btn_dark_text_disabled= 0x7f040002;
		public static int common_signin_btn_dark_text_focused	= 0x7f040003;
		public static int common_signin_btn_light_text_default=0x7f040004;
		public static int common_signin_btn_light_text_pressed=0x7f040005;
		public static int common_signin_btn_light_text_disabled=0x7f040006;
		public static int common_signin_btn_light_text_focused=0x7f040007;
		public static int common_signin_btn_default_background= 0x7f040008;
		public static int common_signin_btn_text_dark			= 0x7f04000a;
		public static int common_signin_btn_text_light		= 0x7f04000b;
	}
	public static final class attr {
		public static int adSize = 0x7f010000;
		public static int adSizes = 0x7f010001;
		public static int adUnitId = 0x7f010002;
		public static int cameraBearing = 0x7f010004;
		public static int cameraTargetLat = 0x7f010005;
		public static int cameraTargetLng = 0x7f010006;
		public static int cameraTilt = 0x7f010007;
		public static int cameraZoom = 0x7f010008;
		public static int mapType = 0x7f010003;
		public static int uiCompass = 0x7f010009;
		public static int uiRotateGestures = 0x7f01000a;
		public static int uiScrollGestures = 0x7f01000b;
		public static int uiTiltGestures = 0x7f01000c;
		public static int uiZoomControls = 0x7f01000d;
		public static int uiZoomGestures = 0x7f01000e;
		public static int useViewLifecycle = 0x7f01000F;
		public static int zOrderOnTop = 0x7f010010;
	}
}
