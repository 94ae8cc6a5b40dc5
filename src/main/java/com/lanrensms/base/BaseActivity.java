package com.lanrensms.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.lanrensms.base.util.PermissionHelper;

/**
 * The screens' common base: asks for the screen's required permissions when they are not all
 * granted.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getRequiredPermissions();
        if (permissions != null && !PermissionHelper.hasPermissions(this, permissions)) {
            requestPermissions(permissions, 1);
        }
    }

    /**
     * The permissions this screen needs; null asks for none.
     */
    protected String[] getRequiredPermissions() {
        return null;
    }
}
