package org.tortadex.leinad.android.mytools;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f02001f;
    }
    public static final class string {
        public static final int advice_msg=0x7f07001c;
        public static final int alert_loc_message=0x7f070021;
        public static final int alert_loc_title=0x7f070020;
        public static final int alert_net_message=0x7f07001f;
        public static final int alert_net_title=0x7f07001e;
        public static final int button_okay=0x7f070022;
        public static final int error_msg=0x7f07001b;
        public static final int error_msg_htmlaccess=0x7f07001d;
        public static final int error_msg_noinput=0x7f07001a;
    }
}
