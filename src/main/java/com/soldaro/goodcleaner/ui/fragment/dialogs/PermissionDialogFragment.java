/*
 * Configurable permission dialog. Callers fill a Builder with a title, content, button text, icon,
 * listeners and a dismiss flag, and build() hands the Builder itself to a new fragment.
 * onCreateView inflates dialog_permission_content and finds its views, onViewCreated copies the
 * Builder's values onto them, and onStart stretches the dialog window to full width. The Builder
 * is held only in a field, not in the arguments, so a fragment the system recreates has none and
 * closes itself.
 */
package com.soldaro.goodcleaner.ui.fragment.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldaro.goodcleaner.R;

public class PermissionDialogFragment extends DialogFragment {

	/**
	 * Set only by newInstance; it is null on a fragment restored by the system.
	 */
	private Builder builder;
	private TextView titleView;
	private TextView contentView;
	private ImageButton closeButton;
	private Button positiveButton;
	private ImageView iconView;

	/**
	 * Fluent setters that each return this. The resource overloads resolve through the given
	 * context at call time, so context must be non-null before any of them run.
	 */
	public static class Builder {

		Context context;
		CharSequence title;
		CharSequence content;
		CharSequence positiveText;
		View.OnClickListener positiveListener;
		View.OnClickListener negativeListener;
		/**
		 * Defaults to false, so unless it is set, a positive click leaves the dialog open.
		 */
		boolean dismissOnPositive;
		Drawable icon;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(@StringRes int titleRes) {
			return setTitle(context.getString(titleRes));
		}

		public Builder setContent(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder setContent(@StringRes int contentRes) {
			return setContent(context.getString(contentRes));
		}

		public Builder setPositiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder setPositiveText(@StringRes int positiveTextRes) {
			return setPositiveText(context.getString(positiveTextRes));
		}

		public Builder setPositiveListener(View.OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
			return this;
		}

		public Builder setNegativeListener(View.OnClickListener negativeListener) {
			this.negativeListener = negativeListener;
			return this;
		}

		public Builder setDismissOnPositive(boolean dismissOnPositive) {
			this.dismissOnPositive = dismissOnPositive;
			return this;
		}

		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		public Builder setIconResource(@DrawableRes int iconRes) {
			return setIcon(ContextCompat.getDrawable(context, iconRes));
		}


		/**
		 * Each call creates a new fragment that shares this same Builder, so later setter calls
		 * change what those fragments show if the calls come before their views are bound.
		 */
		public PermissionDialogFragment build() {
			return PermissionDialogFragment.newInstance(this);
		}
	}

	private static PermissionDialogFragment newInstance(Builder builder) {
		PermissionDialogFragment fragment = new PermissionDialogFragment();
		fragment.builder = builder;
		return fragment;
	}

	public PermissionDialogFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from XML are not applied;
		// onStart sets the window size instead.
		View view = inflater.inflate(R.layout.dialog_permission_content, null);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		contentView = (TextView) view.findViewById(R.id.txt_content);
		closeButton = (ImageButton) view.findViewById(R.id.btn_close);
		positiveButton = (Button) view.findViewById(R.id.btn_positive);
		iconView = (ImageView) view.findViewById(R.id.img_icon);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start and resets the window to the parent's width and its content's
		// height.
		applyFullWidth();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Made again by the system (after a rotation), it has no builder, so no texts or
		// listeners: it closes.
		if (builder == null) {
			dismiss();
			return;
		}
		bindViews();
	}

	private void applyFullWidth() {
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(layoutParams);
	}

	private void dispatchPositiveClick(View v) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(v);
		}
	}

	private void dispatchNegativeClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(v);
		}
	}

	private void bindViews() {
		setTextIfNotEmpty(titleView, builder.title);
		setTextIfNotEmpty(contentView, builder.content);
		setTextIfNotEmpty(positiveButton, builder.positiveText);
		bindIcon();
		// With dismissOnPositive set, the dialog is dismissed before the listener runs; otherwise
		// only the listener runs.
		positiveButton.setOnClickListener(v -> {
			if (builder.dismissOnPositive) {
				dismiss();
			}
			dispatchPositiveClick(v);
		});
		// The close button always dismisses the dialog, after calling the negative listener if
		// there is one. This is the only path that calls that listener, so cancelling with Back
		// does not reach it.
		closeButton.setOnClickListener(v -> {
			dispatchNegativeClick(v);
			dismiss();
		});
	}

	private void bindIcon() {
		// A null icon hides the view with GONE, so it takes no space; otherwise the view is shown
		// with the drawable.
		iconView.setVisibility(builder.icon == null ? View.GONE : View.VISIBLE);
		iconView.setImageDrawable(builder.icon);
	}

	private void setTextIfNotEmpty(TextView textView, CharSequence text) {
		// Null or empty text leaves the layout's own text in place, so a Builder without a title
		// keeps whatever dialog_permission_content defines.
		boolean isVisible = text != null & !TextUtils.isEmpty(text);
		if (isVisible) {
			textView.setText(text);
		}
	}
}
