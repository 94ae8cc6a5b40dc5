/*
 * Presenter for the forwarding screen: it reads the forward switch, the default SMS app status,
 * the forward log count and the SMS statistics, and it writes the forward switch. Each load or
 * write does its work inside Observable.create on the io scheduler and hands the single emitted
 * value to the view on the Android main thread. The only shared state is the view host, which the
 * constructor links back to this presenter. Turning the switch on or off also starts or stops
 * forwarding and sends a local broadcast.
 */
package com.talbeto.wzreceiver.ui.main.forwarder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talbeto.wzreceiver.db.ForwardLogDao;
import com.talbeto.wzreceiver.domain.SMSStat;
import com.talbeto.wzreceiver.util.AppLogger;
import com.talbeto.wzreceiver.util.AppSettingsUtils;
import com.talbeto.wzreceiver.util.AppConfig;
import com.talbeto.wzreceiver.util.ForwardSettings;
import com.talbeto.wzreceiver.util.ForwardStarter;
import com.talbeto.wzreceiver.util.ForwardStopper;
import com.talbeto.wzreceiver.util.SmsStatsReader;
import com.lanrensms.base.util.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ForwarderPresenter implements ForwarderView {

    /**
     * Host screen. Every result is delivered to it on the main thread, and every read uses its
     * context.
     */
    private final ForwarderViewHost view;

    public ForwarderPresenter(ForwarderViewHost view) {
        this.view = view;
        // Gives the view a reference back to this presenter.
        this.view.setPresenter(this);
    }

    private void showSmsStats(SMSStat smsStat) {
        try {
            // Stats arrive asynchronously, so the host may no longer be attached to an activity;
            // in that case nothing is shown.
            if (this.view.getActivity() == null) {
                return;
            }
            view.showStats(smsStat);

            int maxFreeQuota = 30;
            // There is no lower bound. With 12 forwarded this month the remainder is 18; with 35
            // it is -5.
            int remainQuota = maxFreeQuota - smsStat.getSmsFwdThisMonth();

            // The quota setting picks which of the two view calls is made, and both calls receive
            // remainQuota.
            if (!AppSettingsUtils.isUnlimitedQuota(view.getContext())) {
                // 显示短信转发统计
                this.view.showCounts(smsStat.getSmsFwdThisMonth(), remainQuota);
            } else {
                // 显示剩余量
                this.view.showRemaining(remainQuota);
            }

        } catch (Exception e) {
            // Any failure in the view calls is logged and swallowed, so it does not reach the
            // subscriber.
            AppLogger.error("", e);
        }
    }

    @Override
    public void loadSwitchState() {
        // Reads the stored switch off the main thread; the value then reaches the view on the main
        // thread.
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(ForwardSettings.isEnabled(view.getContext()));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enable) {
                        view.setSwitchState(enable);
                    }
                });
    }

    /**
     * Sends the new switch value within the app process through LocalBroadcastManager. The same
     * boolean goes under two extra keys, one of them the action string itself. Errors are logged,
     * not thrown.
     */
    private static void broadcastSwitchChanged(Context ctx, boolean enable) {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
            Intent svcIntent = new Intent("com.example.wozhuan3.FWD_SWITCH_CHANGED");
            svcIntent.putExtra("com.example.wozhuan3.FWD_SWITCH_CHANGED", enable);
            svcIntent.putExtra("com.example.wozhuan3.FWD_ONGOING_STATE_CHANGED", enable);
            // 发送自定义广播
            localBroadcastManager.sendBroadcast(svcIntent);
            AppLogger.info("broadcast auto forward switch changed :" + enable);

        } catch (Exception e) {
            AppLogger.error("", e);
        }
    }


    @Override
    public void setForwardEnabled(final boolean enable) {
        // The context is taken once on the calling thread, so neither the io-thread work nor the
        // later callback queries the view for it.
        final Context context = view.getContext();
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(ForwardSettings.setEnabled(enable, context));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        // The switch shows the requested value, not the boolean returned by
                        // setEnabled.
                        view.setSwitchState(enable);
                        if (!enable) {
                            ForwardStopper.stop(context);

                        } else {
                            ForwardStarter.start(context);
                        }
                        // The broadcast goes out on the main thread, only after start or stop has
                        // been called.
                        broadcastSwitchChanged(context, enable);
                    }
                });
    }

    @Override
    public void loadSmsStats() {
        // Without READ_SMS nothing is read, and the view keeps what it showed before.
        boolean readSms = PermissionHelper.hasPermissions(view.getContext(), new String[]{Manifest.permission.READ_SMS});
        if (!readSms) {
            return;
        }
        Observable<SMSStat> observable = Observable.create(new ObservableOnSubscribe<SMSStat>() {
            @Override
            public void subscribe(ObservableEmitter<SMSStat> emitter) {
                emitter.onNext(SmsStatsReader.readStats(view.getContext()));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SMSStat>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SMSStat value) {
                        showSmsStats(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A read failure is only logged; the view is not told.
                        AppLogger.error("", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadDefaultSmsState() {
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                emitter.onNext(AppConfig.isDefaultSmsApp(view.getContext()));
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isDefault) {
                        view.setDefaultSmsState(isDefault);
                    }
                });
    }

    @Override
    public void loadForwardCount() {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The view receives whatever ForwardLogDao.count returns, read on the io thread.
                emitter.onNext(ForwardLogDao.getInstance(view.getContext()).count());
            }
        });

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) {
                        view.setForwardCount(count);
                    }
                });
    }
}
