package com.star.library;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int find_focus_view = 2131230902;
        public static final int pop_in_anim = 2131231006;
        public static final int pop_out_anim = 2131231007;

        public static final int top_frame_container = 2131231202;

        public static final int common_menu_firstmenu = 2131230820;
        public static final int common_menu_secondmenu = 2131230821;
        public static final int common_menu_thirdmenu = 2131230822;
        public static final int menu_last = 2131230976;
        public static final int img_cache_tag = 2131230937;
        public static final int intercept_find_focus = 2131230943;
        public static final int item_shake_tag = 2131230950;
        public static final int item_shake_unvalidate = 2131230951;
        public static final int pop_cancle_listener = 2131231003;
        public static final int pop_dismiss_listener = 2131231004;
        public static final int pop_cancle_flag = 2131231002;

    }
}
