/*
 * Closes the family setting help screen when the view it is attached to is clicked, with no other
 * effect.
 */
package com.selravan.kids.activity;

import android.view.View;

class FamilyHelpBackClickListener implements View.OnClickListener {
    final FamilySettingHelpActivity activity;

    FamilyHelpBackClickListener(FamilySettingHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
