/* Stand-in for the video SDK's local settings: the camera cloud's address, from the ezviz.server setting. */
package com.videogo.util;

public class LocalInfo {
    public String getServAddr() {
        return System.getProperty("ezviz.server", "https://open.ys7.com") + "/";
    }
}
