package com.iflytek.huatai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.iflytek.huatai.permission.JPUSH_MESSAGE";
    }
}
