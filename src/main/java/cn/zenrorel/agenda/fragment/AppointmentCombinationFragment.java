/*
 * Hosts the appointment view inside a frame. When its view is created, it puts a fresh
 * AppintmentViewFragment with an empty Bundle into agenda_content. transitTo performs the swap and
 * can be called again to show another fragment class in the same container.
 */
package cn.zenrorel.agenda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.zenrorel.agenda.R;
import cn.zenrorel.service.app.SimpleFragmentX;

import org.greenrobot.eventbus.EventBus;

public class AppointmentCombinationFragment extends SimpleFragmentX {

    FrameLayout mContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment_combination, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainer = view.findViewById(R.id.agenda_content);

        // The empty Bundle gives the appointment fragment no arguments, so every argument lookup
        // falls back to its defaults.
        transitTo(AppintmentViewFragment.class, new Bundle());
    }


    /**
     * Instantiates the class by name with the given arguments and replaces whatever occupies
     * agenda_content. It tags the fragment with the class name so it can be found by tag later.
     * commitAllowingStateLoss lets the swap proceed even after state is saved, at the cost of
     * possibly losing it on restore.
     */
    public void transitTo(final Class<? extends Fragment> fragmentClass, Bundle bundle) {

        Fragment fragment = Fragment.instantiate(getContext(), fragmentClass.getName(), bundle);

        getChildFragmentManager().beginTransaction().replace(R.id.agenda_content, fragment, fragmentClass.getName()).commitAllowingStateLoss();
    }
}
