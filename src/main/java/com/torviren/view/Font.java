package com.torviren.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class Font {

  public static void setCustomFont(TextView tv, String fontType, Context context)
  {
    Typeface font = Typeface.createFromAsset(context.getAssets(), fontType);
    tv.setTypeface(font);
  }
}
