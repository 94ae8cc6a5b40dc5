/*
 * Tests the custom template editor and the email template editor. The custom editor inserts keys
 * at the cursor, renders a test result, returns the template through its result intent, refuses
 * bad templates, and opens its help. The email editor shows the stored choice and text, previews
 * them, and saves for a pro user. A user who is not pro gets a not_vip_yet dialog both on
 * unchecking the default and when a saved custom choice is opened. The assertHelp helper follows a
 * help button into EditHelpActivity and checks its title and content.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.TestSupport;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.ui.misc.EditHelpActivity;
import com.talbeto.wzreceiver.util.EmailSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshDatabase();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A null intent gives the screen a default launch with no extras.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Clicks the help button, builds the help screen from the intent it started, and checks the
     * action bar title and the content text.
     */
    private static void assertHelp(Activity a, int button, int title, int content) {
        TestSupport.click(a, button);
        EditHelpActivity h = start(EditHelpActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(title), h.getActionBar().getTitle().toString());
        assertEquals(a.getString(content), text(h, R.id.tvHelpContent));
    }

    /** Keys insert at the cursor, test renders, save returns the rule, which reopens; help opens. */
    @Test
    public void customTemplateEditAndReopen() {
        EditCustomTemplateActivity a = start(EditCustomTemplateActivity.class, null);
        EditText et = a.findViewById(R.id.etCustomTemplate);
        et.setText("ad");
        // "ad" with the cursor after "a"; each key goes in at the cursor and the cursor moves past
        // it, so the three keys land in order before "d".
        et.setSelection(1);
        for (int key : new int[]{R.string.key_contact_name, R.string.key_sms_content, R.string.key_phone_number}) {
            TestSupport.click(a, key);
        }
        // After the keys the text is 1 + 13 + 12 + 13 = 39 chars then "d" at index 39, so (40, 39)
        // selects "d" backwards; the next key replaces that selection, which is why t has no "d".
        et.setSelection(40, 39);
        TestSupport.click(a, R.string.key_recv_date_time);
        String t = "a{contactName}{SMSContent}{phoneNumber}{recvDateTime}";
        assertEquals(t, et.getText().toString());
        TestSupport.click(a, R.string.btn_test_template);
        String r = text(a, R.id.tvTestResult);
        // The sample contact name and phone number render as 12345678 and the content as "test
        // content"; the absence of any "{" shows every key was replaced, including the date.
        assertTrue(r, r.startsWith("a12345678test content12345678") && !r.contains("{"));
        TestSupport.click(a, R.string.save);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned template string is fed back as the extra of a new editor, which must show
        // it unchanged.
        EditCustomTemplateActivity b = start(EditCustomTemplateActivity.class, new Intent(app, EditCustomTemplateActivity.class)
                .putExtra("ruleCustomTemplateString", shadowOf(a).getResultIntent().getStringExtra("ruleCustomTemplateString")));
        assertEquals(t, text(b, R.id.etCustomTemplate));
        assertHelp(b, R.string.btn_help, R.string.help_title_customtemplate, R.string.help_content_customtemplate);
    }

    /** A blank template, or one without {SMSContent}, is refused with its messages. */
    @Test
    public void customTemplateRefused() {
        EditCustomTemplateActivity a = start(EditCustomTemplateActivity.class, null);
        ((EditText) a.findViewById(R.id.etCustomTemplate)).setText("  ");
        TestSupport.click(a, R.string.save);
        assertEquals(a.getString(R.string.input_not_valid), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etCustomTemplate)).setText("{phoneNumber}");
        // "{phoneNumber}" has no {SMSContent}; after this test and the save, five toasts have been
        // shown in all, one being custom_template_key_error.
        TestSupport.click(a, R.string.btn_test_template);
        TestSupport.click(a, R.string.save);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.custom_template_key_error)));
        assertEquals(5, ShadowToast.shownToastCount());
        // The refused test leaves the test result empty.
        assertEquals("", text(a, R.id.tvTestResult));
        assertFalse(a.isFinishing());
    }

    /** The stored choice and text show, preview fills the body, a pro user's save stores both; help opens. */
    @Test
    public void emailTemplateShowPreviewSave() {
        // Set before opening, so the screen treats the user as pro from the start.
        KeyValueStore.getInstance(app).putValue("DB_PRO_USER", "true");
        EditEmailFwdTemplateActivity a = start(EditEmailFwdTemplateActivity.class, null);
        CheckBox cb = a.findViewById(R.id.cbUseDefaultEmailTemplate);
        EditText et = a.findViewById(R.id.etEmailFwdTemplateContent);
        assertTrue(cb.isChecked());
        // With the default template chosen, the editor shows EmailSender's stored template
        // content.
        assertEquals(EmailSender.getTemplateContent(app), et.getText().toString());
        TestSupport.click(a, R.string.btn_preview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvPreviewEmailTemplateContent).getVisibility());
        String p = text(a, R.id.tvPreviewEmailTemplateContent);
        assertTrue(p, p.contains("Sender:12345678") && p.contains("Sent from:12345678")
                && p.contains("Content:This is a test email body.\nThis is the second") && !p.contains("{"));
        assertHelp(a, R.string.btn_help_variables, R.string.help_title_help_custom_emailtemplate, R.string.help_content_custom_emailtemplate);
        cb.performClick();
        // For a pro user, unchecking the default simply enables the editor.
        assertTrue(et.isEnabled());
        et.setText(" ");
        TestSupport.click(a, R.string.save);
        assertEquals(a.getString(R.string.input_not_valid), ShadowToast.getTextOfLatestToast());
        // The blank save stored nothing: the default template is still chosen.
        assertTrue(EmailSender.isUseDefaultTemplate(app));
        et.setText("Hi {content}");
        TestSupport.click(a, R.string.save);
        assertTrue(a.isFinishing());
        assertFalse(EmailSender.isUseDefaultTemplate(app));
        // The custom choice and its text are both stored, and the screen closes.
        assertEquals("Hi {content}", EmailSender.getTemplateContent(app));
    }

    /** A user who is not pro unchecking the default sees not_vip_yet; OK checks it again, Cancel does not; a saved custom choice shows it on opening. */
    @Test
    public void emailTemplateNotPro() {
        EditEmailFwdTemplateActivity a = start(EditEmailFwdTemplateActivity.class, null);
        CheckBox cb = a.findViewById(R.id.cbUseDefaultEmailTemplate);
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // Reset to checked, so the click in each round unchecks the box and raises the dialog.
            cb.setChecked(true);
            cb.performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.not_vip_yet), shadowOf(d).getMessage().toString());
            d.getButton(button).performClick();
            // Runs the work posted by the button before the box is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // OK checks the default again; Cancel leaves it unchecked.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, cb.isChecked());
        }
        TestSupport.click(a, R.string.save);
        // After Cancel the box is unchecked, and even for a user who is not pro the save stores
        // the custom choice.
        assertFalse(EmailSender.isUseDefaultTemplate(app));
        EditEmailFwdTemplateActivity b = start(EditEmailFwdTemplateActivity.class, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Opening with a custom choice stored shows the not_vip_yet dialog at once.
        assertTrue(d.isShowing());
        assertEquals(b.getString(R.string.not_vip_yet), shadowOf(d).getMessage().toString());
    }
}
