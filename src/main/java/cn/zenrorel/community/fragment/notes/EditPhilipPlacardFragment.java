/*
 * Lets the user edit a title and a description for each image in a list before opening a preview.
 * buildPickIntent carries the image list into a ContainerActivity, onCreate reads it into
 * _imagings, and each row's TextWatcher writes description edits back to its Imaging. The preview
 * button also copies the text of rows on screen, then starts SharePhilipPlacardFragment with the
 * title and the list. Cancel and back both ask for confirmation through YesNoDialogFragment, and a
 * yes answer sets RESULT_OK and finishes the activity.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.widget.PhiliphEditInputFilter;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.app.OnBackPressListener;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import icepick.State;

import java.util.ArrayList;

/**
 * 编辑海报
 */
public class EditPhilipPlacardFragment extends FragmentX implements Fetcher.View<DataWrapper>, YesNoDialogFragment.OnDismissListener, OnBackPressListener {


    private RecyclerView _simulateListView;
    Adapter _adapter;
    EditText _title;
    TextView _viewPost, _reviewSend;
    RelativeLayout _tagWrap;
    View _labelAddTag, _line, _addRecord;
    ImageView _turn;


    /**
     * Holds the images being edited; row watchers and the delete dialog change it in place, and
     * the preview receives it.
     */
    @State
    ArrayList<Imaging> _imagings = new ArrayList<>();
    private static final String ARG_IMAGE = "IMAGE";
    static final int REQUEST_CODE_MODIFI_IMAGE = 6;


    /**
     * Packs the list under ARG_IMAGE and opens this fragment inside ContainerActivity with an
     * empty title argument.
     */
    public static Intent buildPickIntent(Context context, ArrayList<Imaging> imaging) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGE, imaging);

        return ContainerActivity.buildIntent(context, EditPhilipPlacardFragment.class, args, "");

    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        TextView btn = new TextView(getContext());
        btn.setText("取消");
        btn.setTextSize(14);
        btn.setTextColor(getResources().getColor(R.color.main_blue));
        return btn;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {
        TextView titleView = new TextView(getContext());
        titleView.setText("编辑海报");
        // Also sets the activity title to the same text.
        getActivity().setTitle(titleView.getText());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(16);
        titleView.setTextColor(getResources().getColor(R.color.main_text_color));
        return titleView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Shows the same leave confirmation as back; the answer comes to onDismiss.
        new YesNoDialogFragment().show(getChildFragmentManager(), "", "离开后所有文字都会清空，确认离开？");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the initial empty list with the list passed through buildPickIntent.
        _imagings = (ArrayList<Imaging>) Utils.getArgumentSerializable(this, ARG_IMAGE);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_philip_placard, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        _simulateListView = (RecyclerView) view.findViewById(R.id.images);
        _title = (EditText) view.findViewById(R.id.title);
        _title.setFilters(new InputFilter[]{new PhiliphEditInputFilter()});//条件筛选
        _viewPost = (TextView) view.findViewById(R.id.view_post);
        _tagWrap = (RelativeLayout) view.findViewById(R.id.label_wrap);
        _labelAddTag = view.findViewById(R.id.label_add);
        _line = view.findViewById(R.id.line);
        _addRecord = view.findViewById(R.id.add_record);
        _turn = (ImageView) view.findViewById(R.id.turn);


        _adapter = new Adapter();

        // Kept in a local variable because the preview listener uses it to find the rows that are
        // laid out.
        LinearLayoutManager _layoutManager = new LinearLayoutManager(getActivity());
        _simulateListView.setLayoutManager(_layoutManager);
        _simulateListView.setAdapter(_adapter);

        _reviewSend = (TextView) view.findViewById(R.id.review_send);
        _reviewSend.setOnClickListener(v -> {
            //切换到预览界面的时候 保存一下当前 EditView 的描述给 Imaging

            for (int postion = 0; postion < _imagings.size(); postion++) {
                View rViewHolder = _layoutManager.findViewByPosition(postion);
                // 不在屏幕上的条目已由 TextWatcher 保存描述
                if (rViewHolder == null) {
                    continue;
                }
                EditText editText = (EditText) rViewHolder.findViewById(R.id.desc);
                _imagings.get(postion).setDes(editText.getText().toString());
            }
            // Starts the preview on top of this screen, which stays open behind it.
            startActivity(SharePhilipPlacardFragment.buildPickIntent(getContext(), _title.getText().toString(), _imagings));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        updateView();

    }


    void updateView() {
        _adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(YesNoDialogFragment dialogFragment, boolean yes) {
        // A no answer only closes the dialog and keeps the edits.
        if (yes) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        new YesNoDialogFragment().show(getChildFragmentManager(), "", "离开后所有文字都会清空，确认离开？");
        // Returns true after showing the dialog, so leaving goes through the yes answer in
        // onDismiss.
        return true;
    }

    /**
     * Row for one image with its editable description and a delete button.
     */
    class VHImaging extends RecyclerView.ViewHolder {

        Imaging _item;
        ImageView _image;
        EditText _icDesc;
        View _delete;
        int _position;
        TextWatcher _watcher;

        public VHImaging(View itemView) {
            super(itemView);
            _image = (ImageView) itemView.findViewById(R.id.image);
            _icDesc = (EditText) itemView.findViewById(R.id.desc);
            _delete = itemView.findViewById(R.id.delete);
        }

        void onBind(Imaging item, int position) {
            // Assigned before setText, so the previous watcher, which reads this field, writes the
            // text onto the new item and not the old one.
            _item = item;
            _position = position;
            _icDesc.setText(item.getDes());
            //筛选
            _icDesc.setFilters(new InputFilter[]{new PhiliphEditInputFilter()});
            // Removes the previous watcher so that a recycled row does not pile up watchers that
            // all write descriptions.
            if (_watcher != null) {
                _icDesc.removeTextChangedListener(_watcher);
            }
            _watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Saves every edit right away, which keeps the descriptions of rows scrolled
                    // off screen.
                    _item.setDes(editable.toString());
                }
            };
            _icDesc.addTextChangedListener(_watcher);
            // Loads the full image cropped to the view, and shows the placeholder drawable if
            // loading fails.
            Glide.with(getContext()).load(item.getFullImageUrl()).error(R.drawable.ic_place_holder).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(null).centerCrop().into(_image);
            _delete.setOnClickListener(view -> {
                YesNoDialogFragment fragment = new YesNoDialogFragment();
                fragment.setOnDismissListener(new YesNoDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
                        if (yes) {
                            // Removes the entry at the position this row was bound with, then
                            // rebinds every row so that positions are assigned again.
                            _imagings.remove(position);
                            _adapter.notifyDataSetChanged();
                        }
                    }
                });
                fragment.show(getFragment().getFragmentManager(), "", "确定删除图片吗?");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }


        private EditPhilipPlacardFragment getFragment() {
            return EditPhilipPlacardFragment.this;
        }
    }

    /**
     * Binds _imagings in order, with one VHImaging per image.
     */
    class Adapter extends RecyclerView.Adapter<VHImaging> {


        @Override
        public VHImaging onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VHImaging(LayoutInflater.from(getContext()).inflate(R.layout.item_release_philip_placard, null));
        }

        @Override
        public void onBindViewHolder(VHImaging holder, int position) {
            holder.onBind(_imagings.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _imagings.size();
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {

    }
}
