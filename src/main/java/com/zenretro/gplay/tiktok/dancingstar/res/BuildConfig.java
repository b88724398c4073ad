package com.zenretro.gplay.tiktok.dancingstar.res;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
