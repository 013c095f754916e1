package com.huawei.android.hms.push;

public final class R {

    public static final class color {
        public static final int upsdk_black = 2131099926;
        public static final int upsdk_blue_text_007dff = 2131099927;
        public static final int upsdk_category_button_select_pressed = 2131099928;
        public static final int upsdk_category_button_select_stroke = 2131099929;
        public static final int upsdk_white = 2131099930;
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131165499;
        public static final int upsdk_dialog_subtitle_size = 2131165500;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231122;
        public static final int upsdk_cancel_normal = 2131231123;
        public static final int upsdk_cancel_pressed = 2131231124;
        public static final int upsdk_third_download_bg = 2131231125;
        public static final int upsdk_update_all_button = 2131231126;
    }

    public static final class id {
        public static final int action = 2131296276;
        public static final int appsize_textview = 2131296310;
        public static final int big_pic = 2131296321;
        public static final int cancel_imageview = 2131296365;
        public static final int content_layout = 2131296392;
        public static final int content_textview = 2131296394;
        public static final int divider = 2131296423;
        public static final int download_info_progress = 2131296426;
        public static final int hms_message_text = 2131296515;
        public static final int hms_progress_bar = 2131296516;
        public static final int hms_progress_text = 2131296517;
        public static final int icon = 2131296535;
        public static final int line1 = 2131296999;
        public static final int line3 = 2131297001;
        public static final int linear_buttons = 2131297002;
        public static final int linear_icons = 2131297003;
        public static final int name = 2131297074;
        public static final int name_layout = 2131297075;
        public static final int name_textview = 2131297076;
        public static final int right_btn = 2131297143;
        public static final int size = 2131297210;
        public static final int size_layout = 2131297211;
        public static final int small_btn = 2131297215;
        public static final int smallicon = 2131297218;
        public static final int status_bar_latest_event_content = 2131297235;
        public static final int text = 2131297257;
        public static final int third_app_dl_progress_text = 2131297270;
        public static final int third_app_dl_progressbar = 2131297271;
        public static final int third_app_warn_text = 2131297272;
        public static final int title = 2131297276;
        public static final int version = 2131297375;
        public static final int version_layout = 2131297376;
        public static final int version_textview = 2131297377;
    }

    public static final class layout {
        public static final int hms_download_progress = 2131427428;
        public static final int hwpush_buttons_layout = 2131427431;
        public static final int hwpush_icons_layout = 2131427432;
        public static final int hwpush_layout2 = 2131427433;
        public static final int hwpush_layout4 = 2131427434;
        public static final int hwpush_layout7 = 2131427435;
        public static final int hwpush_layout8 = 2131427436;
        public static final int upsdk_app_dl_progress_dialog = 2131427718;
        public static final int upsdk_ota_update_view = 2131427719;
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131689520;
        public static final int getting_message_fail_prompt_toast = 2131689557;
        public static final int hms_abort = 2131689559;
        public static final int hms_abort_message = 2131689560;
        public static final int hms_bindfaildlg_message = 2131689561;
        public static final int hms_bindfaildlg_title = 2131689562;
        public static final int hms_cancel = 2131689563;
        public static final int hms_check_failure = 2131689564;
        public static final int hms_check_no_update = 2131689565;
        public static final int hms_checking = 2131689566;
        public static final int hms_confirm = 2131689567;
        public static final int hms_download_failure = 2131689568;
        public static final int hms_download_no_space = 2131689569;
        public static final int hms_download_retry = 2131689570;
        public static final int hms_downloading = 2131689571;
        public static final int hms_downloading_loading = 2131689572;
        public static final int hms_downloading_new = 2131689573;
        public static final int hms_gamebox_name = 2131689574;
        public static final int hms_install = 2131689575;
        public static final int hms_install_message = 2131689576;
        public static final int hms_push_channel = 2131689577;
        public static final int hms_retry = 2131689578;
        public static final int hms_update = 2131689579;
        public static final int hms_update_message = 2131689580;
        public static final int hms_update_message_new = 2131689581;
        public static final int hms_update_title = 2131689582;
        public static final int no_available_network_prompt_toast = 2131689622;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131689709;
        public static final int third_app_dl_install_failed = 2131689710;
        public static final int third_app_dl_sure_cancel_download = 2131689711;
        public static final int upsdk_app_dl_installing = 2131689722;
        public static final int upsdk_app_download_info_new = 2131689723;
        public static final int upsdk_app_size = 2131689724;
        public static final int upsdk_app_version = 2131689725;
        public static final int upsdk_cancel = 2131689726;
        public static final int upsdk_checking_update_prompt = 2131689727;
        public static final int upsdk_choice_update = 2131689728;
        public static final int upsdk_detail = 2131689729;
        public static final int upsdk_install = 2131689730;
        public static final int upsdk_ota_app_name = 2131689731;
        public static final int upsdk_ota_cancel = 2131689732;
        public static final int upsdk_ota_force_cancel_new = 2131689733;
        public static final int upsdk_ota_notify_updatebtn = 2131689734;
        public static final int upsdk_ota_title = 2131689735;
        public static final int upsdk_update_check_no_new_version = 2131689736;
        public static final int upsdk_updating = 2131689737;
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131755479;
    }
}
