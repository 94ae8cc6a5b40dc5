package com.lanrensms.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toolbar;

import com.talbeto.wzreceiver.R;

/**
 * A screen below the main one: its toolbar is the action bar, with an up arrow that closes it, and
 * an optional Save item that runs the screen's onSave.
 */
public class BaseSubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(getToolbarId());
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected int getToolbarId() {
        return R.id.toolbar;
    }

    protected boolean hasMenu() {
        return true;
    }

    protected boolean isSaveEnabled() {
        return false;
    }

    /**
     * What the Save item does; screens that enable it give their save here.
     */
    public void onSave(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!hasMenu()) {
            return false;
        }
        if (isSaveEnabled()) {
            menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, R.string.save)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_save) {
            onSave(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
