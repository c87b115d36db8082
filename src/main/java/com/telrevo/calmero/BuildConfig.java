package com.telrevo.calmero;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
