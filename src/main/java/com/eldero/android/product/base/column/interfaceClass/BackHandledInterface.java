/*
 * Lets a fragment register itself with its host activity as the selected one, and ask the host to
 * hide or show its bottom bar.
 */
package com.eldero.android.product.base.column.interfaceClass;

import com.eldero.android.product.base.column.fragment.BackHandledFragment;

/** BackHandledFragment 与宿主Activity之间的回调 */
public interface BackHandledInterface {

    void setSelectedFragment(BackHandledFragment selectedFragment);

    void notifyHomeBottomHide(BackHandledFragment selectedFragment);

    void notifyHomeBottomShow(BackHandledFragment selectedFragment);
}
