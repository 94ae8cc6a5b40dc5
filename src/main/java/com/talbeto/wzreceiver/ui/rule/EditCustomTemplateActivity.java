/*
 * An editor for a custom text template that must contain the {SMSContent} placeholder. An existing
 * rule arrives as JSON under the extra ruleCustomTemplateString, and a valid edit goes back under
 * the same key with RESULT_OK. Buttons insert the four placeholders at the cursor, a test button
 * renders the template against a fixed sample message through TemplateRenderer, and another opens
 * a help screen. ButterKnife fills the two view fields in onCreate before init writes the incoming
 * rule into them.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrensms.base.util.StringHelper;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.CustomTemplateRule;
import com.talbeto.wzreceiver.domain.ISMS;
import com.talbeto.wzreceiver.util.TemplateRenderer;
import com.talbeto.wzreceiver.ui.misc.EditHelpActivity;
import com.lanrensms.base.BaseSubActivity;

public class EditCustomTemplateActivity extends BaseSubActivity {

    EditText etCustomTemplate;
    TextView tvTestResult;

    private static Gson gson = new Gson();

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_rule_custom_template);

        // Binds etCustomTemplate and tvTestResult through EditCustomTemplateActivity_ViewBinding;
        // it must follow setContentView, since the views are looked up in that layout, and must
        // come before init writes into the edit box.
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.title_edit_rule_custom_template));
        init();
    }

    private void init() {
        loadRuleFromIntent();
    }

    public void onClickInputKeyContactName(View view) {
        // getSelectionStart and getSelectionEnd return -1 when the box has no cursor, so both are
        // raised to 0 and the placeholder then goes at the start of the text.
        int nStart = Math.max(etCustomTemplate.getSelectionStart(), 0);
        int nEnd = Math.max(etCustomTemplate.getSelectionEnd(), 0);

        String keyContactName = "{contactName}";

        Editable eText = etCustomTemplate.getText();
        // min and max order the bounds because a selection dragged backwards has its start after
        // its end; with start 7 and end 3, characters 3 to 7 are replaced by {contactName}, and
        // with no selected range the placeholder is inserted at the cursor.
        eText.replace(Math.min(nStart, nEnd), Math.max(nStart, nEnd), keyContactName, 0,
                keyContactName.length());
    }

    /**
     * Same steps as onClickInputKeyContactName, with the {SMSContent} placeholder that
     * isTemplateValid requires.
     */
    public void onClickInputKeyContent(View view) {
        int nStart = Math.max(etCustomTemplate.getSelectionStart(), 0);
        int nEnd = Math.max(etCustomTemplate.getSelectionEnd(), 0);

        String keyContent = "{SMSContent}";

        Editable eText = etCustomTemplate.getText();
        eText.replace(Math.min(nStart, nEnd), Math.max(nStart, nEnd), keyContent, 0,
                keyContent.length());
    }

    /**
     * Same steps as onClickInputKeyContactName, inserting {phoneNumber}.
     */
    public void onClickInputKeyPhoneNumber(View view) {
        int nStart = Math.max(etCustomTemplate.getSelectionStart(), 0);
        int nEnd = Math.max(etCustomTemplate.getSelectionEnd(), 0);

        String keyPhoneNumber = "{phoneNumber}";

        Editable eText = etCustomTemplate.getText();
        eText.replace(Math.min(nStart, nEnd), Math.max(nStart, nEnd), keyPhoneNumber, 0,
                keyPhoneNumber.length());
    }

    /**
     * Same steps as onClickInputKeyContactName, inserting {recvDateTime}.
     */
    public void onClickInputKeyRecvDateTime(View view) {
        int nStart = Math.max(etCustomTemplate.getSelectionStart(), 0);
        int nEnd = Math.max(etCustomTemplate.getSelectionEnd(), 0);

        String keyRecvDateTime = "{recvDateTime}";

        Editable eText = etCustomTemplate.getText();
        eText.replace(Math.min(nStart, nEnd), Math.max(nStart, nEnd), keyRecvDateTime, 0,
                keyRecvDateTime.length());
    }

    public void onSave(View view) {
        if(!isTemplateValid()) {
            Toast.makeText(EditCustomTemplateActivity.this, R.string.input_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }
        CustomTemplateRule rule = new CustomTemplateRule();

        // Only the trimmed text is stored, matching the text isTemplateValid checked.
        rule.setTemplate(etCustomTemplate.getText().toString().trim());

        Intent intent = new Intent();
        // The rule goes back as JSON under the same key loadRuleFromIntent reads, so this result
        // can be passed in again to reopen the editor.
        intent.putExtra("ruleCustomTemplateString", gson.toJson(rule));

        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadRuleFromIntent() {
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            Bundle routeData = getIntent().getExtras();
            if (routeData.size() > 0) {
                // If the extras lack this key the string is null, Gson returns null for it, and
                // the box keeps its layout text.
                String ruleJson = getIntent().getStringExtra("ruleCustomTemplateString");
                CustomTemplateRule rule = gson.fromJson(ruleJson, CustomTemplateRule.class);
                if (rule != null) {
                    etCustomTemplate.setText(rule.getTemplate());
                }
            }
        }
    }

    /**
     * Rejects the trimmed text when it is empty or when it lacks {SMSContent}. The second
     * case shows its own toast, and callers then show their generic toast as well.
     */
    private boolean isTemplateValid() {
        String template = etCustomTemplate.getText().toString().trim();
        if(StringHelper.isEmpty(template)) {
            return false;
        }
        if(template.indexOf("{SMSContent}") == -1) {
            Toast.makeText(EditCustomTemplateActivity.this, R.string.custom_template_key_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void testTemplate() {
        CustomTemplateRule rule = new CustomTemplateRule();
        rule.setTemplate(etCustomTemplate.getText().toString().trim());

        // A fixed sample message: sender 12345678, body test content and the current time; the
        // other fields are 0 or null.
        ISMS content = new ISMS() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public int getThreadId() {
                return 0;
            }

            @Override
            public String getMessageId() {
                return null;
            }

            @Override
            public String getFromAddress() {
                return "12345678";
            }

            @Override
            public String getToAddress() {
                return null;
            }

            @Override
            public String getBody() {
                return "test content";
            }

            @Override
            public long getOccurTime() {
                return System.currentTimeMillis();
            }
        };
        // TemplateRenderer fills the placeholders from the sample, and the output is shown in
        // tvTestResult without being saved.
        String result = TemplateRenderer.renderTemplate(this, content, rule);
        tvTestResult.setText(result);

        Toast.makeText(EditCustomTemplateActivity.this, R.string.test_custom_template_ok, Toast.LENGTH_SHORT).show();
    }

    public void onTestCustomTemplate(View view) {
        // An empty template gets only this toast; one without {SMSContent} gets the toast from
        // isTemplateValid followed by this one.
        if(!isTemplateValid()) {
            Toast.makeText(EditCustomTemplateActivity.this, R.string.input_not_valid, Toast.LENGTH_LONG).show();
            return;
        }
        testTemplate();
    }

    public void onShowHelp(View view) {
        String helpTitle = getString(R.string.help_title_customtemplate);

        Intent intent = new Intent(getBaseContext(), EditHelpActivity.class);
        intent.putExtra("helpTitle", helpTitle);
        // EditHelpActivity receives the title as text but the body as a string resource id.
        intent.putExtra("helpContentResId", R.string.help_content_customtemplate);

        startActivity(intent);
    }

}
