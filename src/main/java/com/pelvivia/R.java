package com.pelvivia;

public final class R {
    private R() {}

    public static final class array {
        public static int wlb_hot_apps_filter_packages = 0x7f03001c;
        private array() {}
    }

    public static final class id {
        public static int btn_launch = 0x7f0a0071;
        public static int text_desc = 0x7f0a0274;
        public static int text_state = 0x7f0a0278;

        private id() {}
    }

    public static final class layout {
        public static int wlb_activity_recovery = 0x7f0d00d0;

        private layout() {}
    }

    public static final class string {
        public static int wlb_recovery_desc = 0x7f1102ad;
        public static int wlb_recovery_launch = 0x7f1102ae;
        public static int wlb_recovery_state_complete = 0x7f1102af;
        public static int wlb_recovery_state_doing = 0x7f1102b0;

        private string() {}
    }
}
