/*
 * Stand-in for the video SDK's live player. The real one decodes the camera's stream natively;
 * this one reports to its handler as the SDK does: 102 (playing) when the SDK holds an access
 * token, 103 (failed) when it does not.
 */
package com.videogo.openapi;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class EZPlayer {
    private static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    private static final int MSG_REALPLAY_PLAY_FAIL = 103;

    private final String accessToken;
    private Handler handler;
    private boolean playing;

    EZPlayer(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public boolean startRealPlay() {
        playing = !TextUtils.isEmpty(accessToken);
        if (handler != null) {
            handler.sendEmptyMessage(playing ? MSG_REALPLAY_PLAY_SUCCESS : MSG_REALPLAY_PLAY_FAIL);
        }
        return playing;
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    /** Sound goes to the device's speaker, which this stand-in does not drive. */
    public boolean openSound() {
        return playing;
    }

    public boolean closeSound() {
        return true;
    }

    /** Frees the player: it stops and reports to no handler any more. */
    public void release() {
        playing = false;
        handler = null;
    }
}
