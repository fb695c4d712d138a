/*
 * Stand-in for the video SDK's entry point. It keeps the access token, makes players, and sends
 * pan-tilt-zoom commands to the camera cloud (the ezviz.server setting) as the SDK does.
 */
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.util.LocalInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private String accessToken;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Ignores the serial and camera number; the player only carries the token, unlike the SDK's.
     */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(accessToken);
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        boolean start = action == EZConstants.EZPTZAction.EZPTZActionSTART;
        String form = "accessToken=" + encode(accessToken) + "&deviceSerial=" + encode(deviceSerial)
                + "&channelNo=" + cameraNo + "&direction=" + command.direction + "&speed=" + speed;
        try {
            URL url = new URL(new LocalInfo().getServAddr() + "api/lapp/device/ptz/" + (start ? "start" : "stop"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            String code = new JSONObject(body.toString("UTF-8")).get("code").toString();
            if (!code.equals("200")) {
                throw new BaseException("PTZ refused, code " + code);
            }
            return true;
        } catch (BaseException e) {
            throw e;
        } catch (Exception e) {
            throw new BaseException(e.toString());
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
