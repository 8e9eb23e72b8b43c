/*
 * Fragment that asks for usage-access permission, shows the Android major version in two text
 * views, and reports the answer on the default EventBus. Grant removes the fragment and posts a
 * PermissionEvent with granted set to true. Not now logs an event name, removes the fragment,
 * posts a PermissionEvent without setting granted, then replaces main_fragment with a
 * FragmentForPermissions for "permission_1". The version views and click handlers are filled by
 * ButterKnife.bind in onCreateView, so they are null before then.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.events.PermissionEvent;
import com.soldaro.goodcleaner.ui.fragment.FragmentForPermissions;

import org.greenrobot.eventbus.EventBus;

public class DialogPermission extends Fragment {

	public DialogPermission() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Both fields are set by the binding; version2 gets the same number followed by a period.
	 */
	@BindView(R.id.version)
	protected TextView version;
	@BindView(R.id.version_2)
	protected TextView version2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_usagestats, container, false);
		ButterKnife.bind(this, v);
		// Maps the SDK level to a major version: API 23 shows 6, API 24 and 25 show 7, and API 26
		// and 27 show 8. Any other level has no case, so the texts keep whatever the layout
		// defines.
		switch (Build.VERSION.SDK_INT) {
			case Build.VERSION_CODES.M:
				version.setText("6");
				version2.setText("6.");
				break;
			case Build.VERSION_CODES.N:
			case Build.VERSION_CODES.N_MR1:
				version.setText("7");
				version2.setText("7.");
				break;
			case Build.VERSION_CODES.O:
			case Build.VERSION_CODES.O_MR1:
				version.setText("8");
				version2.setText("8.");
				break;
		}
		return v;
	}

	@OnClick(R.id.not_now)
	void onLaterClick() {
		Logger.logFacebookEvent("denyUsageAccessPermission");
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		EventBus.getDefault().post(new PermissionEvent());

		getFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, FragmentForPermissions.newInstance("permission_1"))
				.commit();
	}

	@OnClick(R.id.grant)
	void onGrantClick() {
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		PermissionEvent event = new PermissionEvent();
		event.granted = true;
		EventBus.getDefault().post(event);
	}

}
