/* Stand-in for the video SDK's camera description (a type the app holds, never fills). */
package com.videogo.openapi.bean;

public class EZCameraInfo {
}
