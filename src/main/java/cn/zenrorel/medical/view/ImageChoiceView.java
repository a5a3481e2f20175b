/*
 * A FrameLayout that shows images for an inspection record in two grids: one with a titled cell
 * per group, and one with untitled cells from a single group's image list. Callers set isView,
 * pass groups through addSubGroup, then call init to attach the grid adapters; init returns false
 * when no group was kept. In edit mode (isView false), groups are kept even without images, and
 * the second grid gains an extra add cell. Clicks are passed to the listener with the group and
 * image, and updateImages redraws both grids from the current data.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.widget.NoScrollGridView;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.InspectModel;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageChoiceView extends FrameLayout {
    NoScrollGridView mNamedImages;
    NoScrollGridView mNomalImages;
    SelectLabelView.OnImageClickedListener listener;
    public List<InspectModel.Group> namedGroup = new ArrayList<>();
    public List<InspectModel.Group> nomalGroup = new ArrayList<>();
    /**
     * Set this before addSubGroup and init, since both read it. addSubGroup filters at add time,
     * so changing it later does not refilter the lists, while the second grid's cell count reads
     * it on every refresh.
     */
    public boolean isView;

    public ImageChoiceView(@NonNull Context context) {
        super(context);

        // Inflating with attachToRoot true places the layout inside this frame, which is why the
        // findViewById calls below find both grids.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_image_choice, this, true);
        mNamedImages = findViewById(R.id.named_images);
        mNomalImages = findViewById(R.id.nomal_images);
    }

    public ImageChoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_image_choice, this, true);
        mNamedImages = findViewById(R.id.named_images);
        mNomalImages = findViewById(R.id.nomal_images);
    }

    public ImageChoiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_image_choice, this, true);
        mNamedImages = findViewById(R.id.named_images);
        mNomalImages = findViewById(R.id.nomal_images);
    }

    public void setOnImageClickedListener(SelectLabelView.OnImageClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Routes type 10 groups to namedGroup and type 8 groups to nomalGroup; any other type is
     * dropped. In view mode, a type 10 group with image id 0 or a type 8 group with no images is
     * skipped. Duplicates are not checked, so adding a group twice shows it twice.
     */
    public void addSubGroup(InspectModel.Group group) {
        if (group.type == 10) {
            if (isView) {
                if (group.image.id != 0) {
                    namedGroup.add(group);
                }
            } else {
                namedGroup.add(group);
            }
        } else if (group.type == 8) {
            if (isView) {
                if (!group.images.isEmpty()) {
                    nomalGroup.add(group);
                }
            } else {
                nomalGroup.add(group);
            }
        }
    }

    /**
     * Returns false without touching either grid when both lists are empty. Each call builds new
     * adapters that read the lists live, so later additions show once the adapter is notified.
     */
    public boolean init() {
        if (!namedGroup.isEmpty() || !nomalGroup.isEmpty()) {
            if (!namedGroup.isEmpty()) {
                mNamedImages.setVisibility(VISIBLE);
                mNamedImages.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return namedGroup.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A new cell is inflated on every call and convertView is ignored. With a
                        // null parent, the item root's layout params are not applied.
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_medical_image, null);
                        final InspectModel.Group item = namedGroup.get(position);
                        // Copies the group's fieldCode onto its image, so the listener receives an
                        // image that carries the group's code.
                        item.image.fieldCode = item.fieldCode;
                        final TextView desc = view.findViewById(R.id.desc);
                        final ImageView image = view.findViewById(R.id.image);
                        image.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onImageClicked(item, item.image);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        // With an empty file path, no load is started and the cell keeps the
                        // layout's own image.
                        if (!TextUtils.isEmpty(item.image.getFilePath())) {
                            Glide.with(getContext()).load(item.image.getFilePath()).into(image);
                        }
                        desc.setText(item.title);
                        return view;
                    }
                });
            }

            if (!nomalGroup.isEmpty()) {
                // Only the first type 8 group is rendered. Further type 8 groups stay in
                // nomalGroup but never appear.
                final InspectModel.Group group = nomalGroup.get(0);
                mNomalImages.setVisibility(VISIBLE);


                mNomalImages.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // In edit mode one extra cell is shown for adding an image
                        return group.images.size() + (isView ? 0 : 1);
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        InspectModel.Images images;
                        // Example: with 3 images in edit mode, the count is 4, and position 3
                        // builds a fresh Images with needAdd true and the group's fieldCode. That
                        // object is not stored in the group, so a new one is made on each redraw.
                        if (position >= group.images.size()) {
                            images = new InspectModel.Images();
                            images.fieldCode = group.fieldCode;
                            images.needAdd = true;
                        } else {
                            images = group.images.get(position);
                            // Clears needAdd on real images, so a click on an existing image is
                            // never treated as the add cell.
                            images.needAdd = false;
                        }
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_medical_image, null);
                        final TextView desc = view.findViewById(R.id.desc);
                        final ImageView image = view.findViewById(R.id.image);
                        // A separate local is needed because images is assigned in two branches
                        // and the lambda can capture only an effectively final variable.
                        InspectModel.Images finalImages = images;
                        image.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onImageClicked(group, finalImages);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        if (!TextUtils.isEmpty(images.getFilePath())) {
                            Glide.with(getContext()).load(images.getFilePath()).into(image);

                        }
                        desc.setVisibility(GONE);
                        return view;
                    }
                });
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Notifies each attached adapter so the counts and cells are re-read from namedGroup and the
     * first type 8 group's images list.
     */
    public void updateImages(InspectModel.Group group) {
        if (mNamedImages.getAdapter() != null) {
            ((BaseAdapter)mNamedImages.getAdapter()).notifyDataSetChanged();
        }
        if (mNomalImages.getAdapter() != null) {
            ((BaseAdapter)mNomalImages.getAdapter()).notifyDataSetChanged();
        }
    }
}
