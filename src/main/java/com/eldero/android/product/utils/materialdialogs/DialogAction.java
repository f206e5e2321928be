package com.eldero.android.product.utils.materialdialogs;

/** Specifies an action a button click in a dialog can have. */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
