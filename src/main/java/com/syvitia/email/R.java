package com.syvitia.email;

public final class R {

    public static final class dimen {
        public static final int listitem_height;
        public static final int panel_goods_info_width;

        static {
            listitem_height = 2131165394;
            panel_goods_info_width = 2131165416;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int buddies_listbg1;

        static {
            buddies_listbg1 = 2131230864;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_show;

        static {
            btn_show = 2131361902;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main;
        public static final int fragment_goods_info;
        public static final int listitem_goods_info;

        static {
            activity_main = 2131558428;
            fragment_goods_info = 2131558542;
            listitem_goods_info = 2131558632;
        }

        private layout() {
        }
    }

    private R() {
    }
}
