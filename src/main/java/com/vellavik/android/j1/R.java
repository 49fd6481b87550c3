package com.vellavik.android.j1;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int tw__blue_default = 2131230720;
        public static final int tw__blue_pressed = 2131230721;
        public static final int tw__light_gray = 2131230723;
        public static final int tw__solid_white = 2131230722;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int tw__login_btn_drawable_padding = 2130968581;
        public static final int tw__login_btn_height = 2130968580;
        public static final int tw__login_btn_left_padding = 2130968582;
        public static final int tw__login_btn_radius = 2130968579;
        public static final int tw__login_btn_right_padding = 2130968583;
        public static final int tw__login_btn_text_size = 2130968578;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837504;
        public static final int tw__ic_logo_default = 2130837505;
        public static final int tw__login_btn = 2130837506;
        public static final int tw__login_btn_default = 2130837507;
        public static final int tw__login_btn_disabled = 2130837508;
        public static final int tw__login_btn_pressed = 2130837509;
    }

    public static final class id {
        public static final int action_settings = 2131361813;
        public static final int button_2 = 2131361793;
        public static final int button_3 = 2131361794;
        public static final int button_4 = 2131361795;
        public static final int button_5 = 2131361796;
        public static final int button_6 = 2131361797;
        public static final int button_7 = 2131361798;
        public static final int button_8 = 2131361799;
        public static final int button_9 = 2131361800;
        public static final int button_googleplay_login = 2131361808;
        public static final int button_login = 2131361792;
        public static final int button_sendNotificatoin = 2131361806;
        public static final int button_sendNotificatoin_delay = 2131361807;
        public static final int button_tapjoy = 2131361805;
        public static final int button_twitter_login = 2131361809;
        public static final int edittext_gp_id = 2131361802;
        public static final int edittext_kz_id = 2131361804;
        public static final int gp_id = 2131361801;
        public static final int kz_id = 2131361803;
        public static final int text_hello = 2131361812;
        public static final int tw__spinner = 2131361811;
        public static final int tw__web_view = 2131361810;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int tw__activity_oauth = 2130903041;
        public static final int tw_activity_main = 2130903042;
    }

    public static final class menu {
        public static final int main = 2131296256;
        public static final int tw_main = 2131296257;
    }

    public static final class string {
        public static final int action_settings = 2131099661;
        public static final int app_name = 2131099659;
        public static final int btn_2 = 2131099663;
        public static final int btn_3 = 2131099664;
        public static final int btn_4 = 2131099665;
        public static final int btn_5 = 2131099666;
        public static final int btn_6 = 2131099667;
        public static final int btn_7 = 2131099670;
        public static final int btn_ShowVebView = 2131099662;
        public static final int btn_googlepay = 2131099671;
        public static final int btn_googlepayconsumeall = 2131099672;
        public static final int btn_googleplay_login = 2131099677;
        public static final int btn_sendNotification = 2131099674;
        public static final int btn_sendNotification_cancel = 2131099676;
        public static final int btn_sendNotification_delay = 2131099675;
        public static final int btn_tapjoy = 2131099673;
        public static final int btn_twitter_login = 2131099678;
        public static final int btn_twitter_ogin = 2131099679;
        public static final int google_play_app_id = 2131099651;
        public static final int google_play_app_misconfigured = 2131099652;
        public static final int google_play_btn_archievement = 2131099649;
        public static final int google_play_btn_login = 2131099648;
        public static final int google_play_license_failed = 2131099654;
        public static final int google_play_sign_in_failed = 2131099653;
        public static final int google_play_signin_other_error = 2131099650;
        public static final int googlepaystoreid = 2131099668;
        public static final int hello_world = 2131099660;
        public static final int kongzhongid = 2131099669;
        public static final int permision_no = 2131099657;
        public static final int permision_request = 2131099658;
        public static final int permision_title = 2131099655;
        public static final int permision_yes = 2131099656;
        public static final int tw__login_btn_txt = 2131099680;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
    }
}
