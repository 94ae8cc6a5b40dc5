/*
 * Fragment that lists stored push logs. onCreateView binds views through ButterKnife, gets the
 * PushLogDao, attaches the adapter and the refresh listener, then calls loadLogs. loadLogs reads
 * all logs on the io thread and shows them on the main thread. A progress dialog is shown while
 * loading, and the pull-to-refresh spinner is reset when the result arrives. The Disposable of the
 * current load is kept so that onDestroyView can drop it.
 */
package com.talbeto.wzreceiver.ui.main.pushlogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.db.PushLogDao;
import com.talbeto.wzreceiver.domain.PushLog;
import com.talbeto.wzreceiver.util.AppLogger;
import com.lanrensms.base.BaseFragment;
import com.lanrensms.base.ScrollChildSwipeRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PushLogsFragment extends BaseFragment {
    private PushLogDao pushLogRepository;
    private PushLogsAdapter adapter;
    /**
     * These four fields are filled by PushLogsFragment_ViewBinding, which is why they are
     * package-private.
     */
    LinearLayout nofwdLogs;
    RecyclerView recyclerView;
    TextView tvEmptyView;
    ScrollChildSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only one dialog is tracked; showProgress dismisses the old one before it creates the next.
     */
    private ProgressDialog progressDialog;
    /**
     * Disposable of the latest loadLogs call, set in onSubscribe.
     */
    private Disposable loading;

    public PushLogsFragment() {

    }

    public static PushLogsFragment newInstance() {
        return new PushLogsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A load still running is dropped with its dialog; onCreateView loads again for the new view.
     */
    @Override
    public void onDestroyView() {
        if (loading != null) {
            loading.dispose();
        }
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pushlogs, container, false);
        // Binding must come before setupAdapter and setupRefresh, which use recyclerView and
        // swipeRefreshLayout.
        ButterKnife.bind(this, view);

        // Must be set before loadLogs, whose background read uses it.
        pushLogRepository = PushLogDao.getInstance(getActivity());

        setupAdapter();
        setupRefresh();
        loadLogs();

        return view;
    }

    private void showLogs(List<PushLog> pushLogs) {
        hideProgress();

        // A null or empty list shows the no-logs panel instead.
        if (pushLogs != null && pushLogs.size() > 0) {
            nofwdLogs.setVisibility(View.GONE);
        } else {
            nofwdLogs.setVisibility(View.VISIBLE);
        }
        adapter.setLogs(pushLogs);
    }

    private void showError(String message) {
        // Any exception from dismiss is ignored, so the toast is still shown.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
        Toast.makeText(getActivity(), getString(R.string.failed) + ":" + message, Toast.LENGTH_LONG).show();
    }

    private void setupAdapter(){
        // The adapter outlives view recreation; only the new RecyclerView gets attached to it.
        if (adapter == null) {
            adapter = new PushLogsAdapter(getActivity());
        }
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppLogger.info("onRefresh called from SwipeRefreshLayout");
                loadLogs();
            }
        });
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        boolean indeterminate = true;
        // The user can back out of the dialog, but that does not stop the load.
        boolean cancelable = true;
        progressDialog = ProgressDialog.show(
                getActivity(),
                getString(R.string.doing),
                getString(R.string.doing),
                indeterminate,
                cancelable);
    }

    public void loadLogs() {
        Observable.create(new ObservableOnSubscribe<List<PushLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PushLog>> emitter) {
                List<PushLog> pushLogs = pushLogRepository.getAll();
                emitter.onNext(pushLogs);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PushLog>>() {
                    @Override
                    public void onNext(List<PushLog> pushLogs) {
                        showLogs(pushLogs);
                        // Only a load started by a swipe leaves the layout refreshing, so only
                        // that load stops the spinner and shows the success toast.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getContext(), R.string.refresh_ok, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error("", e);
                        // On failure the spinner is cleared, the dialog is dismissed in showError,
                        // and the message is shown in a toast.
                        swipeRefreshLayout.setRefreshing(false);
                        showError(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing thread before the io work starts, so
                        // the dialog appears at once and the Disposable is ready for
                        // onDestroyView.
                        loading = d;
                        showProgress();
                    }
                });
    }
}
