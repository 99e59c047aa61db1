package com.beldator;

/**
 * Wrapper class for application resources.
 */
public final class R {

	/**
	 * Animation references.
	 */
	public static final class anim {
		public static final int push_left_in = 0x7f040000;
		public static final int push_left_out = 0x7f040001;
		public static final int push_right_in = 0x7f040002;
		public static final int push_right_out = 0x7f040003;
	}

	/**
	 * Attribute references.
	 */
	public static final class attr {
	}

	/**
	 * Color references.
	 */
	public static final class color {
		public static final int black = 0x7f060000;
		public static final int white = 0x7f060001;
		public static final int red = 0x7f060002;
		public static final int setting_text = 0x7f060003;
	}

	/**
	 * Dimension references.
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}

	/**
	 * Drawable references.
	 */
	public static final class drawable {
		public static final int ad_bg = 0x7f020000;
		public static final int ad_exit = 0x7f020001;
		public static final int bt_09 = 0x7f020002;
		public static final int bt_09_on = 0x7f020003;
		public static final int drawmenu_color10btn_off = 0x7f020004;
		public static final int edittext_input = 0x7f020005;
		public static final int exit = 0x7f020006;
		public static final int green = 0x7f020007;
		public static final int ic_launcher = 0x7f020008;
		public static final int icon = 0x7f020009;
		public static final int input_cline = 0x7f02000a;
		public static final int install_icon = 0x7f02000b;
		public static final int introbg = 0x7f02000c;
		public static final int p04_bg = 0x7f02000d;
		public static final int p04_cali_cali_01 = 0x7f02000e;
		public static final int p04_cali_cali_02 = 0x7f02000f;
		public static final int p04_cali_cali_03 = 0x7f020010;
		public static final int p04_cali_cali_c01 = 0x7f020011;
		public static final int p04_cali_cali_c02 = 0x7f020012;
		public static final int p04_cali_cali_c03 = 0x7f020013;
		public static final int p04_cali_cali_cancel = 0x7f020014;
		public static final int p04_cali_cali_cancel_on = 0x7f020015;
		public static final int p04_cali_cali_left = 0x7f020016;
		public static final int p04_cali_cali_move = 0x7f020017;
		public static final int p04_cali_cali_retry = 0x7f020018;
		public static final int p04_cali_cali_retry_on = 0x7f020019;
		public static final int p04_cali_cali_right = 0x7f02001a;
		public static final int p04_cali_cancelbtn = 0x7f02001b;
		public static final int p04_cali_left_bt = 0x7f02001c;
		public static final int p04_cali_retrybtn = 0x7f02001d;
		public static final int p04_cali_right_bt = 0x7f02001e;
		public static final int p04_cp = 0x7f02001f;
		public static final int p04_m_01 = 0x7f020020;
		public static final int p04_m_01_on = 0x7f020021;
		public static final int p04_m_02 = 0x7f020022;
		public static final int p04_m_02_on = 0x7f020023;
		public static final int p04_m_03 = 0x7f020024;
		public static final int p04_m_04 = 0x7f020025;
		public static final int p04_m_04_on = 0x7f020026;
		public static final int p04_m_05 = 0x7f020027;
		public static final int p04_m_06 = 0x7f020028;
		public static final int p04_m_07 = 0x7f020029;
		public static final int p04_m_thumb = 0x7f02002a;
		public static final int p05_01 = 0x7f02002b;
		public static final int p05_01_on = 0x7f02002c;
		public static final int p05_01_selector = 0x7f02002d;
		public static final int p05_02 = 0x7f02002e;
		public static final int p05_02_on = 0x7f02002f;
		public static final int p05_02_selector = 0x7f020030;
		public static final int p05_03 = 0x7f020031;
		public static final int p05_03_on = 0x7f020032;
		public static final int p05_03_selector = 0x7f020033;
		public static final int p05_04 = 0x7f020034;
		public static final int p05_04_on = 0x7f020035;
		public static final int p05_04_selector = 0x7f020036;
		public static final int p05_05 = 0x7f020037;
		public static final int p05_05_on = 0x7f020038;
		public static final int p05_05_selector = 0x7f020039;
		public static final int p05_06 = 0x7f02003a;
		public static final int p05_07 = 0x7f02003b;
		public static final int p05_07_on = 0x7f02003c;
		public static final int p05_07_selector = 0x7f02003d;
		public static final int p05_08 = 0x7f02003e;
		public static final int p05_08_on = 0x7f02003f;
		public static final int p05_08_selector = 0x7f020040;
		public static final int p05_bg = 0x7f020041;
		public static final int p05_m_01 = 0x7f020042;
		public static final int p05_m_01_on = 0x7f020043;
		public static final int p05_switch_selector = 0x7f020044;
		public static final int p06_01 = 0x7f020045;
		public static final int p06_01_on = 0x7f020046;
		public static final int p06_02 = 0x7f020047;
		public static final int p06_02_on = 0x7f020048;
		public static final int p06_03 = 0x7f020049;
		public static final int p06_03_on = 0x7f02004a;
		public static final int p06_04 = 0x7f02004b;
		public static final int p06_04_on = 0x7f02004c;
		public static final int p06_05 = 0x7f02004d;
		public static final int p06_06 = 0x7f02004e;
		public static final int p06_06_on = 0x7f02004f;
		public static final int p06_07 = 0x7f020050;
		public static final int p06_07_on = 0x7f020051;
		public static final int p06_08 = 0x7f020052;
		public static final int p06_08_on = 0x7f020053;
		public static final int p06_09 = 0x7f020054;
		public static final int p06_09_on = 0x7f020055;
		public static final int p06_10 = 0x7f020056;
		public static final int p06_10_on = 0x7f020057;
		public static final int p06_11 = 0x7f020058;
		public static final int p06_11_on = 0x7f020059;
		public static final int p06_12 = 0x7f02005a;
		public static final int p06_12_on = 0x7f02005b;
		public static final int p06_13 = 0x7f02005c;
		public static final int p07_draw_col_10 = 0x7f02005d;
		public static final int p07_draw_col_10_on = 0x7f02005e;
		public static final int p08_01 = 0x7f02005f;
		public static final int p08_01_en = 0x7f020060;
		public static final int p08_02 = 0x7f020061;
		public static final int p08_02_en = 0x7f020062;
		public static final int p08_03 = 0x7f020063;
		public static final int p08_03_en = 0x7f020064;
		public static final int p08_04 = 0x7f020065;
		public static final int p08_04_en = 0x7f020066;
		public static final int p08_05 = 0x7f020067;
		public static final int p08_05_on = 0x7f020068;
		public static final int p08_05_selector = 0x7f020069;
		public static final int p10_photo_pc_edge_01 = 0x7f02006a;
		public static final int p10_photo_pc_edge_01_on = 0x7f02006b;
		public static final int p10_photo_pc_edge_02 = 0x7f02006c;
		public static final int p10_photo_pc_edge_02_on = 0x7f02006d;
		public static final int p10_photo_pc_leftright = 0x7f02006e;
		public static final int p10_photo_pc_leftright_on = 0x7f02006f;
		public static final int p10_photo_pc_updown = 0x7f020070;
		public static final int p10_photo_pc_updown_on = 0x7f020071;
		public static final int p12_crop_01 = 0x7f020072;
		public static final int p12_crop_02 = 0x7f020073;
		public static final int p12_crop_03 = 0x7f020074;
		public static final int p12_crop_c01 = 0x7f020075;
		public static final int p12_crop_c02 = 0x7f020076;
		public static final int p12_crop_cancel = 0x7f020077;
		public static final int p12_crop_done = 0x7f020078;
		public static final int p12_crop_pc_01 = 0x7f020079;
		public static final int p12_crop_pc_01_on = 0x7f02007a;
		public static final int p12_crop_pc_02 = 0x7f02007b;
		public static final int p12_crop_pc_02_on = 0x7f02007c;
		public static final int p12_crop_pc_03 = 0x7f02007d;
		public static final int p12_crop_pc_03_on = 0x7f02007e;
		public static final int p12_crop_pc_back = 0x7f02007f;
		public static final int p12_crop_pc_c01 = 0x7f020080;
		public static final int p12_crop_pc_c01_on = 0x7f020081;
		public static final int p12_crop_pc_c02 = 0x7f020082;
		public static final int p12_crop_pc_c02_on = 0x7f020083;
		public static final int p12_crop_pc_cancel = 0x7f020084;
		public static final int p12_crop_pc_cancel_on = 0x7f020085;
		public static final int p12_crop_pc_done_ = 0x7f020086;
		public static final int p12_crop_pc_done_on = 0x7f020087;
		public static final int p14_twit_bg_01 = 0x7f020088;
		public static final int p14_twit_bg_02 = 0x7f020089;
		public static final int p14_twit_bt_01 = 0x7f02008a;
		public static final int p14_twit_bt_01_on = 0x7f02008b;
		public static final int p14_twit_bt_02 = 0x7f02008c;
		public static final int p14_twit_bt_02_on = 0x7f02008d;
		public static final int p14_twit_pic_preview = 0x7f02008e;
		public static final int pen_tutorial_01 = 0x7f02008f;
		public static final int pen_tutorial_01_en = 0x7f020090;
		public static final int pen_tutorial_02 = 0x7f020091;
		public static final int pen_tutorial_02_en = 0x7f020092;
		public static final int pen_tutorial_03 = 0x7f020093;
		public static final int pen_tutorial_03_en = 0x7f020094;
		public static final int pop_line_blue = 0x7f020095;
		public static final int popup_buttom = 0x7f020096;
		public static final int popup_buttom_on = 0x7f020097;
		public static final int popup_line_blue = 0x7f020098;
		public static final int selector_p05_m_01 = 0x7f020099;
		public static final int selector_p06_draw_savecolor_btn = 0x7f02009a;
		public static final int selector_p07_draw_01_btn = 0x7f02009b;
		public static final int selector_p07_draw_02_btn = 0x7f02009c;
		public static final int selector_p07_draw_savecolor_btn = 0x7f02009d;
		public static final int selector_p10_photo_edge_01_btn = 0x7f02009e;
		public static final int selector_p10_photo_edge_02_btn = 0x7f02009f;
		public static final int selector_p10_photo_leftright_btn = 0x7f0200a0;
		public static final int selector_p10_photo_updown_btn = 0x7f0200a1;
		public static final int selector_p14_twit_01_btn = 0x7f0200a2;
		public static final int selector_p14_twit_02_btn = 0x7f0200a3;
		public static final int selector_popup_btn = 0x7f0200a4;
		public static final int white = 0x7f0200a5;
	}

	/**
	 * Identifier references.
	 */
	public static final class id {
		public static final int action_settings = 0x7f0b0065;
		public static final int bottomPanel = 0x7f0b0062;
		public static final int button = 0x7f0b0063;
		public static final int contentPanel = 0x7f0b0060;
		public static final int custom = 0x7f0b0061;
		public static final int FrameLayout1 = 0x7f0b0043;
		public static final int message = 0x7f0b005d;
		public static final int menu_settings = 0x7f0b0064;
		public static final int rootPanel = 0x7f0b005a;
		public static final int title = 0x7f0b005c;
		public static final int titleDivider = 0x7f0b005e;
		public static final int topDummyPanel = 0x7f0b005f;
		public static final int topPanel = 0x7f0b005b;
		public static final int changeColorView = 0x7f0b0027;
		public static final int curColorView = 0x7f0b0028;
		public static final int btn_changecolor_drag = 0x7f0b0029;
		public static final int layout_center = 0x7f0b0014;
		public static final int layout_topbar = 0x7f0b0011;
		public static final int layout_seekbar = 0x7f0b0016;
		public static final int seekbar_brightness = 0x7f0b0017;
		public static final int layout_currentcolor = 0x7f0b0018;
		public static final int imgview_colorpicker = 0x7f0b0015;
		public static final int layout_savedcolor = 0x7f0b0019;
		public static final int layout_savedcolor2 = 0x7f0b001a;
		public static final int save1ColorBtn = 0x7f0b001b;
		public static final int save2ColorBtn = 0x7f0b001c;
		public static final int save3ColorBtn = 0x7f0b001d;
		public static final int save4ColorBtn = 0x7f0b001e;
		public static final int save5ColorBtn = 0x7f0b001f;
		public static final int save6ColorBtn = 0x7f0b0020;
		public static final int save7ColorBtn = 0x7f0b0021;
		public static final int save8ColorBtn = 0x7f0b0022;
		public static final int save9ColorBtn = 0x7f0b0023;
		public static final int save10ColorBtn = 0x7f0b0024;
		public static final int save11ColorBtn = 0x7f0b0025;
		public static final int save12ColorBtn = 0x7f0b0026;
		public static final int btn_ad_exit = 0x7f0b0000;
		public static final int introBGImgView = 0x7f0b0042;
		public static final int iv_crop = 0x7f0b0044;
		public static final int game_gl_surfaceview = 0x7f0b0045;
		public static final int btn_setting_close = 0x7f0b0046;
		public static final int buttonLayout = 0x7f0b0053;
		public static final int flipper = 0x7f0b0052;
		public static final int layout_help = 0x7f0b0047;
		public static final int howToUseTheApp = 0x7f0b0048;
		public static final int howToUseThePen = 0x7f0b0049;
		public static final int layout_inform = 0x7f0b004a;
		public static final int infoVersion = 0x7f0b004b;
		public static final int infoHomepage = 0x7f0b004c;
		public static final int layout_setting = 0x7f0b004d;
		public static final int hoveringFlagSwitch = 0x7f0b004e;
		public static final int autoLockSwitch = 0x7f0b004f;
		public static final int alwayasShowCalibrationSwitch = 0x7f0b0050;
		public static final int alwayasPenConnectShowCalibrationSwitch = 0x7f0b0051;
		public static final int infoExit = 0x7f0b0054;
		public static final int twitterCancelText = 0x7f0b0055;
		public static final int twitterSendText = 0x7f0b0056;
		public static final int twitterThumbLay = 0x7f0b0057;
		public static final int twitterThumb = 0x7f0b0058;
		public static final int twitterEditTxt = 0x7f0b0059;
		public static final int facebookCancelText = 0x7f0b003e;
		public static final int facebookSendText = 0x7f0b003f;
		public static final int facebookThumb = 0x7f0b0040;
		public static final int facebookEditTxt = 0x7f0b0041;
		public static final int caliBgImgView = 0x7f0b0001;
		public static final int caliTitleLabel = 0x7f0b0002;
		public static final int caliDevicePositionLabel = 0x7f0b0003;
		public static final int caliPositionBgImgView = 0x7f0b0004;
		public static final int caliLeftDeviceBtn = 0x7f0b0005;
		public static final int textView1 = 0x7f0b0006;
		public static final int caliRightDeviceBtn = 0x7f0b0007;
		public static final int textView2 = 0x7f0b0008;
		public static final int caliCountBgImgView = 0x7f0b0009;
		public static final int caliAlwaysPenConnectBox = 0x7f0b000a;
		public static final int caliAlwaysCaliBox = 0x7f0b000b;
		public static final int caliMsgLabel = 0x7f0b000c;
		public static final int exitBtn = 0x7f0b000d;
		public static final int reSetBtn = 0x7f0b000e;
		public static final int caliPointFrameLay = 0x7f0b000f;
		public static final int caliPointImgView = 0x7f0b0010;
		public static final int cancelBtn = 0x7f0b0012;
		public static final int doneBtn = 0x7f0b0013;
		public static final int crop_mMainLayout = 0x7f0b002a;
		public static final int cropImageBGView = 0x7f0b002b;
		public static final int cropDrawView = 0x7f0b002c;
		public static final int crop_RelativeLayout = 0x7f0b002d;
		public static final int crop_rectImgView = 0x7f0b002e;
		public static final int crop_rect_1Btn = 0x7f0b002f;
		public static final int crop_rect_2Btn = 0x7f0b0030;
		public static final int crop_rect_3Btn = 0x7f0b0031;
		public static final int crop_rect_4Btn = 0x7f0b0032;
		public static final int crop_rect_5Btn = 0x7f0b0033;
		public static final int crop_rect_6Btn = 0x7f0b0034;
		public static final int crop_rect_7Btn = 0x7f0b0035;
		public static final int crop_rect_8Btn = 0x7f0b0036;
		public static final int crop_BottomMenuLayout = 0x7f0b0037;
		public static final int cropSubMenu1Btn = 0x7f0b0038;
		public static final int cropSubMenu2Btn = 0x7f0b0039;
		public static final int cropSubMenu3Btn = 0x7f0b003a;
		public static final int cropSubMenu4Btn = 0x7f0b003b;
		public static final int cropCompleteBtn = 0x7f0b003c;
		public static final int tvFilePath = 0x7f0b003d;
	}

	/**
	 * Layout references.
	 */
	public static final class layout {
		public static final int ad = 0x7f030000;
		public static final int colorpickerlayout = 0x7f030002;
		public static final int optionview = 0x7f030009;
		public static final int calibration = 0x7f030001;
		public static final int cropview = 0x7f030003;
		public static final int facebook = 0x7f030005;
		public static final int kakao = 0x7f030007;
		public static final int twitter = 0x7f03000b;
		public static final int emailsender = 0x7f030004;
		public static final int intro = 0x7f030006;
		public static final int main = 0x7f030008;
		public static final int screenview = 0x7f03000a;
		public static final int widget_popup_custom = 0x7f03000c;
	}

	/**
	 * Menu references.
	 */
	public static final class menu {
		public static final int activity_main = 0x7f0a0000;
		public static final int export = 0x7f0a0001;
		public static final int option_view_controller = 0x7f0a0002;
	}

	/**
	 * String references.
	 */
	public static final class string {
		public static final int action_settings = 0x7f080008;
		public static final int app_name = 0x7f080000;
		public static final int hello_world = 0x7f080001;
		public static final int menu_settings = 0x7f080002;
		public static final int menu_search = 0x7f080006;
		public static final int search_hint = 0x7f080004;
		public static final int search_label = 0x7f080003;
		public static final int settings_description = 0x7f080005;
		public static final int title_activity_option_view_controller = 0x7f080007;
		public static final int title_activity_export = 0x7f080009;
		public static final int emailSender = 0x7f08000a;
		public static final int sendEmail = 0x7f08000b;
		public static final int sendEmailWithFile = 0x7f08000c;
		public static final int fbWrite = 0x7f08000d;
		public static final int fbWriteWithFile = 0x7f08000e;
		public static final int fileSelect = 0x7f08000f;
		public static final int crop_button_complete = 0x7f080011;
		public static final int calibrationConnect = 0x7f080010;
		public static final int COMMON_CLOSE = 0x7f08002e;
		public static final int calibration_save_popup_title = 0x7f080012;
		public static final int calibration_save_popup_save = 0x7f080013;
		public static final int calibration_save_popup_retry = 0x7f080014;
		public static final int calibration_save_popup_cancel = 0x7f080015;
		public static final int calibration_threecorner = 0x7f080016;
		public static final int calibration_samesize = 0x7f080017;
		public static final int calibration_change_receiver = 0x7f080018;
		public static final int setting_help_title = 0x7f080019;
		public static final int setting_help_app_guide = 0x7f08001a;
		public static final int setting_help_pen_guide = 0x7f08001b;
		public static final int setting_inform_title = 0x7f08001c;
		public static final int setting_inform_homepage = 0x7f08001d;
		public static final int setting_conf_title = 0x7f08001e;
		public static final int setting_conf_showcursor = 0x7f08001f;
		public static final int setting_conf_autoLock = 0x7f080020;
		public static final int setting_conf_showEveryPageAdding = 0x7f080021;
		public static final int setting_conf_showEveryUsbConnected = 0x7f080022;
		public static final int sendImage_email = 0x7f080023;
		public static final int sendImage_facebook = 0x7f080024;
		public static final int sendImage_twitter = 0x7f080025;
		public static final int sendImage_kakotalk = 0x7f080026;
		public static final int sendImage_others = 0x7f080027;
		public static final int sendImage_cancel = 0x7f080028;
		public static final int selectCropImage_cameraalbum_title = 0x7f080029;
		public static final int selectCropImage_take_picture = 0x7f08002a;
		public static final int selectCropImage_album = 0x7f08002b;
		public static final int CROP_QUIT = 0x7f08002c;
		public static final int COMMON_OK = 0x7f08002d;
		public static final int COMMON_CANCEL = 0x7f080032;
		public static final int SUBMENU_SKIN = 0x7f08002f;
		public static final int SUBMENU_SKIN_FIT_TO_SCREEN = 0x7f080031;
		public static final int SUBMENU_SKIN_MAINTAIN_ASPECT_RATIO = 0x7f080030;
		public static final int calibration_left_button = 0x7f080033;
		public static final int calibration_right_button = 0x7f080034;
	}

	/**
	 * Style references.
	 */
	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;
		public static final int AppTheme = 0x7f090001;
		public static final int editTextww = 0x7f090002;
	}

	/**
	 * XML references.
	 */
	public static final class xml {
		public static final int device_filter = 0x7f050000;
	}
}
