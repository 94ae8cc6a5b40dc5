package com.talbeto.wzreceiver.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talbeto.wzreceiver.domain.CustomTemplateRule;
import com.talbeto.wzreceiver.domain.ISMS;

/**
 * Fills a custom template's placeholders from a message.
 */
public final class TemplateRenderer {

    /**
     * Replaces {contactName}, {SMSContent}, {phoneNumber} and {recvDateTime} in the rule's
     * template with the sender's contact name, the body, the sender's number and the receive time.
     */
    public static String renderTemplate(Context context, ISMS sms, CustomTemplateRule rule) {
        String address = sms.getFromAddress();
        return rule.getTemplate()
                .replace("{contactName}", getContactName(context, address))
                .replace("{SMSContent}", sms.getBody())
                .replace("{phoneNumber}", address)
                .replace("{recvDateTime}", DateFormatter.format(context, sms.getOccurTime()));
    }

    /**
     * The display name of the phone's contact with this number. The number itself is returned
     * when it is empty, when no contact matches or when contacts may not be read.
     */
    public static String getContactName(Context context, String address) {
        if (address == null || address.length() == 0) {
            return address;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(address));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            AppLogger.error("no permission to read contacts", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return address;
    }

    private TemplateRenderer() {
    }
}
