package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

public final class R {
    private R() {}

    public static final class array {
        public static int Battery0 = 2130903040;
        public static int Battery1 = 2130903041;
        public static int Battery10 = 2130903042;
        public static int Battery2 = 2130903043;
        public static int Battery3 = 2130903044;
        public static int Battery4 = 2130903045;
        public static int Battery5 = 2130903046;
        public static int Battery6 = 2130903047;
        public static int Battery7 = 2130903048;
        public static int Battery8 = 2130903049;
        public static int Battery9 = 2130903050;
        public static int Camma = 2130903051;
        public static int Color00_Square = 2130903052;
        public static int Color01_Square = 2130903053;
        public static int Compass = 2130903054;
        public static int CompassHari = 2130903055;
        public static int Coron = 2130903056;
        public static int CpuMCur1 = 2130903057;
        public static int CpuMCur2 = 2130903058;
        public static int CpuMHist0 = 2130903059;
        public static int CpuMHist1 = 2130903060;
        public static int CpuMHist10 = 2130903061;
        public static int CpuMHist2 = 2130903062;
        public static int CpuMHist3 = 2130903063;
        public static int CpuMHist4 = 2130903064;
        public static int CpuMHist5 = 2130903065;
        public static int CpuMHist6 = 2130903066;
        public static int CpuMHist7 = 2130903067;
        public static int CpuMHist8 = 2130903068;
        public static int CpuMHist9 = 2130903069;
        public static int Cursor = 2130903070;
        public static int Exclam = 2130903071;
        public static int FrmIconBattery = 2130903072;
        public static int FrmIconCPU = 2130903073;
        public static int FrmIconDate = 2130903074;
        public static int FrmIconDevInfo = 2130903075;
        public static int FrmIconMemory = 2130903076;
        public static int FrmIconSensors = 2130903077;
        public static int Index00_Square = 2130903078;
        public static int Index00_Square2 = 2130903079;
        public static int MemBar01 = 2130903080;
        public static int MemBar02 = 2130903081;
        public static int MemBar03 = 2130903082;
        public static int MemBar04 = 2130903083;
        public static int MemBar05 = 2130903084;
        public static int MemBar06 = 2130903085;
        public static int MemBar07 = 2130903086;
        public static int MemBar08 = 2130903087;
        public static int MemBar09 = 2130903088;
        public static int MemBar1 = 2130903089;
        public static int MemBar10 = 2130903090;
        public static int MemBar11 = 2130903091;
        public static int MemBar12 = 2130903092;
        public static int MemBar13 = 2130903093;
        public static int MemBar14 = 2130903094;
        public static int MemBar15 = 2130903095;
        public static int MemBar16 = 2130903096;
        public static int MemBar17 = 2130903097;
        public static int MemBar18 = 2130903098;
        public static int MemBar19 = 2130903099;
        public static int MemBar2 = 2130903100;
        public static int MemBar20 = 2130903101;
        public static int Minus = 2130903102;
        public static int Phone = 2130903103;
        public static int TexAlphA = 2130903104;
        public static int TexAlphB = 2130903105;
        public static int TexAlphC = 2130903106;
        public static int TexAlphD = 2130903107;
        public static int TexAlphE = 2130903108;
        public static int TexAlphF = 2130903109;
        public static int TexAlphG = 2130903110;
        public static int TexAlphH = 2130903111;
        public static int TexAlphI = 2130903112;
        public static int TexAlphJ = 2130903113;
        public static int TexAlphK = 2130903114;
        public static int TexAlphL = 2130903115;
        public static int TexAlphM = 2130903116;
        public static int TexAlphN = 2130903117;
        public static int TexAlphO = 2130903118;
        public static int TexAlphP = 2130903119;
        public static int TexAlphQ = 2130903120;
        public static int TexAlphR = 2130903121;
        public static int TexAlphS = 2130903122;
        public static int TexAlphT = 2130903123;
        public static int TexAlphU = 2130903124;
        public static int TexAlphV = 2130903125;
        public static int TexAlphW = 2130903126;
        public static int TexAlphX = 2130903127;
        public static int TexAlphY = 2130903128;
        public static int TexAlphZ = 2130903129;
        public static int TexArrowDown = 2130903130;
        public static int TexArrowL = 2130903131;
        public static int TexArrowR = 2130903132;
        public static int TexArrowUp = 2130903133;
        public static int TexBattery = 2130903134;
        public static int TexBatteryGage = 2130903135;
        public static int TexBatteryImage = 2130903136;
        public static int TexBatteryTemp = 2130903137;
        public static int TexCircleGraphBk = 2130903138;
        public static int TexClockHariH = 2130903139;
        public static int TexClockHariM = 2130903140;
        public static int TexClockHariS = 2130903141;
        public static int TexCompE = 2130903142;
        public static int TexCompN = 2130903143;
        public static int TexCompNE = 2130903144;
        public static int TexCompNW = 2130903145;
        public static int TexCompS = 2130903146;
        public static int TexCompSE = 2130903147;
        public static int TexCompSW = 2130903148;
        public static int TexCompW = 2130903149;
        public static int TexCoron = 2130903150;
        public static int TexDegree = 2130903151;
        public static int TexDirect = 2130903152;
        public static int TexFull = 2130903153;
        public static int TexHarfLeft = 2130903154;
        public static int TexHarfUp = 2130903155;
        public static int TexLayoutFg = 2130903156;
        public static int TexLight = 2130903157;
        public static int TexMemLine = 2130903158;
        public static int TexMinus = 2130903159;
        public static int TexMonth = 2130903160;
        public static int TexNum00 = 2130903161;
        public static int TexNum01 = 2130903162;
        public static int TexNum02 = 2130903163;
        public static int TexNum03 = 2130903164;
        public static int TexNum04 = 2130903165;
        public static int TexNum05 = 2130903166;
        public static int TexNum06 = 2130903167;
        public static int TexNum07 = 2130903168;
        public static int TexNum08 = 2130903169;
        public static int TexNum09 = 2130903170;
        public static int TexPercent = 2130903171;
        public static int TexPeriod = 2130903172;
        public static int TexPlus = 2130903173;
        public static int TexPressure = 2130903174;
        public static int TexSensorCircle = 2130903175;
        public static int TexSensorMem = 2130903176;
        public static int TexSlash = 2130903177;
        public static int TexSlashDate = 2130903178;
        public static int TexSpace = 2130903179;
        public static int TexSquare = 2130903180;
        public static int TexSteps = 2130903181;
        public static int TexTempC = 2130903182;
        public static int TexTempF = 2130903183;
        public static int TexTmpC = 2130903184;
        public static int TexTmpF = 2130903185;
        public static int TexWTNames = 2130903186;
        public static int TexYoubi = 2130903187;
        public static int TiltGrid = 2130903188;
        public static int TxtCamma = 2130903189;
        public static int TxtPersent = 2130903190;
        public static int TxtTemp = 2130903191;
        public static int Vert00 = 2130903192;
        public static int Vert00_Square = 2130903193;
        public static int Vert00_WithColor = 2130903194;
        public static int Vert00_With_UV_BK = 2130903195;
        public static int Vert01 = 2130903196;
        public static int Vert02_Square = 2130903197;
        public static int anim_speed_entries = 2130903198;
        public static int anim_speed_entryvalues = 2130903199;
        public static int back_color_entries = 2130903200;
        public static int back_color_entryvalues = 2130903201;
        public static int back_pattern_entries = 2130903202;
        public static int back_pattern_entryvalues = 2130903203;
        public static int clock_date_format_entries = 2130903204;
        public static int clock_date_format_values = 2130903205;
        public static int colorchange_interval_entries = 2130903206;
        public static int colorchange_interval_entryvalues = 2130903207;
        public static int index00 = 2130903208;
        public static int layout_showframe_entries = 2130903209;
        public static int layout_showframe_entryvalues = 2130903210;
        public static int reply_entries = 2130903211;
        public static int reply_values = 2130903212;

        private array() {}
    }

    public static final class color {
        public static int black = 2131099681;
        public static int colorAccent = 2131099700;
        public static int colorFragmentBack = 2131099701;
        public static int colorPrimary = 2131099702;
        public static int colorPrimaryDark = 2131099703;
        public static int white = 2131100442;

        private color() {}
    }

    public static final class drawable {
        public static int ic_a = 2131230876;
        public static int ic_adjust_bar = 2131230877;
        public static int ic_baseline_done_24 = 2131230880;
        public static int ic_baseline_replay_24 = 2131230881;
        public static int ic_color = 2131230890;
        public static int ic_launcher_background = 2131230892;
        public static int ic_launcher_foreground = 2131230893;
        public static int ic_layout = 2131230894;
        public static int ic_select_one = 2131230903;
        public static int ic_setting = 2131230904;
        public static int ic_speed = 2131230905;
        public static int ic_star = 2131230906;
        public static int icon_app_round2 = 2131230907;
        public static int image_main1 = 2131230908;
        public static int path314 = 2131230982;
        public static int path378 = 2131230983;
        public static int sync = 2131230985;

        private drawable() {}
    }

    public static final class id {
        public static int action_button_allreset = 2131296315;
        public static int action_button_done = 2131296316;
        public static int adView = 2131296329;
        public static int adView2 = 2131296330;
        public static int app_name = 2131296344;
        public static int button_close = 2131296371;
        public static int button_customize = 2131296372;
        public static int button_pay = 2131296373;
        public static int button_setwp = 2131296374;
        public static int imageView = 2131296501;
        public static int imageView2 = 2131296502;
        public static int imageView4 = 2131296503;
        public static int main = 2131296528;
        public static int myCardView1 = 2131296588;
        public static int seekBar_r = 2131296680;
        public static int settings = 2131296686;
        public static int switch_stable = 2131296727;
        public static int textView = 2131296749;
        public static int textView2 = 2131296750;
        public static int textView3 = 2131296751;
        public static int textView5 = 2131296752;
        public static int textView_Privacy = 2131296753;
        public static int textView_Website = 2131296754;
        public static int textView_color = 2131296755;
        public static int textView_copyright = 2131296756;
        public static int textView_customize = 2131296757;
        public static int textView_pay = 2131296758;
        public static int textView_state1 = 2131296759;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_stable_mode = 2131492893;
        public static int color_pref = 2131492897;
        public static int settings_activity = 2131492994;

        private layout() {}
    }

    public static final class menu {
        public static int menu_layout = 2131623936;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class string {
        public static int action_settings = 2131886107;
        public static int alert_failed_show_ad = 2131886108;
        public static int alert_failed_show_billing = 2131886109;
        public static int anim_fade_in_title = 2131886111;
        public static int anim_speed_category_title = 2131886112;
        public static int anim_speed_dialog_title = 2131886113;
        public static int anim_speed_summary = 2131886114;
        public static int anim_speed_title = 2131886115;
        public static int anim_stable_summary = 2131886116;
        public static int anim_stable_title = 2131886117;
        public static int app_name = 2131886118;
        public static int attachment_summary_off = 2131886120;
        public static int attachment_summary_on = 2131886121;
        public static int attachment_title = 2131886122;
        public static int back_brightness_summary = 2131886123;
        public static int back_brightness_title = 2131886124;
        public static int back_color_autochange_off = 2131886125;
        public static int back_color_autochange_on = 2131886126;
        public static int back_color_autochange_setting_title = 2131886127;
        public static int back_color_autochange_title = 2131886128;
        public static int back_color_category_title = 2131886129;
        public static int back_color_dialog_title = 2131886130;
        public static int back_color_summary = 2131886131;
        public static int back_color_switch = 2131886132;
        public static int back_color_switch_off = 2131886133;
        public static int back_color_switch_on = 2131886134;
        public static int back_color_title = 2131886135;
        public static int back_image_disable = 2131886136;
        public static int back_image_enable = 2131886137;
        public static int back_image_switch_title = 2131886138;
        public static int back_pattern_summary = 2131886139;
        public static int back_pattern_title = 2131886140;
        public static int back_select_image_title = 2131886141;
        public static int background_category_title = 2131886142;
        public static int battery_temp_unit_celsius = 2131886143;
        public static int battery_temp_unit_fahrenheit = 2131886144;
        public static int battery_temp_unit_title = 2131886145;
        public static int clock_12hour = 2131886163;
        public static int clock_12hour_title = 2131886164;
        public static int clock_24hour = 2131886165;
        public static int clock_category_title = 2131886166;
        public static int clock_date2_title = 2131886167;
        public static int clock_date_category_title = 2131886168;
        public static int clock_date_format_title = 2131886169;
        public static int clock_display = 2131886170;
        public static int clock_header = 2131886171;
        public static int clock_not_display = 2131886172;
        public static int clock_show_date_title = 2131886173;
        public static int clock_show_sec_title = 2131886174;
        public static int clock_time_category_title = 2131886175;
        public static int clock_title = 2131886176;
        public static int color_autorchange_colors_summary = 2131886177;
        public static int color_autorchange_colors_title = 2131886178;
        public static int color_autorchange_group = 2131886179;
        public static int color_autorchange_interval_summary = 2131886180;
        public static int color_autorchange_interval_title = 2131886181;
        public static int color_autorchange_speed_summary = 2131886182;
        public static int color_autorchange_speed_title = 2131886183;
        public static int copy_right_title = 2131886203;
        public static int first_fragment_label = 2131886214;
        public static int fore_brightness_summary = 2131886215;
        public static int fore_brightness_title = 2131886216;
        public static int fore_color_blue_title = 2131886217;
        public static int fore_color_category_title = 2131886218;
        public static int fore_color_dialog_title = 2131886219;
        public static int fore_color_ex_title = 2131886220;
        public static int fore_color_green_title = 2131886221;
        public static int fore_color_red_title = 2131886222;
        public static int fore_color_summary = 2131886223;
        public static int fore_color_title = 2131886224;
        public static int foreground_category_title = 2131886225;
        public static int function_category_title = 2131886226;
        public static int hello_first_fragment = 2131886227;
        public static int hello_second_fragment = 2131886228;
        public static int layout_category_title = 2131886232;
        public static int layout_menu_done_button = 2131886233;
        public static int layout_menu_reset_button = 2131886234;
        public static int layout_moveframe_applied = 2131886235;
        public static int layout_moveframe_guide = 2131886236;
        public static int layout_moveframe_summary = 2131886237;
        public static int layout_moveframe_title = 2131886238;
        public static int layout_showframe_summary = 2131886239;
        public static int layout_showframe_title = 2131886240;
        public static int layout_zoom_summary = 2131886241;
        public static int layout_zoom_title = 2131886242;
        public static int next = 2131886343;
        public static int notification_channel_name = 2131886345;
        public static int notification_title = 2131886346;
        public static int previous = 2131886353;
        public static int second_fragment_label = 2131886358;
        public static int settings_customize = 2131886359;
        public static int settings_customize_tips = 2131886360;
        public static int settings_customize_tips_pay = 2131886361;
        public static int settings_permission = 2131886362;
        public static int settings_permission_tips = 2131886363;
        public static int settings_purchase = 2131886364;
        public static int settings_purchase_tips = 2131886365;
        public static int settings_setwallpaper = 2131886366;
        public static int settings_setwp_tips = 2131886367;
        public static int stable_settings_allowed = 2131886370;
        public static int stable_settings_battery_message = 2131886371;
        public static int stable_settings_close = 2131886372;
        public static int stable_settings_message = 2131886373;
        public static int stable_settings_notallowed = 2131886374;
        public static int stable_settings_physical_message = 2131886375;
        public static int stable_settings_switch = 2131886376;
        public static int stable_settings_switch_message = 2131886377;
        public static int sync_header = 2131886380;
        public static int sync_title = 2131886381;
        public static int title_activity_my_settings = 2131886382;
        public static int title_activity_settings = 2131886383;

        private string() {}
    }

    public static final class style {
        public static int ActionBarTitleStyle = 2131951616;
        public static int AppTheme = 2131951628;
        public static int AppTheme2 = 2131951629;
        public static int Base_Theme_NewAppBase = 2131951739;
        public static int Theme_NewAppBase = 2131952281;
        public static int actionBar = 2131952780;

        private style() {}
    }

    public static final class xml {
        public static int autocolor_preferences = 2132082688;
        public static int backcolor_preferences = 2132082689;
        public static int backup_rules = 2132082690;
        public static int clock_preferences = 2132082691;
        public static int data_extraction_rules = 2132082693;
        public static int forecolor_preferences = 2132082694;
        public static int my_walpaper_service = 2132082696;
        public static int root_preferences = 2132082697;

        private xml() {}
    }
}
