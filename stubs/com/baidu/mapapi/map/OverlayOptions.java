/* Stand-in for the Baidu map SDK's overlay description, turned into an overlay by BaiduMap.addOverlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay getOverlay(BaiduMap map);
}
