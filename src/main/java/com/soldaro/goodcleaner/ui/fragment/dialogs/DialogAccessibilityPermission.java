/*
 * Full-screen fragment that asks the user to enable an accessibility service and reports the
 * answer on the default EventBus. Allow removes the fragment and posts a
 * PermissionGrantAccessibilityServiceEvent with granted set to true. Deny logs an event name,
 * removes the fragment, posts a plain PermissionEvent and shows a FragmentForPermissions for
 * "permission_3" in main_fragment. Clicks reach these methods through the ButterKnife binding made
 * in onCreateView.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.events.PermissionEvent;
import com.soldaro.goodcleaner.helper.events.PermissionGrantAccessibilityServiceEvent;
import com.soldaro.goodcleaner.ui.fragment.FragmentForPermissions;

import org.greenrobot.eventbus.EventBus;

public class DialogAccessibilityPermission extends Fragment {

	public DialogAccessibilityPermission() {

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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_accessibility, container, false);
		// This call attaches the allow and deny click handlers; without it neither button
		// responds.
		ButterKnife.bind(this, v);
		return v;
	}

	@OnClick(R.id.acceessibility_allow)
	void onAllowClick() {

		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		PermissionGrantAccessibilityServiceEvent event = new PermissionGrantAccessibilityServiceEvent();
		event.granted = true;
		EventBus.getDefault().post(event);
	}

	@OnClick(R.id.acceessibility_deny)
	void deny() {
		Logger.logFacebookEvent("denyAccessibilityPermission");
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		EventBus.getDefault().post(new PermissionEvent());

		getFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, FragmentForPermissions.newInstance("permission_3"))
				.commit();
	}

}
