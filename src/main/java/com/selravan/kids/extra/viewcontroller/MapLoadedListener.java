/*
 * Redraws FencingEditController's fence when the Baidu map reports that it has loaded, unless the
 * controller's dirty flag is already set.
 */
package com.selravan.kids.extra.viewcontroller;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final FencingEditController controller;

    MapLoadedListener(FencingEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onMapLoaded() {
        // Setting dirty after the redraw makes later load callbacks skip it. A destroyed
        // controller is never redrawn.
        if (!controller.dirty && !controller.destroyed) {
            controller.redrawFencing();
            controller.dirty = true;
        }
    }

}
