/* Stand-in for the video SDK's constants; PTZ commands carry the camera cloud's direction codes. */
package com.videogo.openapi;

public class EZConstants {
    public enum EZPTZCommand {
        EZPTZCommandUp(0), EZPTZCommandDown(1), EZPTZCommandLeft(2), EZPTZCommandRight(3),
        EZPTZCommandZoomIn(8), EZPTZCommandZoomOut(9);

        final int direction;

        EZPTZCommand(int direction) {
            this.direction = direction;
        }
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZVideoLevel {
        VIDEO_LEVEL_HD
    }
}
