/*
 * Copies the default-template checkbox, the template edit box and the preview label into an
 * EditEmailFwdTemplateActivity, each found by id in the given view.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeto.wzreceiver.R;

public class EditEmailFwdTemplateActivity_ViewBinding implements Unbinder {

    @UiThread
    public EditEmailFwdTemplateActivity_ViewBinding(EditEmailFwdTemplateActivity editEmailFwdTemplateActivity, View view) {
        // Each lookup throws from findRequiredViewAsType when its id is missing or belongs to
        // another type, naming the field, so the layout must hold all three views.
        editEmailFwdTemplateActivity.cbUseDefaultEmailTemplate = Utils.findRequiredViewAsType(view, R.id.cbUseDefaultEmailTemplate, "field 'cbUseDefaultEmailTemplate'", CheckBox.class);
        editEmailFwdTemplateActivity.etEmailFwdTemplateContent = Utils.findRequiredViewAsType(view, R.id.etEmailFwdTemplateContent, "field 'etEmailFwdTemplateContent'", EditText.class);
        editEmailFwdTemplateActivity.tvPreviewEmailTemplateContent = Utils.findRequiredViewAsType(view, R.id.tvPreviewEmailTemplateContent, "field 'tvPreviewEmailTemplateContent'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
