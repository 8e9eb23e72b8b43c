/*
 * Prompt fragment whose two buttons report an overlay permission answer as a
 * PermissionCanOverlyEvent on the default EventBus. Allow removes the fragment and posts the event
 * with granted set to true. Deny logs an event name, removes the fragment, posts the event with
 * granted left at its default, and shows a FragmentForPermissions for "permission_2" in
 * main_fragment.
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
import com.soldaro.goodcleaner.helper.events.PermissionCanOverlyEvent;
import com.soldaro.goodcleaner.ui.fragment.FragmentForPermissions;

import org.greenrobot.eventbus.EventBus;

public class DialogPermissionCanOverlay extends Fragment {
	public DialogPermissionCanOverlay() {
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
		View v = inflater.inflate(R.layout.dialog_overlay, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@OnClick(R.id.deny)
	void onLaterClick() {
		Logger.logFacebookEvent("denyOverlayPermission");
		// The removal is committed first and allows state loss, so it still goes through after the
		// activity has saved its state; the replace below uses plain commit().
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		EventBus.getDefault().post(new PermissionCanOverlyEvent());
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, FragmentForPermissions.newInstance("permission_2"))
				.commit();
	}

	@OnClick(R.id.allow)
	void onAllowClick() {
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		PermissionCanOverlyEvent event = new PermissionCanOverlyEvent();
		event.granted = true;
		EventBus.getDefault().post(event);
	}
}
