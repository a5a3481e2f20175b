/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and sends
 * clicks on four of those views to fragment methods; unbind clears the fields again. Every lookup
 * is required, so a layout without one of these ids fails when bind runs rather than leaving a
 * null field behind.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.RecordListView;

public class MedicalRecordInfoEditFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.medicalrecord.MedicalRecordInfoEditFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The last argument only names the field and method, for the error raised when the id is
		// not found.
		view = finder.findRequiredView(source, R.id.tooth_code, "field '_toothWrap'");
		target._toothWrap = finder.<RecordListView>castView(view, R.id.tooth_code, "field '_toothWrap'");
		view = finder.findRequiredView(source, R.id.add_tooth_code, "field '_addToothCode' and method 'onContentClicked'");
		target._addToothCode = finder.<TextView>castView(view, R.id.add_tooth_code, "field '_addToothCode'");
		// DebouncingOnClickListener ignores further clicks until the first has been handled, so a
		// quick double tap opens the tooth-code screen only once.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onContentClicked();
				}
			});
		view = finder.findRequiredView(source, R.id.content_text, "field '_contentText' and method 'onEditTextClicked'");
		target._contentText = finder.<EditText>castView(view, R.id.content_text, "field '_contentText'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onEditTextClicked();
				}
			});
		view = finder.findRequiredView(source, R.id.voice_opt, "field '_voiceOpt'");
		target._voiceOpt = finder.<TextView>castView(view, R.id.voice_opt, "field '_voiceOpt'");
		view = finder.findRequiredView(source, R.id.voice_image, "field '_voiceImage' and method 'onVoiceOptClicked'");
		target._voiceImage = finder.<ImageView>castView(view, R.id.voice_image, "field '_voiceImage'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onVoiceOptClicked();
				}
			});
		view = finder.findRequiredView(source, R.id.voice_panel, "field '_voicePanel'");
		// Plain View fields need no cast; the fragment only shows, hides or animates these two.
		target._voicePanel = view;
		view = finder.findRequiredView(source, R.id.voice_input, "field '_voiceInput'");
		target._voiceInput = finder.<TextView>castView(view, R.id.voice_input, "field '_voiceInput'");
		view = finder.findRequiredView(source, R.id.buttom_wrap, "field '_buttomWrap'");
		target._buttomWrap = view;
		view = finder.findRequiredView(source, R.id.input_icon, "field '_inputIcon'");
		target._inputIcon = finder.<ImageView>castView(view, R.id.input_icon, "field '_inputIcon'");
		// This view gets a click listener but no field, because the fragment never keeps a
		// reference to it.
		view = finder.findRequiredView(source, R.id.voice_change, "method 'onVoiceInputClicked'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onVoiceInputClicked();
				}
			});
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the references to the old view hierarchy; after unbind the
		// fragment must not touch these fields until bind runs again.
		target._toothWrap = null;
		target._addToothCode = null;
		target._contentText = null;
		target._voiceOpt = null;
		target._voiceImage = null;
		target._voicePanel = null;
		target._voiceInput = null;
		target._buttomWrap = null;
		target._inputIcon = null;
	}
}
