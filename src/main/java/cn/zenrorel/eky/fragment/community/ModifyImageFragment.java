/*
 * Screen for reviewing a list of images passed in as JSON: a horizontal strip shows thumbnails,
 * and tapping one makes it the selected image, shown large with its caption editable below.
 * _images and _index are shared state: the adapter reads the list, row clicks set _index, and
 * updateItemChange redraws the preview, caption box and title from both. In edit mode the right
 * action deletes the selected image; otherwise it packs the list into a post and opens the release
 * screen, whose OK result is passed back to this screen's caller. Going back returns the current
 * list to the caller.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.core.utils.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModifyImageFragment extends FragmentX {

    private static final String ARG_INDEX = "index";
    private static final String ARG_JSON = "images";

    public static final int REQUEST_POST_CASE = 1;

    private static final String ARG_EDIT = "edit";
    private static final String ARG_IMPORT_WAY = "import_way";
    public static final int ARG_IMPORT_WAY_TAKE = 0;
    public static final int ARG_IMPORT_WAY_CHOOSE = 1;
    public static final int ARG_IMPORT_WAY_MOVIE = 2;

    /**
     * Images travel as a JSON string. Index and edit flag are stored only when images is non-null,
     * so a null list starts the screen with an empty list, index 0 and create mode, while
     * import_way is stored in every case.
     */
    public static Intent buildPickIntent(Context context, List<Image> images, int index, boolean isEdit,int import_way) {
        Bundle args = new Bundle();
        if (images != null) {
            args.putString(ARG_JSON, GSONUtil.buildGson().toJson(images));
            args.putInt(ARG_INDEX, index);
            args.putBoolean(ARG_EDIT, isEdit);
        }
        args.putInt(ARG_IMPORT_WAY,import_way);
        return ContainerActivity.buildIntent(context, ModifyImageFragment.class, args, "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView view = new ImageView(getContext());
        view.setImageResource(R.drawable.ic_back_blue);
        return view;
    }

    TextView _centerView;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {

        // Kept in a field so updateItemChange can refresh it; the title shows a one-based
        // position, e.g. _index 0 of 3 images reads 1/3.
        _centerView = new TextView(getContext());
        _centerView.setText("编辑图片 " + (_index + 1) + "/" + _images.size());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        //noinspection ResourceAsColor
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    /**
     * Back always reports RESULT_OK with the current list, so caption edits and deletions reach
     * the caller instead of being cancelled.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        Intent intent = new Intent();
        intent.putExtra(ARG_JSON, _images);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected View addActionBarRightView() {
        TextView textView = new TextView(getContext());
        // The label follows the mode: delete in edit mode, next step when creating.
        if (_isEdit) {
            textView.setText("删除");
        } else {
            textView.setText("下一步");
        }
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        boolean is_photoinstruction = false;
        if (_isEdit) {

            // Removes the selected image and then steps back one position so the index stays in
            // range, e.g. 3 images with index 2 leave 2 images with index 1; removing index 0
            // keeps 0, which now points at the former second image.
            _images.remove(_index);
            if (_index > 0) _index--;
            // With no images left there is nothing to preview, so the screen closes and returns
            // the empty list.
            if (_images.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra(ARG_JSON, _images);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                // Redraws the strip for the shorter list, then the preview, caption and title for
                // the new selection.
                _recyclerView.getAdapter().notifyDataSetChanged();
                updateItemChange();
            }
        } else {
            // Create mode wraps the whole list in a post body under the "case" topic.
            Post<Body> post = new Post();
            post.setTopic("case");
            Body body = new Body();

            body.setImages(_images);
            // is_photoinstruction becomes true if any image has a non-empty caption; the loop
            // stops at the first such image.
            if (!ListUtils.isEmpty(_images)) {
                Iterator<Image> imageIterator = _images.iterator();
                while (imageIterator.hasNext()) {
                    Image image = imageIterator.next();
                    if (!TextUtils.isEmpty(image.getTitle())) {
                        is_photoinstruction = true;
                        break;

                    }
                }
            }

            new EventBuilder("CaseNext")
                    .put("is_photoinstruction",is_photoinstruction)
                    .postEvent();
            post.setBody(body);
            // The request code lets onActivityResult recognise the release screen's answer.
            startActivityForResult(ReleaseNoteUsuallyFragment.buildPickIntent(getContext(), "编辑病例", post,import_way), REQUEST_POST_CASE);
        }
    }

    /**
     * Read by the adapter, preview and caption watcher; deletions and caption edits change it in
     * place.
     */
    ArrayList<Image> _images;

    /**
     * Position of the selected image in _images; it must be a valid position whenever
     * updateItemChange runs.
     */
    int _index;

    /**
     * Chooses between deleting and moving on to the release screen; also written to the state
     * bundle.
     */
    @State
    boolean _isEdit;

    /**
     * Import source passed through unchanged to the release screen; it defaults to 0, the same
     * value as ARG_IMPORT_WAY_TAKE.
     */
    private int import_way = 0;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing JSON argument falls back to an empty array, giving an empty list rather than
        // null.
        String json = Utils.getArgumentString(this, ARG_JSON, "[]");
        _images = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Image>>() {
        }.getType());
        _index = Utils.getArgumentInt(this, ARG_INDEX, 0);
        _isEdit = Utils.getArgumentBoolean(this, ARG_EDIT, false);
        import_way = Utils.getArgumentInt(this, ARG_IMPORT_WAY, 0);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_image, null);
    }

    @Bind(R.id.recycler)
    RecyclerView _recyclerView;

    @Bind(R.id.desc)
    EditText _desc;

    TextWatcher _descWatcher;

    @Bind(R.id.select_view)
    ImageView _selectView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        visibleActionBar();
        // Views must be bound before the recycler is configured below.
        ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        _recyclerView.setLayoutManager(manager);
        _recyclerView.setAdapter(new Adpater());
        // The preview is filled only when there is an image, because updateItemChange indexes into
        // the list.
        if (!_images.isEmpty()) updateItemChange();

    }

    /**
     * Shows the selected image large, points the caption box at it and updates the title count.
     */
    void updateItemChange() {

        Glide.with(getContext())
                .load(_images.get(_index).getUrl())
                .error(R.drawable.pp_ic_broken_image_black_48dp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(null)
                .centerCrop()
                .into(_selectView);
        // The previous watcher is still attached here, so this setText writes the caption into
        // _images.get(_index), which is already the new selection, and the stored title stays the
        // same.
        _desc.setText(_images.get(_index).getTitle());
        // Removing the old watcher before adding a new one keeps a single listener on the caption
        // box.
        if (_descWatcher != null) _desc.removeTextChangedListener(_descWatcher);
        _descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // _index is read when the text changes, so typing always updates the currently
                // selected image.
                _images.get(_index).setTitle(s.toString());
            }
        };
        _desc.addTextChangedListener(_descWatcher);
        // Posts an analytics event each time the caption box gains focus.
        _desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    new EventBuilder("ImageInstruction")
                            .put("is_completed",true)
                            .postEvent();
                }

            }
        });
        // Relies on _centerView having been created by addActionBarCenterView.
        _centerView.setText("编辑图片 " + (_index + 1) + "/" + _images.size());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful release result is forwarded, and this screen then closes too; a
        // cancelled release leaves the user here to keep editing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POST_CASE) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    /**
     * Count and items come from the live _images list, so every change to the list needs
     * notifyDataSetChanged to redraw the strip.
     */
    class Adpater extends RecyclerView.Adapter<ModifyImageFragment.ViewHolder> {

        @Override
        public ModifyImageFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ModifyImageFragment.ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ModifyImageFragment.ViewHolder holder, int position) {
            holder.onBind(_images.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _images.size();
        }
    }

    /**
     * A row holding one thumbnail; its click handler reads _position, which onBind refreshes
     * whenever the row is reused, so a tap selects the image the row currently shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _index = _position;
                    updateItemChange();
                }
            });
        }

        @Bind(R.id.image)
        ImageView _imageView;

        int _position;

        void onBind(Image image, int position) {
            // Must be updated on every bind, because recycled rows keep the position of their
            // previous item.
            _position = position;
            Glide.with(getContext())
                    .load(image.getUrl())
                    .error(R.drawable.pp_ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_imageView);
        }
    }
}
