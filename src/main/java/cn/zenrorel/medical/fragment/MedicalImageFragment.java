/*
 * Opens in ContainerActivity with an InspectModel as a serialized argument, titled with the
 * model's name. It builds an ImageChoiceView in view mode with one sub group per model group, the
 * single image group first, and wraps it in a ScrollView. A tap on an image opens the preview
 * activity with that image alone.
 */
package cn.zenrorel.medical.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.zenrorel.medical.model.InspectModel;
import cn.zenrorel.medical.view.ImageChoiceView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.fragment.ActivityXHelp;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images of one inspect field of a saved record; tapping one opens the preview.
 */
public class MedicalImageFragment extends FragmentX {
    private static final String ARG_INSPECT = "inspect";

    public static Intent buildIntent(Context context, InspectModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_INSPECT, model);
        return ContainerActivity.buildIntent(context, MedicalImageFragment.class, bundle, model.name);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InspectModel model = (InspectModel) Utils.getArgumentSerializable(this, ARG_INSPECT);
        ScrollView scrollView = new ScrollView(getContext());
        ImageChoiceView choiceView = new ImageChoiceView(getContext());
        // Set before init(), along with the groups and the listener.
        choiceView.isView = true;
        // A missing argument leaves the view with no groups.
        if (model != null) {
            if (model.group != null) {
                choiceView.addSubGroup(model.group);
            }
            for (InspectModel.Group group : model.groups) {
                choiceView.addSubGroup(group);
            }
        }
        // The preview gets a one-item list at index 0 that uses the file path as both the full and
        // the thumbnail URL. A new View and an empty Appointment are passed, with false.
        choiceView.setOnImageClickedListener((group, images) -> {
            List<Imaging> list = new ArrayList<>();
            Imaging imaging = new Imaging();
            imaging.setFullImageUrl(images.getFilePath());
            imaging.setThumbnailUrl(images.getFilePath());
            list.add(imaging);
            ActivityXHelp.startImagePreviewActivity(list, 0, new View(getContext()), new Appointment(), false);
        });
        // init() runs after every sub group and the listener are in place.
        choiceView.init();
        scrollView.addView(choiceView);
        return scrollView;
    }
}
