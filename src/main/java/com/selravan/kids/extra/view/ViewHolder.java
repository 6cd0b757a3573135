/*
 * Row child views that FamilyMemberAdapter keeps in each row's tag, so recycled rows skip
 * findViewById.
 */
package com.selravan.kids.extra.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** listitem的控件. */
class ViewHolder {
    TextView displayNameTv;
    TextView phoneNumberTv;
    TextView phoneNameTv;
    ImageView permissionIv;
    View divider;
}
