package com.oblafen.ledtrip;

/**
 * Wrapper class for accessing resources defined in the `res` directory.
 */
public final class R {

  private R() {}

  public static final class color {
    private color() {}

    public static int accept_button_background = 2131034139;

    public static int black = 2131034146;

    public static int invalid = 2131034209;

    public static int purple_200 = 2131034844;

    public static int purple_500 = 2131034845;

    public static int purple_700 = 2131034846;

    public static int reject_button_background = 2131034847;

    public static int teal_200 = 2131034860;

    public static int teal_700 = 2131034861;

    public static int white = 2131034864;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131099729;

    public static int activity_vertical_margin = 2131099730;
  }

  public static final class drawable {
    private drawable() {}

    public static int circle_shape = 2131165314;

    public static int color = 2131165315;

    public static int delete = 2131165319;

    public static int device = 2131165325;

    public static int device_item_background = 2131165326;

    public static int device_item_background_ripple = 2131165327;

    public static int device_item_background_selected = 2131165328;

    public static int device_item_text_selector = 2131165329;

    public static int editor = 2131165330;

    public static int effi = 2131165331;

    public static int ic_baseline_brightness_high_24 = 2131165335;

    public static int ic_dashboard_black_24dp = 2131165344;

    public static int ic_home_black_24dp = 2131165345;

    public static int ic_launcher_background = 2131165347;

    public static int ic_launcher_foreground = 2131165348;

    public static int ic_notifications_black_24dp = 2131165356;

    public static int ledtrip = 2131165358;

    public static int manger = 2131165371;

    public static int music = 2131165419;

    public static int music_thumb = 2131165420;

    public static int music_track = 2131165421;

    public static int test = 2131165436;

    public static int testbig = 2131165438;

    public static int title = 2131165439;

    public static int wledadd = 2131165442;
  }

  public static final class id {
    private id() {}

    public static int about_app = 2131230734;

    public static int about_close_btn = 2131230735;

    public static int alphaSlideBar = 2131230797;

    public static int alphaTileView = 2131230799;

    public static int appexit = 2131230806;

    public static int brightnessSlide = 2131230825;

    public static int brightness_label = 2131230828;

    public static int brightness_seekbar = 2131230829;

    public static int button_accept = 2131230832;

    public static int button_close = 2131230833;

    public static int button_reject = 2131230834;

    public static int cancel_button = 2131230837;

    public static int colorPickerView = 2131230857;

    public static int confirm_button = 2131230860;

    public static int container = 2131230862;

    public static int devcieHostIPTextView = 2131230887;

    public static int devcieSplitTextView = 2131230888;

    public static int devcie_button_layout = 2131230889;

    public static int devcie_power_layout = 2131230890;

    public static int deviceHostNameTextView = 2131230891;

    public static int deviceNameTextView = 2131230892;

    public static int device_name_editor = 2131230893;

    public static int device_name_layout = 2131230894;

    public static int device_rfpower = 2131230895;

    public static int device_work_combin = 2131230896;

    public static int device_work_mode = 2131230897;

    public static int deviceadd = 2131230898;

    public static int devicename_label = 2131230899;

    public static int devicepower_label = 2131230900;

    public static int displaybar = 2131230909;

    public static int effectMainName = 2131230926;

    public static int effectName = 2131230927;

    public static int effectSecondName = 2131230928;

    public static int effi_typesView = 2131230929;

    public static int find_my_device_button = 2131230944;

    public static int framelayout = 2131230955;

    public static int guideline_center = 2131230966;

    public static int icp_linkstring = 2131230976;

    public static int imageView = 2131230981;

    public static int input_switch = 2131230986;

    public static int menu_del = 2131231032;

    public static int menu_editor = 2131231033;

    public static int mobile_navigation = 2131231037;

    public static int music_typeview = 2131231069;

    public static int nav_host_fragment_activity_main = 2131231071;

    public static int nav_view = 2131231073;

    public static int navigation_2_disconverydevice = 2131231074;

    public static int navigation_color = 2131231081;

    public static int navigation_effi = 2131231082;

    public static int navigation_finddevice = 2131231083;

    public static int navigation_manager = 2131231085;

    public static int navigation_music = 2131231086;

    public static int pale_typesView = 2131231119;

    public static int power_status_switch = 2131231133;

    public static int progressBar = 2131231135;

    public static int splash_container = 2131231193;

    public static int start_label = 2131231208;

    public static int start_switch = 2131231209;

    public static int swipe_layout = 2131231217;

    public static int switch_label = 2131231218;

    public static int temperature_label = 2131231233;

    public static int textView = 2131231241;

    public static int textView2 = 2131231242;

    public static int text_privacy_policy = 2131231246;

    public static int user_user_PrivacyPolicy = 2131231274;

    public static int wleddevicelistview = 2131231288;
  }

  public static final class layout {
    private layout() {}

    public static int about = 2131427356;

    public static int activity_main = 2131427357;

    public static int activity_splash = 2131427358;

    public static int devicesetting = 2131427377;

    public static int effiview = 2131427378;

    public static int fragment_color = 2131427379;

    public static int fragment_effi = 2131427380;

    public static int fragment_manager = 2131427381;

    public static int fragment_music = 2131427382;

    public static int fragment_nodevice = 2131427383;

    public static int fragmentempty = 2131427384;

    public static int framment_disconverydevice = 2131427385;

    public static int musiceffect = 2131427439;

    public static int privacypolicy = 2131427446;

    public static int process_finddevice = 2131427447;

    public static int startnote = 2131427451;

    public static int swipedevice = 2131427453;

    public static int wled_device_item = 2131427454;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131558400;

    public static int top_action_bar = 2131558401;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131689472;
  }

  public static final class string {
    private string() {}

    public static int about_dialog = 2131820571;

    public static int accept_button_label = 2131820572;

    public static int app_name = 2131820574;

    public static int application_exit = 2131820576;

    public static int awkward_akemi_character = 2131820577;

    public static int close_dialog = 2131820596;

    public static int custom_color = 2131820597;

    public static int default_device_name = 2131820598;

    public static int default_ip = 2131820599;

    public static int default_name = 2131820600;

    public static int description_brightness_slider = 2131820601;

    public static int find_my_device = 2131820608;

    public static int icpinfo = 2131820611;

    public static int input_micro = 2131820612;

    public static int input_select = 2131820613;

    public static int input_wave = 2131820614;

    public static int loading = 2131820616;

    public static int nameipsplitstr = 2131820717;

    public static int opera_label = 2131820720;

    public static int operate_delete = 2131820721;

    public static int operate_editor = 2131820722;

    public static int privacy_policy_content = 2131820730;

    public static int reject_button_label = 2131820731;

    public static int setting_cancel = 2131820736;

    public static int setting_devicelednumber = 2131820737;

    public static int setting_devicename = 2131820738;

    public static int setting_devicepower = 2131820739;

    public static int setting_enter = 2131820740;

    public static int start_music = 2131820743;

    public static int stop_music = 2131820745;

    public static int swip_menu_delete = 2131820746;

    public static int swip_menu_editor = 2131820747;

    public static int temperature_valuemark = 2131820748;

    public static int title_brightnesschange = 2131820749;

    public static int title_color = 2131820750;

    public static int title_devcieadd = 2131820751;

    public static int title_disconvery = 2131820752;

    public static int title_effi = 2131820753;

    public static int title_manager = 2131820754;

    public static int title_music = 2131820755;

    public static int title_temperaturechange = 2131820756;

    public static int user_PrivacyPolicy = 2131820757;

    public static int you_dont_have_any_devices_yet = 2131820758;
  }

  public static final class style {
    private style() {}

    public static int Theme_Ledtrip = 2131886634;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;
  }

  public static final class attr {
    private attr() {}

    /**
     * Reference to {@code ?attr/colorPrimaryInverse}.
     */
    public static int colorPrimaryInverse = 2130903331;

    /**
     * Reference to {@code ?attr/deviceListBackgroundColor}.
     */
    public static int deviceListBackgroundColor = 2130903433;

    /**
     * Reference to {@code ?attr/deviceListOnBackgroundColor}.
     */
    public static int deviceListOnBackgroundColor = 2130903434;
  }
}
