package com.pririvia.spinnerloading;

public final class R {
    public static final class drawable {
        public static final int gradient = 2130837516;
    }

    public static final class string {
        public static final int app_name = 2131165190;
    }
}
