/*
 * A dialog fragment that forwards onCreate, onStart, onSaveInstanceState and onDetach to
 * InstanceDataHolder.Impl with one stub, and answers restoreInstanceData, saveInstanceData and
 * getSequenceNumber through that same stub, so all share its state. bindView returns the Rx
 * lifecycle transformer and getViewContext the fragment's context.
 */
package cn.zenrorel.service.app;

import android.content.Context;
import android.os.Bundle;

import cn.zenrorel.service.mvp.View;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

public class DialogFragmentX extends RxDialogFragment implements InstanceDataHolder, WithSequenceNumber, View {

    /**
     * Its onDestroyInstanceData does nothing, so no extra data of this class is dropped.
     */
    private final InstanceDataHolder.Stub _stub = new InstanceDataHolder.Stub() {
        @Override
        public void onDestroyInstanceData() {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        InstanceDataHolder.Impl.onStart(_stub);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        InstanceDataHolder.Impl.onDetach(_stub);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstanceDataHolder.Impl.onCreate(_stub, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceDataHolder.Impl.onSaveInstanceState(_stub, outState);
    }

    @Override
    public Object restoreInstanceData() {
        return InstanceDataHolder.Impl.restoreInstanceData(_stub);
    }

    @Override
    public void saveInstanceData(Object instanceData) {
        InstanceDataHolder.Impl.saveInstanceData(_stub, instanceData);
    }

    @Override
    public short getSequenceNumber() {
        return InstanceDataHolder.Impl.getSequenceNumber(_stub);
    }

    @Override
    public <T> LifecycleTransformer<T> bindView() {
        return bindToLifecycle();
    }

    @Override
    public  Context getViewContext(){
        return getContext();
    }
}
