/*
 * A picker screen hosted in a floating container activity. Each of six options closes the activity
 * with RESULT_OK and an integer extra named index, while a tap on the wrapper layout closes it
 * with RESULT_CANCELED. Clicks reach the handlers through the view binder attached in
 * onViewCreated. Callers read the index extra from the returned intent.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FloatingContainerActivity;
import cn.zenrorel.service.app.FragmentX;

public class ImagingChoiceFragment extends FragmentX {
    public static Intent buildIntent(Context context) {
        return FloatingContainerActivity.buildIntent(context, ImagingChoiceFragment.class, null, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_imaging_choice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    /**
     * The index values do not follow item order: cbct gives 3, all gives -1, all_screen 1, little
     * 2, photo 4 and other 5.
     */
    @OnClick(R.id.id_cbct)
    void item1Click() {
        result(3);
    }

    @OnClick(R.id.id_all)
    void item2Click() {
        result(-1);

    }

    @OnClick(R.id.id_all_screen)
    void item3Click() {
        result(1);
    }

    @OnClick(R.id.id_little)
    void item4Click() {
        result(2);
    }

    @OnClick(R.id.id_photo)
    void item5Click() {
        result(4);
    }

    @OnClick(R.id.id_other)
    void item6Click(View view) {
        result(5);
    }

    /**
     * The result is set before finish so the caller receives it. The fragment must be attached,
     * since getActivity would otherwise be null.
     */
    void result(int type) {
        Intent intent = new Intent();
        intent.putExtra("index", type);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Closes with RESULT_CANCELED and no data, so the caller gets no index.
     */
    @OnClick(R.id.layout_wrap)
    void onWrapClick() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

}
