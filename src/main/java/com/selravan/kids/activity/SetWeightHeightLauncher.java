/*
 * When a device IMEI is selected, opens SetWeightAndHeightActivity with that IMEI as the "imei"
 * extra and request code 2, so the adding activity gets the result back through onActivityResult.
 */
package com.selravan.kids.activity;

import android.content.Intent;

import com.selravan.kids.extra.dialog.OnStringSelectedListener;

class SetWeightHeightLauncher implements OnStringSelectedListener {
    final AddDeviceWithCidActivity activity;

    SetWeightHeightLauncher(AddDeviceWithCidActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSelected(String imei) {
        Intent intent = new Intent(activity, SetWeightAndHeightActivity.class);
        intent.putExtra("imei", imei);
        activity.startActivityForResult(intent, 2);
    }
}
