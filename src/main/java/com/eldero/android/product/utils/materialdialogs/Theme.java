package com.eldero.android.product.utils.materialdialogs;

/** Indicates the theme of a {@link MaterialDialog}. */
public enum Theme {
  LIGHT,
  DARK
}
