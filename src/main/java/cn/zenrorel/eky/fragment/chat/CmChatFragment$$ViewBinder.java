/*
 * Binds the chat fragment's five view fields to views found by resource id in the given source,
 * and clears all five on unbind so the fragment keeps no view references after it.
 */
package cn.zenrorel.eky.fragment.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.chat.InputMessageView;
import cn.zenrorel.eky.view.chat.InputVoiceView;

public class CmChatFragment$$ViewBinder<T extends CmChatFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent and castView checks the found view against the
    // field type; the quoted description names the field in any error either call raises.
    target._compoundedRecyclerView = (CompoundedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.msg_list, "field '_compoundedRecyclerView'"), R.id.msg_list, "field '_compoundedRecyclerView'");
    target._contentWrap = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_wrap, "field '_contentWrap'"), R.id.content_wrap, "field '_contentWrap'");
    target._inputMessageView = (InputMessageView) finder.castView((View) finder.findRequiredView(source, R.id.input_wrap, "field '_inputMessageView'"), R.id.input_wrap, "field '_inputMessageView'");
    target.mChatPopWindow = (InputVoiceView) finder.castView((View) finder.findRequiredView(source, R.id.rcChat_popup, "field 'mChatPopWindow'"), R.id.rcChat_popup, "field 'mChatPopWindow'");
    // voiceSendBtn is typed as a plain View, so it is assigned directly without a cast.
    target.voiceSendBtn = (View) finder.findRequiredView(source, R.id.voice_touch, "field 'voiceSendBtn'");
  }

  @Override
  public void unbind(T target) {
    // unbind mirrors bind field by field; a field added to bind also needs nulling here.
    target._compoundedRecyclerView = null;
    target._contentWrap = null;
    target._inputMessageView = null;
    target.mChatPopWindow = null;
    target.voiceSendBtn = null;
  }
}
