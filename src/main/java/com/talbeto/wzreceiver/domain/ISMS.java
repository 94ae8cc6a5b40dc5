package com.talbeto.wzreceiver.domain;

/**
 * A text message as the template and e-mail renderers read it.
 */
public interface ISMS {
    int getType();

    int getThreadId();

    String getMessageId();

    String getFromAddress();

    String getToAddress();

    String getBody();

    long getOccurTime();
}
