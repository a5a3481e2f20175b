/*
 * Passes a fragment's click, tagged with an int id, to the nearest listener. That listener is the
 * parent fragment if it implements this interface, else the hosting activity; with neither,
 * nothing happens.
 */
package cn.zenrorel.eky.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface OnFragmentWidgetEventListener {
    void onClicked(Fragment fragment, int id);

    class Helper {
        private static OnFragmentWidgetEventListener findInterface(Fragment fragment) {
            Fragment parent = fragment.getParentFragment();
            // The parent is checked first, so it takes the click even when the activity also
            // listens.
            if ( parent instanceof OnFragmentWidgetEventListener)
                return (OnFragmentWidgetEventListener) parent;
            FragmentActivity activity = fragment.getActivity();
            if ( activity instanceof OnFragmentWidgetEventListener)
                return (OnFragmentWidgetEventListener) activity;
            return null;
        }

        public static void fireOnClicked(Fragment fragment, int id) {
            OnFragmentWidgetEventListener listener = findInterface(fragment);
            if ( listener != null ) listener.onClicked(fragment, id);
        }
    }

}
