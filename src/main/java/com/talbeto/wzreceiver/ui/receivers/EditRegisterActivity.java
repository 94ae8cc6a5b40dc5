/*
 * Binds the device's push account to a phone number and stores a whitelist, or unbinds it. The
 * save and unregister handlers check the network, and save also validates the input. Each then
 * wraps the push service's callback-style bind or unbind in an Observable, which runs on the io
 * scheduler and delivers its result on the main thread. A progress dialog covers the request and
 * is kept in a field, so the success and failure handlers can close it. The phone and whitelist
 * are written to KeyValueStore only after a bind succeeds, and a successful unbind clears the
 * stored phone.
 */
package com.talbeto.wzreceiver.ui.receivers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrensms.base.util.StringHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.db.KeyValueStore;
import com.talbeto.wzreceiver.util.LocalPhoneReader;
import com.talbeto.wzreceiver.util.NetworkUtils;
import com.talbeto.wzreceiver.util.PhoneNumberValidator;
import com.lanrensms.base.BaseSubActivity;
import com.lanrensms.base.util.DialogUtils;

public class EditRegisterActivity extends BaseSubActivity {

    private EditText phoneEditText, whiteNamesEditText;
    private ProgressDialog progressDialog;
    private TextView unRegisterButton;

    private String phone, whiteNames;
    private Gson gson = new Gson();

    private void initViews() {

        unRegisterButton = findViewById(R.id.btnUnRegister);
        whiteNamesEditText = findViewById(R.id.etWhiteNames);

        // Without a network, the user gets a dialog, and confirming it closes the screen. The rest
        // of initViews still runs in the meantime.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtils.showConfirm(EditRegisterActivity.this, R.string.confirm_title,
                    R.string.confirm_need_network, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirm(int which) {
                            EditRegisterActivity.this.finish();
                        }
                    });
        }

        phoneEditText = findViewById(R.id.etLocalPhone);
        // The phone box is filled only while it is empty. When a local number is found, it is
        // prefilled and the unregister button is shown. Otherwise the button keeps the visibility
        // set in the layout.
        if (StringHelper.isEmpty(phoneEditText.getText().toString())) {
            String localPhone = LocalPhoneReader.getLocalPhone(this);
            if (StringHelper.isNotEmpty(localPhone)) {
                phoneEditText.setText(localPhone);
                unRegisterButton.setVisibility(View.VISIBLE);
            }
        }

        // This local variable shadows the whiteNames field. It restores the whitelist saved by an
        // earlier successful bind.
        String whiteNames = KeyValueStore.getInstance(this).getValue("DB_WHITE_NAMES");
        if (StringHelper.isNotEmpty(whiteNames))
            whiteNamesEditText.setText(whiteNames);


    }


    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout goes in before super.onCreate so the toolbar from getToolbarId exists during
        // base setup, and initViews needs this layout too.
        setContentView(R.layout.activity_edit_register);
        super.onCreate(savedInstanceState);

        initViews();

        setTitle(getString(R.string.titleRegister));
    }

    public void onSaveRegister(View view) {


        // Validation runs before the network check. Invalid input gets two toasts: the specific
        // one from validateInputs, then this generic one.
        if (!validateInputs()) {
            Toast.makeText(this, R.string.input_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.confirm_need_network, Toast.LENGTH_LONG).show();
            return;
        }

        registerAccount();
    }

    public void onUnRegister(View view) {
        // Unregistering skips input validation. Only a network connection is required.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.confirm_need_network, Toast.LENGTH_LONG).show();
            return;
        }

        unRegisterAccount();

    }

    /**
     * As a side effect it fills the phone and whiteNames fields with trimmed text. For example, "
     * 123 " becomes "123", and a whitelist made only of spaces becomes empty and is rejected. It
     * returns at the first failing field.
     */
    private boolean validateInputs() {
        phone = phoneEditText.getText().toString().trim();
        if (StringHelper.isEmpty(phone) || !PhoneNumberValidator.isValid(phone)) {
            Toast.makeText(this, R.string.invalid_localphone, Toast.LENGTH_LONG).show();
            return false;
        }

        whiteNames = whiteNamesEditText.getText().toString().trim();
        if (StringHelper.isEmpty(whiteNames)) {
            Toast.makeText(this, R.string.invalid_whitenames, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private Observable<Boolean> bindAccountObservable(final CloudPushService pushService,
                                                      final String account) {
        // Through subscribeOn, this body runs on an io thread, and the SDK calls back on its own
        // thread. observeOn then moves the result to the main thread. Success emits true. Failure
        // becomes an error whose message joins code and text with a comma, for example code E1 and
        // text timeout give "E1,timeout".
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                pushService.bindAccount(account, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        emitter.onError(new Exception(errorCode + "," + errorMessage));
                    }
                });
            }
        });
    }

    private Observable<Boolean> unbindAccountObservable(final CloudPushService pushService,
                                                        final String account) {
        // Built the same way as the bind wrapper. Here unbindAccount is called with a callback
        // only, with no account argument.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                pushService.unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        emitter.onNext(true);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        emitter.onError(new Exception(errorCode + "," + errorMessage));
                    }
                });
            }
        });
    }

    private void showRegisteringDialog() {
        // The dialog is indeterminate and cancelable. Pressing back closes the dialog, but the
        // request keeps running and its result is still handled.
        progressDialog = ProgressDialog.show(
                this, getString(R.string.registering), getString(R.string.registering), true, true);
    }

    private void showUnbindingDialog() {
        progressDialog = ProgressDialog.show(
                this, getString(R.string.unbind), getString(R.string.unbind), true, true);
    }
    /**
     * It saves the phone and whitelist by reading the two boxes again, trimmed. It then closes the
     * screen.
     */
    private void onBindSuccess() {
        if (progressDialog != null)
            progressDialog.dismiss();
        KeyValueStore.getInstance(this).putValue("user.mobile",
                phoneEditText.getText().toString().trim());

        KeyValueStore.getInstance(this).putValue("DB_WHITE_NAMES",
                whiteNamesEditText.getText().toString().trim());

        Toast.makeText(this, R.string.bind_account_ok, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onUnbindSuccess() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // The stored phone is set to an empty string, not removed. The stored whitelist is left as
        // it was.
        KeyValueStore.getInstance(this).putValue("user.mobile",
                "");
        phoneEditText.setText("");
        Toast.makeText(this, R.string.unbbind_account_ok, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Bind and unbind failures both end here. The toast shows the same generic text whatever
     * message is passed, and the screen stays open so the user can try again.
     */
    private void showBindFailure(String message) {
        if (progressDialog != null)
            progressDialog.dismiss();
        Toast.makeText(this, R.string.bind_account_failed, Toast.LENGTH_SHORT).show();
    }

    private void registerAccount() {
        // 阿里云SDK，绑定账号
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The account bound is the trimmed phone text, the same value validateInputs has just
        // checked.
        String account = phoneEditText.getText().toString().trim();

        bindAccountObservable(pushService, account).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the calling main thread before the request starts.
                        // That is why the dialog can be shown here, before any result arrives.
                        showRegisteringDialog();
                    }

                    @Override
                    public void onNext(Boolean ok) {
                        // observeOn delivers this on the main thread, so the handlers can touch
                        // views and finish the activity.
                        if (ok)
                            onBindSuccess();
                        else
                            showBindFailure("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        showBindFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void unRegisterAccount() {
        // 阿里云SDK，解绑账号
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        String account = phoneEditText.getText().toString().trim();

        unbindAccountObservable(pushService, account).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The unbind dialog appears here, on the main thread, before the io work
                        // begins.
                        showUnbindingDialog();
                    }

                    @Override
                    public void onNext(Boolean ok) {
                        if (ok)
                            onUnbindSuccess();
                        else
                            showBindFailure("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An SDK failure reaches here as the error built in
                        // unbindAccountObservable.
                        showBindFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
