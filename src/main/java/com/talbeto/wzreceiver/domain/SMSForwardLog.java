/*
 * Mutable record of one forwarded message: sender, recipient, whether forwarding was automatic,
 * device id, time, text and sending result, plus three spare string fields. It only holds what
 * callers set; no field is checked or derived, so strings stay null and numbers 0 until set.
 */
package com.talbeto.wzreceiver.domain;

/**
 * One forwarded message, stored in fwd_logs.
 */
public class SMSForwardLog {
    /**
     * Stays 0 until set; this class never assigns an id of its own.
     */
    private int id;
    private String from;
    private String to;
    private boolean autoForward;
    private String deviceId;
    private long time;
    private String msg;
    /**
     * Kept as text, so the result's form is whatever string the caller stores.
     */
    private String msgSentResult;
    /**
     * ext1 to ext3 carry no meaning inside this class; any use is up to callers.
     */
    private String ext1;
    private String ext2;
    private String ext3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean isAutoForward() {
        return autoForward;
    }

    public void setAutoForward(boolean autoForward) {
        this.autoForward = autoForward;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgSentResult() {
        return msgSentResult;
    }

    public void setMsgSentResult(String msgSentResult) {
        this.msgSentResult = msgSentResult;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
}
