/*
 * Holds one logo file name per named device type as plain strings, with no logic of its own.
 * Values go in through the setters and come out through the getters unchanged. Nothing checks that
 * a name is non-empty.
 */
package com.melmebex.multievent;

/**
 * The logo file names of one event reached by passcode, one per device type.
 */
public class EventLogoForPasscode {

    /**
     * Each field stays null until its setter is called.
     */
    private String devicetype_android_1600x180;
    private String devicetype_android_2560x180;
    private String devicetype_android_800x200;
    private String devicetype_android_1080x270;
    private String devicetype_android_1440x357;

    public String getDevicetype_android_1600x180() {
        return devicetype_android_1600x180;
    }

    public void setDevicetype_android_1600x180(String devicetype_android_1600x180) {
        this.devicetype_android_1600x180 = devicetype_android_1600x180;
    }

    public String getDevicetype_android_2560x180() {
        return devicetype_android_2560x180;
    }

    public void setDevicetype_android_2560x180(String devicetype_android_2560x180) {
        this.devicetype_android_2560x180 = devicetype_android_2560x180;
    }

    public String getDevicetype_android_800x200() {
        return devicetype_android_800x200;
    }

    public void setDevicetype_android_800x200(String devicetype_android_800x200) {
        this.devicetype_android_800x200 = devicetype_android_800x200;
    }

    public void setDevicetype_android_1080x270(String devicetype_android_1080x270) {
        this.devicetype_android_1080x270 = devicetype_android_1080x270;
    }

    public String getDevicetype_android_1440x357() {
        return devicetype_android_1440x357;
    }

    public void setDevicetype_android_1440x357(String devicetype_android_1440x357) {
        this.devicetype_android_1440x357 = devicetype_android_1440x357;
    }
}
