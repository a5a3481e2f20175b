/*
 * Shows the final registration screen, whose single button reports RESULT_OK to the hosting
 * activity and then finishes it.
 */
package cn.zenrorel.eky.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;

public class RegisterFinishFragment extends FragmentX {
    public RegisterFinishFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_finish, container, false);
        // Binding after inflation connects go_to_demo's click to onGoToDemoClicked through the
        // matching view binder.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.go_to_demo)
    void onGoToDemoClicked(){

        // The result carries no data; the caller learns only that the flow completed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
