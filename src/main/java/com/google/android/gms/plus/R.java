package com.google.android.gms.plus;

public final class R {

    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 0x7f070021;
        public static final int ic_plusone_small_off_client = 0x7f070022;
        public static final int ic_plusone_standard_off_client = 0x7f070023;
        public static final int ic_plusone_tall_off_client = 0x7f070024;

        private drawable() {
        }
    }

    private R() {
    }
}
