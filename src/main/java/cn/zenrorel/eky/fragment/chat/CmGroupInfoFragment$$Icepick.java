/*
 * Saves the fragment's _imConversation into a Bundle as a Serializable under "_imConversation" and
 * reads it back, through an Injector.Helper keyed with this class's name, chaining to super so
 * inherited state is handled too.
 */
package cn.zenrorel.eky.fragment.chat;

import android.os.Bundle;

import cn.zenrorel.cmlib.bean.ImConversation;

import icepick.Injector;

public class CmGroupInfoFragment$$Icepick<T extends CmGroupInfoFragment> extends Injector.Object<T> {
    private static final Injector.Helper H = new Injector.Helper("cn.zenrorel.eky.fragment.chat.CmGroupInfoFragment$$Icepick.");

    @Override public void restore(T target, Bundle state) {
        // A null Bundle means nothing was saved, so the field keeps its value and the parent
        // restore is skipped as well.
        if (state == null) return;
        target._imConversation = (ImConversation) H.getSerializable(state, "_imConversation");
        super.restore(target, state);
    }

    @Override public void save(T target, Bundle state) {
        super.save(target, state);
        H.putSerializable(state, "_imConversation", target._imConversation);
    }

}
