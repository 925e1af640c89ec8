package com.android.gltext.lib;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int ic_launcher = 2131165216;

    private drawable() {}
  }

  public static final class layout {
    public static final int main = 2131361808;

    private layout() {}
  }
}
