package com.google.android.gms.ads.impl;

public final class R {

    public static final class id {
        public static final int offline_dialog_text = 2131362581;
        public static final int offline_dialog_advertiser_name;
        public static final int offline_dialog_image;

        static {
            offline_dialog_advertiser_name = 2131362579;
            offline_dialog_image = 2131362580;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int offline_ads_dialog;

        static {
            offline_ads_dialog = 2131558682;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int native_body;
        public static final int native_headline;
        public static final int native_media_view;
        public static final int notifications_permission_confirm;
        public static final int notifications_permission_decline;
        public static final int notifications_permission_title;
        public static final int offline_dialog_image_description = 2131755545;
        public static final int offline_dialog_text;
        public static final int offline_notification_title;
        public static final int offline_notification_title_with_advertiser;
        public static final int offline_opt_in_confirm;
        public static final int offline_opt_in_decline;
        public static final int offline_opt_in_message;
        public static final int offline_opt_in_title;
        public static final int s1;
        public static final int s2;
        public static final int s3;
        public static final int s4;
        public static final int s5;
        public static final int s6;
        public static final int s7;
        public static final int watermark_label_prefix;

        static {
            native_body = 2131755535;
            native_headline = 2131755536;
            native_media_view = 2131755537;
            notifications_permission_confirm = 2131755542;
            notifications_permission_decline = 2131755543;
            notifications_permission_title = 2131755544;
            offline_dialog_text = 2131755546;
            offline_notification_title = 2131755547;
            offline_notification_title_with_advertiser = 2131755548;
            offline_opt_in_confirm = 2131755549;
            offline_opt_in_decline = 2131755550;
            offline_opt_in_message = 2131755551;
            offline_opt_in_title = 2131755552;
            s1 = 2131755638;
            s2 = 2131755639;
            s3 = 2131755640;
            s4 = 2131755641;
            s5 = 2131755642;
            s6 = 2131755643;
            s7 = 2131755644;
            watermark_label_prefix = 2131755772;
        }

        private string() {
        }
    }

    public static final class drawable {
        public static final int offline_dialog_background = 2131231349;
        public static final int offline_dialog_default_icon_42dp = 2131231350;
        public static final int admob_close_button_black_circle_white_cross;
        public static final int admob_close_button_white_circle_black_cross;
        public static final int admob_close_button_white_cross;

        static {
            admob_close_button_black_circle_white_cross = 2131230800;
            admob_close_button_white_circle_black_cross = 2131230801;
            admob_close_button_white_cross = 2131230802;
        }

        private drawable() {
        }
    }

    private R() {
    }
}
