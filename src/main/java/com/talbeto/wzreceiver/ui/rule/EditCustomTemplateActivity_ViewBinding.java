/*
 * Copies the template edit box and the test result label into the fields of an
 * EditCustomTemplateActivity, found by id in the given view.
 */
package com.talbeto.wzreceiver.ui.rule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talbeto.wzreceiver.R;

public class EditCustomTemplateActivity_ViewBinding implements Unbinder {

    @UiThread
    public EditCustomTemplateActivity_ViewBinding(EditCustomTemplateActivity editCustomTemplateActivity, View view) {
        // A missing id, or a view of another type, makes findRequiredViewAsType throw and name the
        // field.
        editCustomTemplateActivity.etCustomTemplate = Utils.findRequiredViewAsType(view, R.id.etCustomTemplate, "field 'etCustomTemplate'", EditText.class);
        editCustomTemplateActivity.tvTestResult = Utils.findRequiredViewAsType(view, R.id.tvTestResult, "field 'tvTestResult'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
