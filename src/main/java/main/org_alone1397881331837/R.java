package main.org_alone1397881331837;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
        public static final int bottom_tab_font_size = 0x7f040002;
        public static final int bottom_tab_padding_drawable = 0x7f040004;
        public static final int bottom_tab_padding_up = 0x7f040003;
        public static final int emotion_item_view_height = 0x7f040010;
        public static final int large_padding_length = 0x7f040008;
        public static final int new_blog_size = 0x7f04000f;
        public static final int no_result_padding_length = 0x7f040015;
        public static final int normal_padding_length = 0x7f040014;
        public static final int splash_test_center_margin_right = 0x7f040012;
        public static final int splash_test_top_margin_top = 0x7f040011;
        public static final int sta_height = 0x7f040007;
        public static final int switch_logo_bottom_padding = 0x7f040005;
        public static final int title_height = 0x7f04000e;
        public static final int title_text_size = 0x7f040013;
        public static final int widget_content_margin_left = 0x7f04000c;
        public static final int widget_content_margin_top = 0x7f04000b;
        public static final int widget_height = 0x7f040006;
        public static final int widget_logo_size = 0x7f04000d;
        public static final int widget_write_margin_left = 0x7f04000a;
        public static final int widget_write_margin_top = 0x7f040009;
    }
    public static final class drawable {
        public static final int black = 0x7f020015;
        public static final int btn_off = 0x7f020000;
        public static final int btn_on = 0x7f020001;
        public static final int default_cover = 0x7f020002;
        public static final int default_cover_2 = 0x7f020003;
        public static final int defaultx = 0x7f020004;
        public static final int defaultx_load = 0x7f020005;
        public static final int ic_launcher = 0x7f020006;
        public static final int list_background = 0x7f020019;
        public static final int listnull = 0x7f020007;
        public static final int ltgray = 0x7f020013;
        public static final int ltyellow = 0x7f020014;
        public static final int namcard_picker_bkg_hover = 0x7f02001b;
        public static final int namcard_picker_bkg_normal = 0x7f02001a;
        public static final int nil = 0x7f020008;
        public static final int setting = 0x7f020009;
        public static final int tag_bar = 0x7f02000a;
        public static final int top_bar = 0x7f02000b;
        public static final int transparent = 0x7f020016;
        public static final int transparent_background = 0x7f020018;
        public static final int widget_edit_block_bg_normal = 0x7f020017;
        public static final int xml_background1 = 0x7f02000c;
        public static final int xml_background2 = 0x7f02000d;
        public static final int xml_background3 = 0x7f02000e;
        public static final int xml_btm1 = 0x7f02000f;
        public static final int xml_home_btn_bg = 0x7f020010;
        public static final int xml_listtable = 0x7f020011;
        public static final int xml_onoroff_button = 0x7f020012;
    }
    public static final class id {
        public static final int a_gameoptionback = 0x7f080001;
        public static final int a_gameoptionlayout = 0x7f080000;
        public static final int action_settings = 0x7f080010;
        public static final int alone_main = 0x7f080008;
        public static final int bCIndexGallery1 = 0x7f08000d;
        public static final int b_c_detailimage = 0x7f08000a;
        public static final int imageView1 = 0x7f080009;
        public static final int more_game = 0x7f08000f;
        public static final int o_check1 = 0x7f080003;
        public static final int o_check2 = 0x7f080005;
        public static final int o_check3 = 0x7f080006;
        public static final int o_check4 = 0x7f080007;
        public static final int o_check5 = 0x7f080004;
        public static final int scrollView1 = 0x7f08000c;
        public static final int setting = 0x7f08000b;
        public static final int start_game = 0x7f08000e;
        public static final int textView1 = 0x7f080002;
    }
    public static final class layout {
        public static final int activity_org_player = 0x7f030000;
        public static final int alone_gameoption = 0x7f030001;
        public static final int alone_main = 0x7f030002;
        public static final int app_start = 0x7f030003;
        public static final int box_control_detailimage = 0x7f030004;
        public static final int main_layout = 0x7f030005;
    }
    public static final class menu {
        public static final int org_player = 0x7f070000;
    }
    public static final class string {
        public static final int action_settings = 0x7f050002;
        public static final int ad_event1 = 0x7f050019;
        public static final int ad_main = 0x7f050018;
        public static final int app_msg = 0x7f050001;
        public static final int app_name = 0x7f050000;
        public static final int backb = 0x7f05000f;
        public static final int close = 0x7f050015;
        public static final int d_gameoption = 0x7f050003;
        public static final int enter = 0x7f050014;
        public static final int exit = 0x7f050013;
        public static final int longstring = 0x7f050010;
        public static final int more_game = 0x7f050012;
        public static final int numbertext = 0x7f05000e;
        public static final int o_button = 0x7f05000c;
        public static final int o_button_d = 0x7f05000d;
        public static final int o_font = 0x7f050008;
        public static final int o_font_d = 0x7f050009;
        public static final int o_full = 0x7f05000a;
        public static final int o_full_d = 0x7f05000b;
        public static final int o_hjc = 0x7f050006;
        public static final int o_hjc_d = 0x7f050007;
        public static final int o_jc = 0x7f050004;
        public static final int o_jc_d = 0x7f050005;
        public static final int start_game = 0x7f050011;
        public static final int start_text = 0x7f050017;
        public static final int systemfont = 0x7f050016;
    }
    public static final class style {
        public static final int app_base = 0x7f060000;
        public static final int down_button = 0x7f060002;
        public static final int main_tab_bottom = 0x7f060001;
    }
}
