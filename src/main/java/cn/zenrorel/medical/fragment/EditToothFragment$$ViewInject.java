/*
 * Copies views from an inflated layout into the tooth-editing fragment's package-private fields.
 * bindView looks up each layout id through the given Finder in source and casts the result to the
 * field's type. It must run after the layout exists and before the fragment reads any of these
 * fields. The class holds no state of its own.
 */
package cn.zenrorel.medical.fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.view.VoicePanelView;
import cn.zenrorel.medical.view.WordsPanelView;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Implements the Bind contract for EditToothFragment. With no fields of its own, one instance can
 * bind any number of fragments.
 */
public class EditToothFragment$$ViewInject implements Bind<EditToothFragment> {
    @Override
    public void bindView(EditToothFragment target, Object source, Finder finder) {
        // Each cast assumes the view with that id has the named type or a subtype. A mismatch
        // fails with ClassCastException while binding, not later.
        target.mUpDeciduous = (TextView) finder.findView(source, R.id.up_deciduous);
        target.mDownDeciduous = (TextView) finder.findView(source, R.id.down_deciduous);
        target.mUpPermanent = (TextView) finder.findView(source, R.id.up_permanent);
        target.mDownPermanent = (TextView) finder.findView(source, R.id.down_permanent);
        // Only the eight FlowLayout containers come from the layout. The tooth cells inside them
        // are created in code by the fragment after binding.
        target.mDeciduousPanel1 = (FlowLayout) finder.findView(source, R.id.deciduous_panel_1);
        target.mDeciduousPanel2 = (FlowLayout) finder.findView(source, R.id.deciduous_panel_2);
        target.mPermanentPanel1 = (FlowLayout) finder.findView(source, R.id.permanent_panel_1);
        target.mPermanentPanel2 = (FlowLayout) finder.findView(source, R.id.permanent_panel_2);
        target.mPermanentPanel4 = (FlowLayout) finder.findView(source, R.id.permanent_panel_4);
        target.mPermanentPanel3 = (FlowLayout) finder.findView(source, R.id.permanent_panel_3);
        target.mDeciduousPanel4 = (FlowLayout) finder.findView(source, R.id.deciduous_panel_4);
        target.mDeciduousPanel3 = (FlowLayout) finder.findView(source, R.id.deciduous_panel_3);
        target.mPartLabel = (TextView) finder.findView(source, R.id.part_label);
        target.mPartPanel = (RelativeLayout) finder.findView(source, R.id.part_panel);
        target.mLabel1 = (TextView) finder.findView(source, R.id.label_1);
        target.mLabel2 = (TextView) finder.findView(source, R.id.label_2);
        target.mLabel3 = (TextView) finder.findView(source, R.id.label_3);
        target.mLabel4 = (TextView) finder.findView(source, R.id.label_4);
        target.mPartArraysWrap = (LinearLayout) finder.findView(source, R.id.part_arrays_wrap);
        target.mCure = (EditText) finder.findView(source, R.id.cure);
        target.mTvSyncTooth = (TextView) finder.findView(source, R.id.tv_sync_tooth);
        // The switch, its caption and the sync_tooth row make up the optional sync-target picker.
        // The fragment wires them only when it has targets.
        target.mSwitchTooth = (SwitchCompat) finder.findView(source, R.id.switch_tooth);
        target.mVoiceChange = (LinearLayout) finder.findView(source, R.id.voice_change);
        target.mInputIcon = (ImageView) finder.findView(source, R.id.input_icon);
        target.mVoiceInput = (TextView) finder.findView(source, R.id.voice_input);
        target.mWordChange = (LinearLayout) finder.findView(source, R.id.word_change);
        // The custom voice and word panels are bound like plain views. Their listeners and content
        // are set up later by the fragment.
        target.mVoicePanelView = (VoicePanelView) finder.findView(source, R.id.voice_panel_view);
        target.mWordPanelView = (WordsPanelView) finder.findView(source, R.id.word_panel_view);
        target.mSyncTooth = (LinearLayout) finder.findView(source, R.id.sync_tooth);
    }
}
