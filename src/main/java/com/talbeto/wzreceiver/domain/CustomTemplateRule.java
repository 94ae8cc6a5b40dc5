package com.talbeto.wzreceiver.domain;

/**
 * A forwarding rule's own message template, with placeholders in braces.
 */
public class CustomTemplateRule {
    private String template;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
