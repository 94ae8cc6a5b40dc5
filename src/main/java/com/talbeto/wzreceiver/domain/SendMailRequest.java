/*
 * Value holder for one mail to send: key, message id, recipients, subject and body. equals and
 * hashCode both cover all five fields. Two requests built separately from the same values
 * therefore count as one in sets and as map keys.
 */
package com.talbeto.wzreceiver.domain;

/**
 * A mail to send for one message. Two requests are the same mail when their key, message id,
 * recipients, subject and body agree.
 */
public class SendMailRequest {
    private String key;
    private String smsId;
    private String to;
    private String subject;
    private String body;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Objects.equals treats two nulls as equal, so requests that leave the same fields unset still
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SendMailRequest)) {
            return false;
        }
        SendMailRequest r = (SendMailRequest) o;
        return java.util.Objects.equals(key, r.key) && java.util.Objects.equals(smsId, r.smsId)
                && java.util.Objects.equals(to, r.to) && java.util.Objects.equals(subject, r.subject)
                && java.util.Objects.equals(body, r.body);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal requests share a hash. The setters
        // make it mutable: changing a field while the request sits in a hash set or is a map key
        // changes its hash, and it may no longer be found.
        return java.util.Objects.hash(key, smsId, to, subject, body);
    }
}
