/*
 * Maps view names to int id values, one public static final constant per view, each written as a
 * hexadecimal literal. The fields are declared in code-point order of their names, so
 * LinearLayout1 comes first because uppercase letters sort before lowercase ones, and buttonAM
 * precedes button_agree because 'A' sorts before '_'. The values follow a different order: fields
 * whose names share a prefix or theme mostly sit at neighbouring values, as the comments below
 * trace. Every value carries the same upper sixteen bits, 0x7f0e, and they run from 0x7f0e0000
 * (device_text) to 0x7f0e0215 (tutorial_waves_anime). Each field is a constant variable, so Java
 * copies its value into every class that reads it, and a changed value reaches those classes only
 * after they are recompiled.
 */
package com.talbeza.android.scotto;

/**
 * View resource ids.
 */
public final class ViewIds {
	/**
	 * By value LinearLayout1 (0x7f0e00b2) falls between lower_tab_left (00b1) and tabimage_left
	 * (00b3), inside the lower tab run. It is declared first only because its uppercase L sorts
	 * ahead of every lowercase name.
	 */
	public static final int LinearLayout1 = 0x7f0e00b2;
	public static final int addressMessage = 0x7f0e00d7;
	public static final int advice_button = 0x7f0e01b6;
	public static final int angleText = 0x7f0e0189;
	public static final int brand_name = 0x7f0e01a4;
	/**
	 * The colour panel ids form one unbroken run from colorSelectorPanel (0x7f0e0051) to colorView
	 * (0x7f0e0062). For each of A, R, G and B, in that order, four ids follow: the textLabel, the
	 * buttonXP, the editText and the buttonXM. A takes 0052 to 0055, R 0056 to 0059, G 005a to
	 * 005d and B 005e to 0061. Their declaration order here is alphabetical instead, so buttonAM
	 * appears before buttonAP even though its value is two higher.
	 */
	public static final int buttonAM = 0x7f0e0055;
	public static final int buttonAP = 0x7f0e0053;
	public static final int buttonBM = 0x7f0e0061;
	public static final int buttonBP = 0x7f0e005f;
	/**
	 * The start and end ids mirror each other in the run 0x7f0e0065 to 0x7f0e0070. layout_left,
	 * startUnit, buttonStartPlus, editTextStart and buttonStartMinus come first. Then
	 * layout_center and number_to sit in the middle. Last come layout_right, endUnit,
	 * buttonEndPlus, editTextEnd and buttonEndMinus. Plus comes before the edit text and minus
	 * after it, the same order the colour buttons use.
	 */
	public static final int buttonEndMinus = 0x7f0e0070;
	public static final int buttonEndPlus = 0x7f0e006e;
	public static final int buttonGM = 0x7f0e005d;
	public static final int buttonGP = 0x7f0e005b;
	public static final int buttonRM = 0x7f0e0059;
	public static final int buttonRP = 0x7f0e0057;
	public static final int buttonStartMinus = 0x7f0e0069;
	public static final int buttonStartPlus = 0x7f0e0067;
	/**
	 * button_agree (0x7f0e0079) and button_disagree (007a) come straight after eula_body (0077)
	 * and eula_text (0078), and eula_webview (007b) follows them.
	 */
	public static final int button_agree = 0x7f0e0079;
	public static final int button_disagree = 0x7f0e007a;
	public static final int button_edit_filter = 0x7f0e0197;
	/**
	 * The three footer buttons take consecutive values in left, center, right order (01dd, 01de,
	 * 01df), while their declarations here follow the alphabet: center, left, right.
	 */
	public static final int button_footer_center = 0x7f0e01de;
	public static final int button_footer_left = 0x7f0e01dd;
	public static final int button_footer_right = 0x7f0e01df;
	public static final int button_forget_id = 0x7f0e00af;
	public static final int button_forget_password = 0x7f0e00b0;
	public static final int button_left = 0x7f0e00a9;
	public static final int button_login = 0x7f0e00ae;
	/**
	 * button_negative, button_neutral and button_positive hold 0x7f0e0037 to 0039, so for these
	 * three the name order and the value order agree.
	 */
	public static final int button_negative = 0x7f0e0037;
	public static final int button_neutral = 0x7f0e0038;
	public static final int button_positive = 0x7f0e0039;
	public static final int button_purchase = 0x7f0e020a;
	public static final int button_right = 0x7f0e00aa;
	public static final int button_signup = 0x7f0e0209;
	/**
	 * The title bar buttons fill 0x7f0e01ea to 01ef. store_button_title_left is declared far below
	 * under s, but its value 01eb sits between button_title_left (01ea) and
	 * button_title_left_finish (01ec). button_title_right_layout (01ed) comes before
	 * button_title_right (01ee) and button_title_right_image (01ef).
	 */
	public static final int button_title_left = 0x7f0e01ea;
	public static final int button_title_left_finish = 0x7f0e01ec;
	public static final int button_title_right = 0x7f0e01ee;
	public static final int button_title_right_image = 0x7f0e01ef;
	public static final int button_title_right_layout = 0x7f0e01ed;
	/**
	 * button_withdraw (0x7f0e020e) lies inside the run 020b to 020f. That run holds
	 * withdraw_message, withdraw_invalid_message, withdraw_text_password, button_withdraw and
	 * withdraw_forget_password in that order. button_signup (0209) and button_purchase (020a) come
	 * just before it.
	 */
	public static final int button_withdraw = 0x7f0e020e;
	public static final int buttons = 0x7f0e0033;
	public static final int center_image = 0x7f0e0030;
	public static final int clubList = 0x7f0e0025;
	public static final int clubTypeseparator = 0x7f0e0026;
	/**
	 * The club edit ids run from 0x7f0e0002 to 0x7f0e0012. name has a label and an input (0002,
	 * 0003). brand, type, length, lie and loft each have three ids: a row id, then the label, then
	 * the input. For brand, club_brand_raw (0004) stands where the other groups put their _row id,
	 * ahead of club_edit_club_brand_text (0005) and club_edit_club_brand (0006).
	 */
	public static final int club_brand_raw = 0x7f0e0004;
	public static final int club_edit_club_brand = 0x7f0e0006;
	public static final int club_edit_club_brand_text = 0x7f0e0005;
	public static final int club_edit_club_length = 0x7f0e000c;
	public static final int club_edit_club_length_text = 0x7f0e000b;
	/**
	 * For lie and loft the label fields drop the second "club_" that the name, brand, type and
	 * length labels keep. The lie group is lie_row 000d, club_edit_lie_text 000e and
	 * club_edit_club_lie 000f. The loft group is loft_row 0010, club_edit_loft_text 0011 and
	 * club_edit_club_loft 0012.
	 */
	public static final int club_edit_club_lie = 0x7f0e000f;
	public static final int club_edit_club_loft = 0x7f0e0012;
	public static final int club_edit_club_name = 0x7f0e0003;
	public static final int club_edit_club_name_text = 0x7f0e0002;
	public static final int club_edit_club_type = 0x7f0e0009;
	public static final int club_edit_club_type_text = 0x7f0e0008;
	public static final int club_edit_lie_text = 0x7f0e000e;
	public static final int club_edit_loft_text = 0x7f0e0011;
	public static final int club_length_row = 0x7f0e000a;
	public static final int club_name = 0x7f0e01a5;
	public static final int club_select_button = 0x7f0e00bf;
	public static final int club_type_icon = 0x7f0e01a2;
	public static final int club_type_row = 0x7f0e0007;
	public static final int club_type_text = 0x7f0e01a3;
	public static final int colorSelectorPanel = 0x7f0e0051;
	public static final int colorView = 0x7f0e0062;
	public static final int comment_edit = 0x7f0e0027;
	public static final int compareListIcon = 0x7f0e003a;
	public static final int compareListText = 0x7f0e003b;
	public static final int compare_base_color = 0x7f0e0194;
	/**
	 * The comparison ids form four blocks from 0x7f0e0087 to 0x7f0e00a8. Swing speed takes ten
	 * ids: swing_speed_layout and swingspeed_score_title, then layout, silhouette mark, value and
	 * unit for my_ (0089 to 008c) and the same four for compare_ (008d to 0090). Lie (0091 to
	 * 0098), loft (0099 to 00a0) and face (00a1 to 00a8) take eight each, because they have no
	 * _unit ids.
	 */
	public static final int compare_faceangle = 0x7f0e00a8;
	public static final int compare_faceangle_layout = 0x7f0e00a6;
	public static final int compare_faceangle_silhouette_mark = 0x7f0e00a7;
	public static final int compare_lieangle = 0x7f0e0098;
	public static final int compare_lieangle_layout = 0x7f0e0096;
	public static final int compare_lieangle_silhouette_mark = 0x7f0e0097;
	public static final int compare_loftangle = 0x7f0e00a0;
	public static final int compare_loftangle_layout = 0x7f0e009e;
	public static final int compare_loftangle_silhouette_mark = 0x7f0e009f;
	/**
	 * The speed marks are named my_speed_silhouette_mark and compare_speed_silhouette_mark,
	 * without the "swing" the other speed ids carry, yet they sit inside the swingspeed blocks at
	 * 008a and 008e.
	 */
	public static final int compare_speed_silhouette_mark = 0x7f0e008e;
	public static final int compare_swingspeed = 0x7f0e008f;
	public static final int compare_swingspeed_layout = 0x7f0e008d;
	public static final int compare_swingspeed_unit = 0x7f0e0090;
	/**
	 * compare_user_name (0x7f0e0086) and my_user_name (0085) sit just below the first comparison
	 * block at 0087, with my_ one value ahead as in every block.
	 */
	public static final int compare_user_name = 0x7f0e0086;
	public static final int cource_select_buttons = 0x7f0e0036;
	public static final int dataformat_selection_list = 0x7f0e0049;
	public static final int date_picker = 0x7f0e004a;
	public static final int device_selection_empty_text = 0x7f0e0050;
	public static final int device_selection_list = 0x7f0e004f;
	/**
	 * device_text holds 0x7f0e0000, the lowest value here, and lower_tab holds 0001. Both come
	 * before the club edit run that starts at 0002.
	 */
	public static final int device_text = 0x7f0e0000;
	public static final int discontinuationButton = 0x7f0e00d9;
	public static final int distance = 0x7f0e01b1;
	public static final int distanceText = 0x7f0e018a;
	public static final int editTextA = 0x7f0e0054;
	public static final int editTextB = 0x7f0e0060;
	public static final int editTextEnd = 0x7f0e006f;
	public static final int editTextG = 0x7f0e005c;
	public static final int editTextR = 0x7f0e0058;
	public static final int editTextStart = 0x7f0e0068;
	public static final int edit_device_selection = 0x7f0e0063;
	public static final int edit_email = 0x7f0e00ea;
	public static final int edit_email1 = 0x7f0e0045;
	public static final int edit_email2 = 0x7f0e0046;
	/**
	 * The account change ids run from 0x7f0e0071 to 0076: text_old_email, edit_new_email1,
	 * edit_new_email2, edit_old_password, edit_new_password1 and edit_new_password2.
	 */
	public static final int edit_new_email1 = 0x7f0e0072;
	public static final int edit_new_email2 = 0x7f0e0073;
	public static final int edit_new_password1 = 0x7f0e0075;
	public static final int edit_new_password2 = 0x7f0e0076;
	public static final int edit_nickname = 0x7f0e01fd;
	public static final int edit_old_password = 0x7f0e0074;
	public static final int edit_password1 = 0x7f0e0042;
	public static final int edit_password2 = 0x7f0e0043;
	public static final int edit_text_password = 0x7f0e00ad;
	public static final int edit_text_username = 0x7f0e00ac;
	public static final int edit_user_id = 0x7f0e0040;
	public static final int empty_message = 0x7f0e0199;
	public static final int endUnit = 0x7f0e006d;
	public static final int enlargement_button = 0x7f0e0184;
	public static final int eula_body = 0x7f0e0077;
	public static final int eula_text = 0x7f0e0078;
	public static final int eula_webview = 0x7f0e007b;
	public static final int face_angle = 0x7f0e007d;
	public static final int face_angle_icon = 0x7f0e007c;
	public static final int face_angle_layout = 0x7f0e00a1;
	public static final int face_angle_view = 0x7f0e01aa;
	public static final int faceangle_score_title = 0x7f0e00a2;
	/**
	 * The filter screen takes one run, from filtering_title_bar (0x7f0e0147) to 0177. Each of the
	 * sixteen criteria gets three consecutive values in the order title, layout, str, although
	 * they are declared grouped as all layouts, then all strs, then all titles. For example, blow
	 * is filter_title_blow 0169, filter_layout_blow 016a and filter_str_blow 016b. The criteria
	 * run memo, date_after, date_before, is_new, favorite, headtype, stance, swingspeed, stimp,
	 * faceangle, swingarc, blow, loftangle, spin, distance, lieangle.
	 */
	public static final int filter_layout_blow = 0x7f0e016a;
	public static final int filter_layout_date_after = 0x7f0e014c;
	public static final int filter_layout_date_before = 0x7f0e014f;
	public static final int filter_layout_distance = 0x7f0e0173;
	public static final int filter_layout_faceangle = 0x7f0e0164;
	public static final int filter_layout_favorite = 0x7f0e0155;
	public static final int filter_layout_headtype = 0x7f0e0158;
	public static final int filter_layout_is_new = 0x7f0e0152;
	public static final int filter_layout_lieangle = 0x7f0e0176;
	public static final int filter_layout_loftangle = 0x7f0e016d;
	public static final int filter_layout_memo = 0x7f0e0149;
	public static final int filter_layout_spin = 0x7f0e0170;
	public static final int filter_layout_stance = 0x7f0e015b;
	public static final int filter_layout_stimp = 0x7f0e0161;
	public static final int filter_layout_swingarc = 0x7f0e0167;
	public static final int filter_layout_swingspeed = 0x7f0e015e;
	public static final int filter_str_blow = 0x7f0e016b;
	public static final int filter_str_date_after = 0x7f0e014d;
	public static final int filter_str_date_before = 0x7f0e0150;
	public static final int filter_str_distance = 0x7f0e0174;
	public static final int filter_str_faceangle = 0x7f0e0165;
	public static final int filter_str_favorite = 0x7f0e0156;
	public static final int filter_str_headtype = 0x7f0e0159;
	public static final int filter_str_is_new = 0x7f0e0153;
	public static final int filter_str_lieangle = 0x7f0e0177;
	public static final int filter_str_loftangle = 0x7f0e016e;
	public static final int filter_str_memo = 0x7f0e014a;
	public static final int filter_str_spin = 0x7f0e0171;
	public static final int filter_str_stance = 0x7f0e015c;
	public static final int filter_str_stimp = 0x7f0e0162;
	public static final int filter_str_swingarc = 0x7f0e0168;
	public static final int filter_str_swingspeed = 0x7f0e015f;
	public static final int filter_title_blow = 0x7f0e0169;
	public static final int filter_title_date_after = 0x7f0e014b;
	public static final int filter_title_date_before = 0x7f0e014e;
	public static final int filter_title_distance = 0x7f0e0172;
	public static final int filter_title_faceangle = 0x7f0e0163;
	public static final int filter_title_favorite = 0x7f0e0154;
	public static final int filter_title_headtype = 0x7f0e0157;
	public static final int filter_title_is_new = 0x7f0e0151;
	public static final int filter_title_lieangle = 0x7f0e0175;
	public static final int filter_title_loftangle = 0x7f0e016c;
	public static final int filter_title_memo = 0x7f0e0148;
	public static final int filter_title_spin = 0x7f0e016f;
	public static final int filter_title_stance = 0x7f0e015a;
	public static final int filter_title_stimp = 0x7f0e0160;
	public static final int filter_title_swingarc = 0x7f0e0166;
	public static final int filter_title_swingspeed = 0x7f0e015d;
	public static final int filtering_title_bar = 0x7f0e0147;
	/**
	 * The flipper tab ids take 0x7f0e00c3 to 00d0. stance_flipper_tab and its title, param and
	 * denom ids take 00c3 to 00c6, and the stimp set takes 00c7 to 00ca. After them come
	 * flipper_blank_right, flipper_right, stance_setting, flipper_left, stimp_setting and
	 * flipper_blank_left (00cb to 00d0).
	 */
	public static final int flipper_blank_left = 0x7f0e00d0;
	public static final int flipper_blank_right = 0x7f0e00cb;
	public static final int flipper_left = 0x7f0e00ce;
	public static final int flipper_left_knob = 0x7f0e0146;
	public static final int flipper_left_nob_space = 0x7f0e013b;
	public static final int flipper_right = 0x7f0e00cc;
	/**
	 * The right flipper run starts at flipper_right_nob_space (0x7f0e0129), followed by
	 * flipper_right_knob and flipper_vertical_layout. Each numbered slot then gives its layout id
	 * just before its text id. Slot 1 also holds flipper_right_image (012d) before its text and
	 * flipper_right_image_check (012f) after it, so slot 2 starts at 0130 and slot 6 ends with
	 * flipper_right_text_6 at 0139.
	 */
	public static final int flipper_right_image = 0x7f0e012d;
	public static final int flipper_right_image_check = 0x7f0e012f;
	public static final int flipper_right_knob = 0x7f0e012a;
	public static final int flipper_right_layout_1 = 0x7f0e012c;
	public static final int flipper_right_layout_2 = 0x7f0e0130;
	public static final int flipper_right_layout_3 = 0x7f0e0132;
	public static final int flipper_right_layout_4 = 0x7f0e0134;
	public static final int flipper_right_layout_5 = 0x7f0e0136;
	public static final int flipper_right_layout_6 = 0x7f0e0138;
	public static final int flipper_right_nob_space = 0x7f0e0129;
	public static final int flipper_right_text_1 = 0x7f0e012e;
	public static final int flipper_right_text_2 = 0x7f0e0131;
	public static final int flipper_right_text_3 = 0x7f0e0133;
	public static final int flipper_right_text_4 = 0x7f0e0135;
	public static final int flipper_right_text_5 = 0x7f0e0137;
	public static final int flipper_right_text_6 = 0x7f0e0139;
	public static final int flipper_vertical_layout = 0x7f0e012b;
	public static final int fullmiere_staffroll_logo = 0x7f0e0207;
	public static final int gender_spinner = 0x7f0e00e1;
	/**
	 * The surface area ids run from upper_glview (0x7f0e001a) to touch_watcher (0023):
	 * gl_background_image, upper_surfaceview, surfaceview_separator, zoom_seekbar_between_layout,
	 * gl2_background_image, lower_surfaceview, minigraph_layout and lower_tab_2 fall in between.
	 */
	public static final int gl2_background_image = 0x7f0e001f;
	public static final int gl_background_image = 0x7f0e001b;
	public static final int gl_zone = 0x7f0e00e4;
	public static final int graphview = 0x7f0e00fa;
	public static final int handedness_spinner = 0x7f0e00e2;
	public static final int head_speed_upper_header = 0x7f0e0018;
	public static final int height_ground = 0x7f0e01ac;
	public static final int hideFuncToggleButton = 0x7f0e0128;
	public static final int hideFunctionLabel = 0x7f0e0127;
	public static final int horizontal_buttons = 0x7f0e003e;
	public static final int image_play = 0x7f0e0178;
	public static final int images = 0x7f0e002e;
	public static final int include1 = 0x7f0e0202;
	public static final int info_list = 0x7f0e0205;
	public static final int item_edited = 0x7f0e0014;
	public static final int item_region = 0x7f0e00e0;
	public static final int item_root = 0x7f0e0186;
	public static final int item_row = 0x7f0e0013;
	public static final int layout_body = 0x7f0e002b;
	public static final int layout_center = 0x7f0e006a;
	public static final int layout_input = 0x7f0e00e7;
	public static final int layout_left = 0x7f0e0065;
	public static final int layout_right = 0x7f0e006c;
	public static final int layout_root = 0x7f0e0029;
	public static final int left_image = 0x7f0e002f;
	public static final int lie_angle_layout = 0x7f0e0091;
	public static final int lie_row = 0x7f0e000d;
	public static final int lieangle_score_title = 0x7f0e0092;
	public static final int list = 0x7f0e0032;
	public static final int listView1 = 0x7f0e0198;
	public static final int listview_multiselection = 0x7f0e0064;
	public static final int loft_angle_layout = 0x7f0e0099;
	public static final int loft_row = 0x7f0e0010;
	public static final int loftangle_score_title = 0x7f0e009a;
	public static final int login_image = 0x7f0e00ab;
	public static final int lower_surfaceview = 0x7f0e0020;
	public static final int lower_tab = 0x7f0e0001;
	public static final int lower_tab_2 = 0x7f0e0022;
	/**
	 * The lower tab ids take 0x7f0e00b1 to 00bc. Each of left, center and right gives its
	 * container, image and text in that order. For the left tab LinearLayout1 (00b2) comes between
	 * container and image. tab_login_text (00bb) and tab_sampledata_text (00bc) close the run.
	 */
	public static final int lower_tab_center = 0x7f0e00b5;
	public static final int lower_tab_left = 0x7f0e00b1;
	public static final int lower_tab_right = 0x7f0e00b8;
	public static final int measure_result_selection_list = 0x7f0e00da;
	public static final int measure_start = 0x7f0e00c0;
	public static final int measuringBackgroundDrawable = 0x7f0e00d1;
	public static final int message = 0x7f0e002d;
	public static final int mini_graph_view = 0x7f0e017d;
	public static final int minigraph_layout = 0x7f0e0021;
	/**
	 * mode_selector_layout (0x7f0e00db) comes before left, center_left, center_right and right
	 * (00dc to 00df), so the values rise from left to right. The store_data_mode_selector ids
	 * (019a to 019e) follow the same rise, with a center layout before center and center_star
	 * after it.
	 */
	public static final int mode_selector = 0x7f0e0015;
	public static final int mode_selector_center_left = 0x7f0e00dd;
	public static final int mode_selector_center_right = 0x7f0e00de;
	public static final int mode_selector_layout = 0x7f0e00db;
	public static final int mode_selector_left = 0x7f0e00dc;
	public static final int mode_selector_right = 0x7f0e00df;
	public static final int my_faceangle = 0x7f0e00a5;
	public static final int my_faceangle_layout = 0x7f0e00a3;
	public static final int my_faceangle_silhouette_mark = 0x7f0e00a4;
	public static final int my_lieangle = 0x7f0e0095;
	public static final int my_lieangle_layout = 0x7f0e0093;
	public static final int my_lieangle_silhouette_mark = 0x7f0e0094;
	public static final int my_loftangle = 0x7f0e009d;
	public static final int my_loftangle_layout = 0x7f0e009b;
	public static final int my_loftangle_silhouette_mark = 0x7f0e009c;
	public static final int my_speed_silhouette_mark = 0x7f0e008a;
	public static final int my_swingspeed = 0x7f0e008b;
	public static final int my_swingspeed_layout = 0x7f0e0089;
	public static final int my_swingspeed_unit = 0x7f0e008c;
	public static final int my_user_name = 0x7f0e0085;
	public static final int mymo_battery_icon = 0x7f0e00c1;
	public static final int mymo_battery_text = 0x7f0e00c2;
	public static final int new_icon = 0x7f0e0187;
	public static final int number_to = 0x7f0e006b;
	/**
	 * The staff roll ids run from staffroll (0x7f0e00fd) to thanks (0126). staffL0 to staffL10
	 * (eleven fields) mark each section, and each postNN is followed at the next value by staffNN.
	 * For example, post31 is 010b and staff31 is 010c, then post32 010d and staff32 010e, before
	 * staffL4 at 010f.
	 */
	public static final int post1 = 0x7f0e0100;
	public static final int post11 = 0x7f0e0103;
	public static final int post12 = 0x7f0e0105;
	public static final int post21 = 0x7f0e0108;
	public static final int post31 = 0x7f0e010b;
	public static final int post32 = 0x7f0e010d;
	public static final int post41 = 0x7f0e0110;
	public static final int post51 = 0x7f0e0113;
	public static final int post61 = 0x7f0e0116;
	public static final int post71 = 0x7f0e0119;
	public static final int post72 = 0x7f0e011b;
	public static final int post81 = 0x7f0e011e;
	public static final int post82 = 0x7f0e0120;
	public static final int post91 = 0x7f0e0123;
	public static final int pro_swing_listview = 0x7f0e0196;
	public static final int profile_arrow = 0x7f0e0081;
	public static final int profile_separator = 0x7f0e007e;
	public static final int profile_view = 0x7f0e0024;
	public static final int progressBar1 = 0x7f0e00d3;
	public static final int progressMessage = 0x7f0e00d4;
	public static final int progress_anchor = 0x7f0e0034;
	public static final int putter_shaft_upper_header = 0x7f0e00e3;
	public static final int reminder_user_email_text = 0x7f0e00e9;
	public static final int reminder_user_id_text = 0x7f0e00e8;
	public static final int right_image = 0x7f0e0031;
	public static final int root = 0x7f0e004e;
	public static final int sample_down_image = 0x7f0e01f4;
	public static final int sample_up_image = 0x7f0e01f2;
	/**
	 * scale_layout (0x7f0e0179) comes before its upper, middle and lower texts (017a to 017c).
	 * mini_graph_view (017d) sits between the scale run and the time run, which repeats the same
	 * shape with time_layout at 017e and upper, middle, lower at 017f to 0181.
	 */
	public static final int scale_layout = 0x7f0e0179;
	public static final int scale_lower_text = 0x7f0e017c;
	public static final int scale_middle_text = 0x7f0e017b;
	public static final int scale_upper_text = 0x7f0e017a;
	public static final int scrollview = 0x7f0e003d;
	public static final int scrollview_background_image = 0x7f0e00f8;
	public static final int scrollview_graph_head = 0x7f0e00f9;
	/**
	 * The seek bar backgrounds take 0x7f0e01cf to 01da, right after silhouetteMark (01ce). One,
	 * Red, Yellow and Gray come first (01cf to 01d2). Then Upper with UpperRed, UpperYellow and
	 * UpperGray (01d3 to 01d6), and Lower with LowerGreen, LowerBlue and LowerGray (01d7 to 01da).
	 * swingArcDetailSeekBar (01db) follows at once.
	 */
	public static final int seekBarBackgroundLayoutGray = 0x7f0e01d2;
	public static final int seekBarBackgroundLayoutLower = 0x7f0e01d7;
	public static final int seekBarBackgroundLayoutLowerBlue = 0x7f0e01d9;
	public static final int seekBarBackgroundLayoutLowerGray = 0x7f0e01da;
	public static final int seekBarBackgroundLayoutLowerGreen = 0x7f0e01d8;
	public static final int seekBarBackgroundLayoutOne = 0x7f0e01cf;
	public static final int seekBarBackgroundLayoutRed = 0x7f0e01d0;
	public static final int seekBarBackgroundLayoutUpper = 0x7f0e01d3;
	public static final int seekBarBackgroundLayoutUpperGray = 0x7f0e01d6;
	public static final int seekBarBackgroundLayoutUpperRed = 0x7f0e01d4;
	public static final int seekBarBackgroundLayoutUpperYellow = 0x7f0e01d5;
	public static final int seekBarBackgroundLayoutYellow = 0x7f0e01d1;
	public static final int separate_line_view = 0x7f0e0182;
	public static final int settingItem = 0x7f0e00f2;
	public static final int settingListItemSeparator = 0x7f0e00f7;
	public static final int setting_faceangle_item = 0x7f0e00f1;
	public static final int setting_listview = 0x7f0e00f0;
	public static final int setting_text = 0x7f0e00f3;
	public static final int setting_text1 = 0x7f0e00f4;
	public static final int setting_text2 = 0x7f0e00f5;
	public static final int silhouetteMark = 0x7f0e01ce;
	public static final int speedText = 0x7f0e0188;
	/**
	 * Each sound setting pairs a textLabel with the spinner one value above it: AddressSound 01f6
	 * and 01f7, FinishMeasure 01f8 and 01f9, ErrorSound 01fa and 01fb.
	 */
	public static final int spinnerAddressSound = 0x7f0e01f7;
	public static final int spinnerErrorSound = 0x7f0e01fb;
	public static final int spinnerFinishMeasure = 0x7f0e01f9;
	/**
	 * spinner_accel, spinner_gyro and spinner_mag hold 0x7f0e00ec to 00ee. toggle_turn_onoff
	 * (00eb) comes just before them and toggle_analysis_twice_onoff (00ef) just after.
	 */
	public static final int spinner_accel = 0x7f0e00ec;
	/**
	 * The profile edit ids run text_user_id 01fc, edit_nickname 01fd, spinner_generation 01fe,
	 * spinner_country 01ff and spinner_region 0200. textView2 (0201) and include1 (0202) follow.
	 */
	public static final int spinner_country = 0x7f0e01ff;
	public static final int spinner_db_name = 0x7f0e004b;
	/**
	 * spinner_experience, spinner_score and spinner_round_per_year take 0x7f0e0082 to 0084,
	 * following profile_separator (007e), textview_gender, textview_handedness and profile_arrow
	 * (0081). gender_spinner and handedness_spinner are elsewhere, at 00e1 and 00e2.
	 */
	public static final int spinner_experience = 0x7f0e0082;
	public static final int spinner_generation = 0x7f0e01fe;
	public static final int spinner_gyro = 0x7f0e00ed;
	public static final int spinner_mag = 0x7f0e00ee;
	public static final int spinner_region = 0x7f0e0200;
	public static final int spinner_round_per_year = 0x7f0e0084;
	public static final int spinner_score = 0x7f0e0083;
	public static final int spinner_table_name = 0x7f0e004c;
	public static final int splash_company_name = 0x7f0e00fc;
	public static final int splash_fullmiere_logo = 0x7f0e00fb;
	public static final int staff1 = 0x7f0e0101;
	public static final int staff11 = 0x7f0e0104;
	public static final int staff12 = 0x7f0e0106;
	public static final int staff21 = 0x7f0e0109;
	public static final int staff31 = 0x7f0e010c;
	public static final int staff32 = 0x7f0e010e;
	public static final int staff41 = 0x7f0e0111;
	public static final int staff51 = 0x7f0e0114;
	public static final int staff61 = 0x7f0e0117;
	public static final int staff71 = 0x7f0e011a;
	public static final int staff72 = 0x7f0e011c;
	public static final int staff81 = 0x7f0e011f;
	public static final int staff82 = 0x7f0e0121;
	public static final int staff91 = 0x7f0e0124;
	public static final int staffL0 = 0x7f0e00fe;
	public static final int staffL1 = 0x7f0e0102;
	public static final int staffL10 = 0x7f0e0125;
	public static final int staffL2 = 0x7f0e0107;
	public static final int staffL3 = 0x7f0e010a;
	public static final int staffL4 = 0x7f0e010f;
	public static final int staffL5 = 0x7f0e0112;
	public static final int staffL6 = 0x7f0e0115;
	public static final int staffL7 = 0x7f0e0118;
	public static final int staffL8 = 0x7f0e011d;
	public static final int staffL9 = 0x7f0e0122;
	public static final int staffRollView1 = 0x7f0e0208;
	public static final int staffroll = 0x7f0e00fd;
	public static final int staffrollTitle = 0x7f0e00ff;
	public static final int staffroll_bg = 0x7f0e0206;
	public static final int stance_flipper_tab = 0x7f0e00c3;
	public static final int stance_setting = 0x7f0e00cd;
	public static final int stance_tab_denom = 0x7f0e00c6;
	public static final int stance_tab_param = 0x7f0e00c5;
	public static final int stance_tab_title = 0x7f0e00c4;
	/**
	 * The stored data list item spans store_data_item (0x7f0e0185) to compare_base_color (0194).
	 * starImage_side_line, storedDataItem_star_layout, starImage and starImage_button take 018d to
	 * 0190. The delete layout and button follow at 0191 and 0192, and store_data_item_simple_judge
	 * comes at 0193.
	 */
	public static final int starImage = 0x7f0e018f;
	public static final int starImage_button = 0x7f0e0190;
	public static final int starImage_side_line = 0x7f0e018d;
	public static final int startUnit = 0x7f0e0066;
	/**
	 * The numbered steps sit between their inputs. step1 (003f) comes before edit_user_id (0040),
	 * step2 (0041) before edit_password1 and edit_password2 (0042, 0043), and step3 (0044) before
	 * edit_email1 and edit_email2 (0045, 0046). step4 (0047) and step5 (0048) are adjacent, with
	 * no input id between them.
	 */
	public static final int step1 = 0x7f0e003f;
	public static final int step2 = 0x7f0e0041;
	public static final int step3 = 0x7f0e0044;
	public static final int step4 = 0x7f0e0047;
	public static final int step5 = 0x7f0e0048;
	/**
	 * The stimp menu run goes from stimp_menu (0x7f0e013a) to flipper_left_knob (0146).
	 * flipper_left_nob_space (013b) comes second, and stimp, stimp_title, stimp_value,
	 * stimp_value_scale, stimp_scale, stimp_meter, stimp_scale_image, stimp_scale_text,
	 * stimp_vertical_seekbar and stimp_image fill 013c to 0145.
	 */
	public static final int stimp = 0x7f0e013c;
	public static final int stimp_flipper_tab = 0x7f0e00c7;
	public static final int stimp_image = 0x7f0e0145;
	public static final int stimp_menu = 0x7f0e013a;
	public static final int stimp_meter = 0x7f0e0141;
	public static final int stimp_scale = 0x7f0e0140;
	public static final int stimp_scale_image = 0x7f0e0142;
	public static final int stimp_scale_text = 0x7f0e0143;
	public static final int stimp_setting = 0x7f0e00cf;
	public static final int stimp_tab_denom = 0x7f0e00ca;
	public static final int stimp_tab_param = 0x7f0e00c9;
	public static final int stimp_tab_title = 0x7f0e00c8;
	public static final int stimp_title = 0x7f0e013d;
	public static final int stimp_value = 0x7f0e013e;
	public static final int stimp_value_scale = 0x7f0e013f;
	public static final int stimp_vertical_seekbar = 0x7f0e0144;
	public static final int storeDataSeparator = 0x7f0e019f;
	public static final int store_button_title_left = 0x7f0e01eb;
	public static final int store_data_item = 0x7f0e0185;
	public static final int store_data_item_simple_judge = 0x7f0e0193;
	public static final int store_data_list_impact_type_icon = 0x7f0e018c;
	public static final int store_data_list_swing_arc_type_icon = 0x7f0e018b;
	public static final int store_data_mode_selector_center = 0x7f0e019c;
	public static final int store_data_mode_selector_center_layout = 0x7f0e019b;
	public static final int store_data_mode_selector_center_star = 0x7f0e019d;
	public static final int store_data_mode_selector_left = 0x7f0e019a;
	public static final int store_data_mode_selector_right = 0x7f0e019e;
	public static final int storedDataItem_btn_delete = 0x7f0e0192;
	public static final int storedDataItem_btn_delete_layout = 0x7f0e0191;
	public static final int storedDataItem_star_layout = 0x7f0e018e;
	public static final int stroke_textview = 0x7f0e01e7;
	public static final int sub_message = 0x7f0e0035;
	/**
	 * The summary screen takes one long run from summary_bg (0x7f0e01a0) to swing_arc_detail
	 * (01cc). For most measured items a text_title_ id comes just before its value id, as with
	 * text_title_swing_speed 01a7 and swing_speed 01a8, or text_title_distance 01b0 and distance
	 * 01b1. text_title_tempo (01ad) is followed by the takeback and downswing icons instead.
	 */
	public static final int summary_bg = 0x7f0e01a0;
	public static final int summary_comment = 0x7f0e01b5;
	public static final int summary_favorite = 0x7f0e01a6;
	public static final int summary_fragment = 0x7f0e0017;
	public static final int summary_layout = 0x7f0e0016;
	public static final int summary_lower_element = 0x7f0e01b4;
	public static final int summary_main = 0x7f0e01b7;
	public static final int summary_middle_element = 0x7f0e01b3;
	public static final int summary_parameter_type_icon = 0x7f0e01c3;
	public static final int summary_tempo_downswing_icon = 0x7f0e01af;
	public static final int summary_tempo_takeback_icon = 0x7f0e01ae;
	public static final int summary_top_element = 0x7f0e01a1;
	public static final int surfaceview_separator = 0x7f0e001d;
	public static final int swingArcDetailFooterButton = 0x7f0e01dc;
	public static final int swingArcDetailFooterSeekBar = 0x7f0e01cd;
	public static final int swingArcDetailSeekBar = 0x7f0e01db;
	public static final int swing_arc = 0x7f0e0019;
	public static final int swing_arc_detail = 0x7f0e01cc;
	public static final int swing_data_listview = 0x7f0e01e4;
	public static final int swing_preparation_bg = 0x7f0e00be;
	public static final int swing_pro_img = 0x7f0e01e2;
	public static final int swing_pro_name = 0x7f0e01e3;
	public static final int swing_speed = 0x7f0e01a8;
	public static final int swing_speed_layout = 0x7f0e0087;
	public static final int swingspeed_score_title = 0x7f0e0088;
	public static final int tab_center_text = 0x7f0e00b7;
	public static final int tab_left_text = 0x7f0e00b4;
	public static final int tab_login_text = 0x7f0e00bb;
	public static final int tab_right_text = 0x7f0e00ba;
	public static final int tab_sampledata_text = 0x7f0e00bc;
	public static final int tabimage_center = 0x7f0e00b6;
	public static final int tabimage_left = 0x7f0e00b3;
	public static final int tabimage_right = 0x7f0e00b9;
	public static final int tap_stroke_my = 0x7f0e01e0;
	public static final int tap_stroke_seekbar = 0x7f0e01e6;
	public static final int tap_stroke_your = 0x7f0e01e1;
	public static final int tap_textview = 0x7f0e01e5;
	/**
	 * tempo_gauge_root (0x7f0e01c5) comes before tempo_gauge, then the red and yellow layouts
	 * (01c7, 01c8), then tempo_score (01c9). text_tempo1 and text_tempo2 follow at 01ca and 01cb.
	 */
	public static final int tempo_gauge = 0x7f0e01c6;
	public static final int tempo_gauge_layout_red = 0x7f0e01c7;
	public static final int tempo_gauge_layout_yellow = 0x7f0e01c8;
	public static final int tempo_gauge_root = 0x7f0e01c5;
	public static final int tempo_score = 0x7f0e01c9;
	public static final int textLabelA = 0x7f0e0052;
	public static final int textLabelAddressSound = 0x7f0e01f6;
	public static final int textLabelB = 0x7f0e005e;
	public static final int textLabelErrorSound = 0x7f0e01fa;
	public static final int textLabelFinishMeasure = 0x7f0e01f8;
	public static final int textLabelG = 0x7f0e005a;
	public static final int textLabelR = 0x7f0e0056;
	public static final int textView1 = 0x7f0e00e5;
	public static final int textView2 = 0x7f0e0201;
	/**
	 * summary_main (0x7f0e01b7) is followed by text_headspeed, text_wristspeed,
	 * text_wristroundspeed, text_faceangle, text_loftangle, text_lieangle, text_LRDegree,
	 * text_UDDegree and text_wristturn_coeffecient at 01b8 to 01c0. The declarations here are
	 * alphabetical, not in this value order.
	 */
	public static final int text_LRDegree = 0x7f0e01be;
	public static final int text_UDDegree = 0x7f0e01bf;
	public static final int text_body = 0x7f0e00e6;
	public static final int text_counter = 0x7f0e0028;
	public static final int text_faceangle = 0x7f0e01bb;
	public static final int text_headspeed = 0x7f0e01b8;
	public static final int text_lieangle = 0x7f0e01bd;
	public static final int text_loftangle = 0x7f0e01bc;
	public static final int text_next_summary = 0x7f0e01f1;
	public static final int text_old_email = 0x7f0e0071;
	public static final int text_parameter_value = 0x7f0e01c4;
	public static final int text_previous_summary = 0x7f0e01f3;
	public static final int text_tempo1 = 0x7f0e01ca;
	public static final int text_tempo2 = 0x7f0e01cb;
	public static final int text_title_distance = 0x7f0e01b0;
	public static final int text_title_face_angle = 0x7f0e01a9;
	public static final int text_title_height_ground = 0x7f0e01ab;
	public static final int text_title_parameter = 0x7f0e01c2;
	public static final int text_title_stimp = 0x7f0e01b2;
	public static final int text_title_swing_speed = 0x7f0e01a7;
	public static final int text_title_tempo = 0x7f0e01ad;
	public static final int text_user_id = 0x7f0e01fc;
	public static final int text_wristroundspeed = 0x7f0e01ba;
	public static final int text_wristspeed = 0x7f0e01b9;
	public static final int text_wristturn_coeffecient = 0x7f0e01c0;
	public static final int textview_gender = 0x7f0e007f;
	public static final int textview_handedness = 0x7f0e0080;
	/**
	 * The same sixteen-bit upper part, 0x7f0e, prefixes every value, so only the lower four hex
	 * digits differ between fields, here 0126 for thanks, the last id of the staff roll run.
	 */
	public static final int thanks = 0x7f0e0126;
	public static final int time_layout = 0x7f0e017e;
	public static final int time_lower_text = 0x7f0e0181;
	public static final int time_middle_text = 0x7f0e0180;
	public static final int time_upper_text = 0x7f0e017f;
	public static final int title = 0x7f0e002a;
	public static final int title_bar = 0x7f0e003c;
	public static final int title_fullmiere_logo = 0x7f0e01f5;
	public static final int title_summary = 0x7f0e01f0;
	public static final int titlebar_layout = 0x7f0e01e8;
	public static final int titlebar_title = 0x7f0e01e9;
	public static final int toggle_analysis_twice_onoff = 0x7f0e00ef;
	public static final int toggle_turn_onoff = 0x7f0e00eb;
	public static final int tone_on_off_button = 0x7f0e00f6;
	public static final int touch_area = 0x7f0e0195;
	public static final int touch_watcher = 0x7f0e0023;
	/**
	 * The five tutorial ids hold the top values, 0x7f0e0211 to 0215, above zoom_seekbar (0210).
	 */
	public static final int tutorial_dots_anime = 0x7f0e0211;
	public static final int tutorial_measure_step3_anime = 0x7f0e0212;
	public static final int tutorial_measure_step4 = 0x7f0e0213;
	public static final int tutorial_pairing_start_anime = 0x7f0e0214;
	public static final int tutorial_waves_anime = 0x7f0e0215;
	public static final int upper_buttons = 0x7f0e002c;
	public static final int upper_glview = 0x7f0e001a;
	public static final int upper_of_tab = 0x7f0e00bd;
	public static final int upper_surfaceview = 0x7f0e001c;
	public static final int version_fullmiere_logo = 0x7f0e0203;
	public static final int version_textView = 0x7f0e0204;
	public static final int view1 = 0x7f0e00d2;
	public static final int view2 = 0x7f0e00d6;
	public static final int view3 = 0x7f0e00d8;
	public static final int viewpager = 0x7f0e01c1;
	public static final int wave_view = 0x7f0e00d5;
	public static final int webview = 0x7f0e004d;
	public static final int withdraw_forget_password = 0x7f0e020f;
	public static final int withdraw_invalid_message = 0x7f0e020c;
	public static final int withdraw_message = 0x7f0e020b;
	public static final int withdraw_text_password = 0x7f0e020d;
	/**
	 * The names zoom_seekbar (0210), zoom_seekbar_between_layout (001e) and zoom_seekbar_layout
	 * (0183) share a prefix but lie far apart by value. A shared prefix alone says nothing about
	 * where a value falls.
	 */
	public static final int zoom_seekbar = 0x7f0e0210;
	public static final int zoom_seekbar_between_layout = 0x7f0e001e;
	/**
	 * zoom_seekbar_layout (0x7f0e0183) sits just after separate_line_view (0182) and just before
	 * enlargement_button (0184), so it is the last field by name but not by value.
	 */
	public static final int zoom_seekbar_layout = 0x7f0e0183;
}
