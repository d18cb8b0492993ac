package main.org_alone1397370881940;

public final class R {

    public static final class attr {
        public attr() {
        }
    }

    public static final class drawable {
        public static final int black = 2130837525;
        public static final int btn_off = 2130837504;
        public static final int btn_on = 2130837505;
        public static final int default_cover = 2130837506;
        public static final int default_cover_2 = 2130837507;
        public static final int defaultx = 2130837508;
        public static final int defaultx_load = 2130837509;
        public static final int ic_launcher = 2130837510;
        public static final int list_background = 2130837529;
        public static final int listnull = 2130837511;
        public static final int ltgray = 2130837523;
        public static final int ltyellow = 2130837524;
        public static final int namcard_picker_bkg_hover = 2130837531;
        public static final int namcard_picker_bkg_normal = 2130837530;
        public static final int nil = 2130837512;
        public static final int setting = 2130837513;
        public static final int tag_bar = 2130837514;
        public static final int top_bar = 2130837515;
        public static final int transparent = 2130837526;
        public static final int transparent_background = 2130837528;
        public static final int widget_edit_block_bg_normal = 2130837527;
        public static final int xml_background1 = 2130837516;
        public static final int xml_background2 = 2130837517;
        public static final int xml_background3 = 2130837518;
        public static final int xml_btm1 = 2130837519;
        public static final int xml_home_btn_bg = 2130837520;
        public static final int xml_listtable = 2130837521;
        public static final int xml_onoroff_button = 2130837522;

        public drawable() {
        }
    }

    public static final class id {
        public static final int a_gameoptionback = 2131230721;
        public static final int a_gameoptionlayout = 2131230720;
        public static final int action_settings = 2131230736;
        public static final int alone_main = 2131230728;
        public static final int bCIndexGallery1 = 2131230733;
        public static final int b_c_detailimage = 2131230730;
        public static final int imageView1 = 2131230729;
        public static final int more_game = 2131230735;
        public static final int o_check1 = 2131230723;
        public static final int o_check2 = 2131230725;
        public static final int o_check3 = 2131230726;
        public static final int o_check4 = 2131230727;
        public static final int o_check5 = 2131230724;
        public static final int scrollView1 = 2131230732;
        public static final int setting = 2131230731;
        public static final int start_game = 2131230734;
        public static final int textView1 = 2131230722;

        public id() {
        }
    }

    public static final class menu {
        public static final int org_player = 2131165184;

        public menu() {
        }
    }

    public static final class style {
        public static final int app_base = 2131099648;
        public static final int down_button = 2131099650;
        public static final int main_tab_bottom = 2131099649;

        public style() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int ad_event1 = 2131034137;
        public static final int ad_main = 2131034136;
        public static final int app_msg = 2131034113;
        public static final int app_name = 2131034112;
        public static final int backb = 2131034127;
        public static final int close = 2131034133;
        public static final int d_gameoption = 2131034115;
        public static final int enter = 2131034132;
        public static final int exit = 2131034131;
        public static final int longstring = 2131034128;
        public static final int more_game = 2131034130;
        public static final int numbertext = 2131034126;
        public static final int o_button = 2131034124;
        public static final int o_button_d = 2131034125;
        public static final int o_font = 2131034120;
        public static final int o_font_d = 2131034121;
        public static final int o_full = 2131034122;
        public static final int o_full_d = 2131034123;
        public static final int o_hjc = 2131034118;
        public static final int o_hjc_d = 2131034119;
        public static final int o_jc = 2131034116;
        public static final int o_jc_d = 2131034117;
        public static final int start_game = 2131034129;
        public static final int start_text = 2131034135;
        public static final int systemfont = 2131034134;

        public string() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int bottom_tab_font_size = 2130968578;
        public static final int bottom_tab_padding_drawable = 2130968580;
        public static final int bottom_tab_padding_up = 2130968579;
        public static final int emotion_item_view_height = 2130968592;
        public static final int large_padding_length = 2130968584;
        public static final int new_blog_size = 2130968591;
        public static final int no_result_padding_length = 2130968597;
        public static final int normal_padding_length = 2130968596;
        public static final int splash_test_center_margin_right = 2130968594;
        public static final int splash_test_top_margin_top = 2130968593;
        public static final int sta_height = 2130968583;
        public static final int switch_logo_bottom_padding = 2130968581;
        public static final int title_height = 2130968590;
        public static final int title_text_size = 2130968595;
        public static final int widget_content_margin_left = 2130968588;
        public static final int widget_content_margin_top = 2130968587;
        public static final int widget_height = 2130968582;
        public static final int widget_logo_size = 2130968589;
        public static final int widget_write_margin_left = 2130968586;
        public static final int widget_write_margin_top = 2130968585;

        public dimen() {
        }
    }

    public static final class layout {
        public static final int activity_org_player = 2130903040;
        public static final int alone_gameoption = 2130903041;
        public static final int alone_main = 2130903042;
        public static final int app_start = 2130903043;
        public static final int box_control_detailimage = 2130903044;
        public static final int main_layout = 2130903045;

        public layout() {
        }
    }

    public R() {
    }
}
