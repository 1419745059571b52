package com.ixvara.frameviedoview;

public final class R {
    private R() { }

    public static final class string {
        public static final int slf4android_email_extra_text = 0x7f12022d;
        public static final int slf4android_email_subject = 0x7f12022e;

        private string() { }
    }
}
