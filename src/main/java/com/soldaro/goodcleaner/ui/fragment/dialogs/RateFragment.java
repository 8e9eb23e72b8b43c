/*
 * Rating prompt dialog whose Rate and close buttons notify an optional RateDialogListener and then
 * dismiss. A click on the parent view is handled as a Back press on the host activity. The
 * listener is cleared in onDetach, and each handler checks it for null before calling it.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldaro.goodcleaner.R;

public class RateFragment extends DialogFragment {
	private RateDialogListener rateDialogListener;

	public interface RateDialogListener {
		void onRate();

		void onLater();
	}

	public RateFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		rateDialogListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_rate, container, false);
		ButterKnife.bind(this, v);
		// Removes the dialog's title area. It is requested here, before DialogFragment sets the
		// inflated view as the dialog's content, which is the order that Window features require.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return v;
	}

	@OnClick(R.id.close_ad)
	void onLaterClick() {
		if (rateDialogListener != null) {
			rateDialogListener.onLater();
		}
		dismiss();
	}

	@OnClick(R.id.rate_btn)
	void onRateClick() {
		if (rateDialogListener != null) {
			rateDialogListener.onRate();
		}
		dismiss();
	}

	@OnClick(R.id.parent)
	void onOutDialogClicked() {
		getActivity().onBackPressed();
	}

}
