/*
 * Inflates the forwarder layout, keeps references to its switch and text views, and exposes
 * setters the presenter calls to fill them. On each resume it asks the presenter to load the
 * switch state, forward count, default-SMS state and stats, so the screen refreshes after the user
 * comes back from elsewhere. User actions flow the other way. A switch click hands the new checked
 * state to the presenter, and a tap on the default-SMS text opens the prompt.
 */
package com.talbeto.wzreceiver.ui.main.forwarder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.talbeto.wzreceiver.R;
import com.talbeto.wzreceiver.domain.SMSStat;
import com.talbeto.wzreceiver.util.AppConfig;
import com.lanrensms.base.BaseFragment;

/**
 * The forwarder screen: the forward switch, the forward count, the default-SMS state and this
 * month's figures, each as the presenter hands it over.
 */
public class ForwarderFragment extends BaseFragment implements ForwarderViewHost {

    /**
     * Set through setPresenter and used without null checks in the click handler and onResume, so
     * it must be set before the fragment resumes.
     */
    private ForwarderView presenter;
    private Switch forwardSwitch;
    private TextView forwardCountView, defaultSmsView, statsView, quotaView;

    @Override
    public void setPresenter(ForwarderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forwarder, container, false);
        forwardSwitch = view.findViewById(R.id.swForward);
        forwardCountView = view.findViewById(R.id.tvForwardCount);
        defaultSmsView = view.findViewById(R.id.tvDefaultSms);
        statsView = view.findViewById(R.id.tvStats);
        quotaView = view.findViewById(R.id.tvQuota);

        // A click, unlike setChecked, comes only from the user.
        forwardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the toggled value when the click listener runs, so this
                // passes on the state the user just chose.
                presenter.setForwardEnabled(forwardSwitch.isChecked());
            }
        });
        defaultSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.promptDefaultSms(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on creation, so changes made while the screen was
        // hidden show up.
        presenter.loadSwitchState();
        presenter.loadForwardCount();
        presenter.loadDefaultSmsState();
        presenter.loadSmsStats();
    }

    @Override
    public void showStats(SMSStat stat) {
        statsView.setVisibility(View.VISIBLE);
        // Visibility is set on each call, so the stats line appears once the first figures arrive.
        statsView.setText(getString(R.string.stats_this_month, stat.getSmsFwdThisMonth()));
    }

    @Override
    public void showCounts(int forwardedThisMonth, int remaining) {
        quotaView.setVisibility(View.VISIBLE);
        // showCounts and showRemaining write to the same quotaView; whichever is called last
        // decides its text.
        quotaView.setText(getString(R.string.quota_counts, forwardedThisMonth, remaining));
    }

    @Override
    public void showRemaining(int remaining) {
        quotaView.setVisibility(View.VISIBLE);
        quotaView.setText(getString(R.string.quota_remaining, remaining));
    }

    @Override
    public void setSwitchState(boolean enabled) {
        // setChecked does not fire the click listener, so showing the stored state does not send a
        // change back to the presenter.
        forwardSwitch.setChecked(enabled);
    }

    @Override
    public void setDefaultSmsState(boolean isDefault) {
        defaultSmsView.setText(isDefault ? R.string.default_sms_yes : R.string.default_sms_no);
    }

    @Override
    public void setForwardCount(int count) {
        forwardCountView.setText(getString(R.string.forward_count, count));
    }
}
