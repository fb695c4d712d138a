/* Stand-in for the video SDK's view-rotation helper (a type the app holds, never uses). */
package com.videogo.util;

public class RotateViewUtil {
}
