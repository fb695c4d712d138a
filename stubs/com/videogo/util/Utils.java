/* Stand-in for the video SDK's string helpers. */
package com.videogo.util;

public class Utils {
    /** The text after begin up to the next end (or the end of url); null when begin is absent. */
    public static String getUrlValue(String url, String begin, String end) {
        int start = url.indexOf(begin);
        if (start < 0) {
            return null;
        }
        start += begin.length();
        int stop = url.indexOf(end, start);
        return stop < 0 ? url.substring(start) : url.substring(start, stop);
    }
}
