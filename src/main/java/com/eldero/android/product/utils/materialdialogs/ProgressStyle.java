package com.eldero.android.product.utils.materialdialogs;

/** Indicates the progress style of a {@link MaterialDialog}. */
public enum ProgressStyle {
    CIRCULAR,
    HORIZONTAL
}
