/*
 * A settings screen for the email forwarding template, where a checkbox chooses the default
 * template and an edit box holds a custom one. initViews loads both values from EmailSender and
 * lets the checkbox gate the edit box, with custom templates kept for pro users. onPreview renders
 * the typed text against a sample message as HTML. onSave validates, stores both values through
 * EmailSender, signals ConfigHelper, logs an analytics event and closes.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.ISMS;
import com.talbeto.wzreceiver.util.AppSettingsUtils;
import com.talbeto.wzreceiver.util.AppConfig;
import com.talbeto.wzreceiver.util.Analytics;
import com.talbeto.wzreceiver.util.ConfigHelper;
import com.talbeto.wzreceiver.util.EmailSender;
import com.talbeto.wzreceiver.ui.misc.EditHelpActivity;
import com.lanrensms.base.BaseSubActivity;
import com.lanrensms.base.util.DialogUtils;
import com.lanrensms.base.util.StringHelper;

/**
 * 邮件模板设置Activity
 */
public class EditEmailFwdTemplateActivity extends BaseSubActivity {

    CheckBox cbUseDefaultEmailTemplate;

    EditText etEmailFwdTemplateContent;

    TextView tvPreviewEmailTemplateContent;


    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected boolean isSaveEnabled() {
        return true;
    }

    @Override
    protected String[] getRequiredPermissions() {
        return AppConfig.getPermissions(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_emailfwdtemplate);

        // Fills the three view fields through EditEmailFwdTemplateActivity_ViewBinding; initViews
        // below depends on them.
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        initViews();
        setTitle(getString(R.string.nav_emailTemplate));
    }

    private void initViews() {
        cbUseDefaultEmailTemplate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (AppSettingsUtils.isProUser(EditEmailFwdTemplateActivity.this)) {
                    // For pro users the edit box is editable exactly when the default template is
                    // not selected.
                    etEmailFwdTemplateContent.setEnabled(!isChecked);
                } else {
                    // only pro users may use a custom template
                    if (!isChecked) {
                        // A user who is not pro and clears the box sees a notice; confirming it
                        // checks the box again, and this branch leaves the edit box's enabled
                        // state unchanged.
                        DialogUtils.showConfirm(EditEmailFwdTemplateActivity.this, R.string.confirm_title, R.string.not_vip_yet, new DialogUtils.OnConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                cbUseDefaultEmailTemplate.setChecked(true);
                            }
                        });
                    }
                }

            }
        });


        // The listener is attached first, so this call runs it when the stored value differs from
        // the checkbox's current state; for a user who is not pro, loading false this way shows
        // the notice.
        cbUseDefaultEmailTemplate.setChecked(EmailSender.isUseDefaultTemplate(this));
        etEmailFwdTemplateContent.setText(EmailSender.getTemplateContent(this));
    }


    private boolean isInputValid() {
        // With the default template selected any text passes, even an empty one.
        if (cbUseDefaultEmailTemplate.isChecked()) {
            return true;
        }
        String content = etEmailFwdTemplateContent.getText().toString().trim();

        if (StringHelper.isBlank(content)) {
            return false;
        }
        return true;
    }

    private String buildPreviewContent() {
        String content = etEmailFwdTemplateContent.getText().toString().trim();
        // The sample message has fixed sender and receiver numbers, a two-line body, and the
        // current time as both its id and its time; the text comes from the edit box even when the
        // default template is checked.
        return EmailSender.buildEmailBody(this, content, new ISMS() {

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
                return String.valueOf(System.currentTimeMillis());
            }

            @Override
            public String getFromAddress() {
                return "12345678";
            }

            @Override
            public String getToAddress() {
                return "87654321";
            }

            @Override
            public String getBody() {
                return "This is a test email body.\n This is the second line of the body.";
            }

            @Override
            public long getOccurTime() {
                return System.currentTimeMillis();
            }
        });

    }

    public void onSave(View view) {
        if (!isInputValid()) {
            Toast.makeText(this, R.string.input_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both values are passed on, so the typed text is handed over even while the default
        // template is selected.
        EmailSender.saveTemplate(this, cbUseDefaultEmailTemplate.isChecked(), etEmailFwdTemplateContent.getText().toString().trim());
        Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
        ConfigHelper.notifyChanged(this);

        // The logged value is the untrimmed text, unlike the saved one.
        Analytics.logEvent(this, "emailTemplatedSaved", "template", etEmailFwdTemplateContent.getText().toString());
        finish();
    }

    public void onHelpVariables(View view) {
        String helpTitle = getString(R.string.help_title_help_custom_emailtemplate);

        Intent intent = new Intent(getBaseContext(), EditHelpActivity.class);
        intent.putExtra("helpTitle", helpTitle);
        intent.putExtra("helpContentResId", R.string.help_content_custom_emailtemplate);

        startActivity(intent);
    }

    public void onPreview(View view) {
        tvPreviewEmailTemplateContent.setVisibility(View.VISIBLE);
        // The built body is read as HTML, so its tags format the preview instead of showing as
        // text.
        tvPreviewEmailTemplateContent.setText(Html.fromHtml(buildPreviewContent()));
    }
}
