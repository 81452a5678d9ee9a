package com.eltetor.list.main;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in=0x7f040000;
        public static final int actionsheet_dialog_out=0x7f040001;
    }
    public static final class array {
        public static final int hot_city=0x7f0b0000;
    }
    public static final class color {
        public static final int actionsheet_blue=0x7f0a0012;
        public static final int actionsheet_gray=0x7f0a0014;
        public static final int actionsheet_red=0x7f0a0013;
        public static final int alertdialog_line=0x7f0a0011;
        public static final int bg_color=0x7f0a0015;
        public static final int black=0x7f0a0010;
        public static final int contents_text=0x7f0a0016;
        public static final int encode_view=0x7f0a0017;
        public static final int grgray=0x7f0a002f;
        public static final int header=0x7f0a002e;
        public static final int help_button_view=0x7f0a0018;
        public static final int help_view=0x7f0a0019;
        public static final int possible_result_points=0x7f0a001a;
        public static final int result_image_border=0x7f0a001b;
        public static final int result_minor_text=0x7f0a001c;
        public static final int result_points=0x7f0a001d;
        public static final int result_text=0x7f0a001e;
        public static final int result_view=0x7f0a001f;
        public static final int sbc_header_text=0x7f0a0020;
        public static final int sbc_header_view=0x7f0a0021;
        public static final int sbc_layout_view=0x7f0a0023;
        public static final int sbc_list_item=0x7f0a0022;
        public static final int sbc_page_number_text=0x7f0a0024;
        public static final int sbc_snippet_text=0x7f0a0025;
        public static final int share_text=0x7f0a0026;
        public static final int share_view=0x7f0a0027;
        public static final int status_text=0x7f0a0029;
        public static final int status_view=0x7f0a0028;
        public static final int trans=0x7f0a000f;
        public static final int transparent=0x7f0a002a;
        public static final int viewfinder_frame=0x7f0a002b;
        public static final int viewfinder_laser=0x7f0a002c;
        public static final int viewfinder_mask=0x7f0a002d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090006;
        public static final int activity_vertical_margin=0x7f090007;
    }
    public static final class drawable {
        public static final int actionsheet_bottom_selector=0x7f020002;
        public static final int actionsheet_middle_selector=0x7f020003;
        public static final int actionsheet_single_selector=0x7f020004;
        public static final int actionsheet_top_selector=0x7f020005;
        public static final int alertdialog_left_selector=0x7f020007;
        public static final int alertdialog_right_selector=0x7f020008;
        public static final int alertdialog_single_selector=0x7f020009;
        public static final int app_icon=0x7f02000a;
        public static final int btn_select=0x7f020026;
        public static final int navbar=0x7f02007b;
        public static final int shape=0x7f020098;
        public static final int shapes=0x7f020099;
        public static final int toast_actionsheet_bottom_normal=0x7f0200a7;
        public static final int toast_actionsheet_bottom_pressed=0x7f0200a8;
        public static final int toast_actionsheet_middle_normal=0x7f0200a9;
        public static final int toast_actionsheet_middle_pressed=0x7f0200aa;
        public static final int toast_actionsheet_single_normal=0x7f0200ab;
        public static final int toast_actionsheet_single_pressed=0x7f0200ac;
        public static final int toast_actionsheet_top_normal=0x7f0200ad;
        public static final int toast_actionsheet_top_pressed=0x7f0200ae;
        public static final int toast_alert_bg=0x7f0200af;
        public static final int toast_alert_btn_left_pressed=0x7f0200b0;
        public static final int toast_alert_btn_right_pressed=0x7f0200b1;
        public static final int toast_alert_btn_single_pressed=0x7f0200b2;
        public static final int toast_trans_bg=0x7f0200b3;
        public static final int wheel_bg=0x7f0200d1;
        public static final int wheel_val=0x7f0200d2;
    }
    public static final class id {
        public static final int auto_focus=0x7f08000c;
        public static final int btn_cancel_scan=0x7f0800f5;
        public static final int btn_neg=0x7f0801a1;
        public static final int btn_pos=0x7f0801a3;
        public static final int button1=0x7f08017b;
        public static final int cityButton=0x7f08011f;
        public static final int cityLetterListView=0x7f080124;
        public static final int city_layout=0x7f080122;
        public static final int city_list=0x7f080123;
        public static final int contactitem_avatar_iv=0x7f08016f;
        public static final int contactitem_catalog=0x7f080199;
        public static final int contactitem_layout=0x7f08016e;
        public static final int contactitem_nick=0x7f080170;
        public static final int day=0x7f080196;
        public static final int decode=0x7f08000d;
        public static final int decode_failed=0x7f08000e;
        public static final int decode_succeeded=0x7f08000f;
        public static final int dialog_Group=0x7f08019f;
        public static final int dialog_marBottom=0x7f0801a0;
        public static final int edittxt_result=0x7f08019e;
        public static final int encode_failed=0x7f080010;
        public static final int encode_succeeded=0x7f080011;
        public static final int gv_headview_city=0x7f080120;
        public static final int hour=0x7f080197;
        public static final int img_line=0x7f0801a2;
        public static final int lLayout_bg=0x7f08019c;
        public static final int lLayout_content=0x7f080127;
        public static final int launch_product_query=0x7f080012;
        public static final int main_layou=0x7f080125;
        public static final int min=0x7f080198;
        public static final int month=0x7f080195;
        public static final int preview_view=0x7f0800f3;
        public static final int quit=0x7f080013;
        public static final int restart_preview=0x7f080014;
        public static final int return_scan_result=0x7f080015;
        public static final int sLayout_content=0x7f080126;
        public static final int search_book_contents_failed=0x7f080016;
        public static final int search_book_contents_succeeded=0x7f080017;
        public static final int timePicker1=0x7f080193;
        public static final int tv=0x7f080121;
        public static final int txt_cancel=0x7f080128;
        public static final int txt_msg=0x7f08019d;
        public static final int txt_title=0x7f0800ec;
        public static final int txttime=0x7f08017a;
        public static final int viewfinder_view=0x7f0800f4;
        public static final int wheelcity_ccity=0x7f0801b7;
        public static final int wheelcity_city=0x7f0801b6;
        public static final int wheelcity_country=0x7f0801b5;
        public static final int wheelcity_country_name=0x7f0801b8;
        public static final int year=0x7f080194;
    }
    public static final class layout {
        public static final int activity_main=0x7f030003;
        public static final int camera=0x7f030036;
        public static final int city_headview=0x7f03003a;
        public static final int city_headview_item=0x7f03003b;
        public static final int city_list=0x7f03003c;
        public static final int city_location=0x7f03003d;
        public static final int contact_main=0x7f03003e;
        public static final int list_item=0x7f030056;
        public static final int main=0x7f030059;
        public static final int overlay=0x7f03005d;
        public static final int timepicker=0x7f030064;
        public static final int title=0x7f030065;
        public static final int toast_view_actionsheet=0x7f030067;
        public static final int toast_view_alertdialog=0x7f030068;
        public static final int wheelcity_cities_layout=0x7f03006e;
        public static final int wheelcity_country_layout=0x7f03006f;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int china_city_name=0x7f050001;
        public static final int realm_properties=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060019;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation=0x7f070008;
        public static final int ActionSheetDialogStyle=0x7f070007;
        public static final int AlertDialogStyle=0x7f070006;
        public static final int AppBaseTheme=0x7f070003;
        public static final int AppTheme=0x7f070004;
        public static final int ChoicePreferenceButton=0x7f07000c;
        public static final int MMFontTipInList=0x7f07000e;
        public static final int MMFontTitleInList=0x7f07000d;
        public static final int MMFriendListItem=0x7f07000a;
        public static final int MMListCatalog=0x7f07000b;
        public static final int MMListItem=0x7f070009;
    }
}
