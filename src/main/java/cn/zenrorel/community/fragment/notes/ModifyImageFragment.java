/*
 * Shows a list of images passed in as JSON, lets the user pick one from a horizontal strip, view
 * it large and edit its title, and returns the list to the caller. When opened in edit mode, the
 * right action deletes the selected image. Otherwise it wraps the images in a case post and opens
 * ReleaseNoteV3Fragment. onCreate fills _images, _index and _isEdit, which the action bar builders
 * and views then read. The shared _index chooses the large image, the title text and the counter
 * text, and updateItemChange must be called whenever _index or _images changes.
 */
package cn.zenrorel.community.fragment.notes;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Body;
import cn.zenrorel.service.bean.community.Image;
import cn.zenrorel.service.bean.community.Post;
import cn.zenrorel.service.util.EventBuilder;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/ModifyImageFragment")
public class ModifyImageFragment extends FragmentX {

    //传递图片列表的字符串
    private static final String ARG_JSON = "images";

    //传递当前编辑的位置
    private static final String ARG_INDEX = "index";

    //判断是否可以删除
    private static final String ARG_EDIT = "edit";

    /**
     * Argument key for the import way; its value is one of the ARG_IMPORT_WAY_* constants below.
     */
    private static final String ARG_IMPORT_WAY = "import_way";

    public static final int ARG_IMPORT_WAY_TAKE = 0;//拍照
    public static final int ARG_IMPORT_WAY_CHOOSE = 1;//选择
    public static final int ARG_IMPORT_WAY_MOVIE = 2;//视频

    /**
     * Request code for the next page; onActivityResult matches it so it can pass that page's
     * result back up.
     */
    public static final int REQUEST_POST_CASE = 1;

    //是否为编辑（可删除）状态
    @State
    boolean _isEdit;

    //图片列表（为ArrayList）
    ArrayList<Image> _images;

    //当前查看的图片位置（index）
    int _index;

    //recycler容器
    RecyclerView _recyclerView;

    //展示选中图片的控件
    ImageView _selectView;

    //当前的文本描述内容
    EditText _desc;

    //文本描述的监听
    TextWatcher _descWatcher;

    //展示中间的显示的文本描述内容
    TextView _centerView;

    /**
     * Read from the arguments in onCreate and only forwarded to ReleaseNoteV3Fragment when the
     * next page is opened.
     */
    private int import_way = 0;

    /**
     * 跳转页面的方法
     *
     * @param context     上下文
     * @param imageList   图片的列表
     * @param index       选中的图片位置
     * @param isCanDelete 是否可以删除
     * @param import_way  图片的导入方式
     * @return
     */
    public static Intent buildPickIntent(Context context, List<Image> imageList, int index, boolean isCanDelete, int import_way) {

        // The arguments are read back in onCreate under the same keys, so the key constants are
        // shared by both sides.
        Bundle bundle = new Bundle();

        // When imageList is null, only the import way is passed, so onCreate falls back to an
        // empty list, index 0 and non-edit mode.
        if (imageList != null) {
            String json = GSONUtil.buildGson().toJson(imageList);
            bundle.putString(ARG_JSON, json);
            //传递位置，布尔值需要对应
            bundle.putInt(ARG_INDEX, index);
            bundle.putBoolean(ARG_EDIT, isCanDelete);
        }

        bundle.putInt(ARG_IMPORT_WAY, import_way);

        return ContainerActivity.buildIntent(context, ModifyImageFragment.class, bundle, "");
    }

    //左上角返回按钮
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    //Activity的标题栏
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        //_centerView 信息生成文本
        _centerView = new TextView(getContext());
        // Counter text is 1-based: for example, _index 0 with 3 images gives "编辑图片 1/3"; it needs
        // onCreate to have filled _images first.
        _centerView.setText("编辑图片 " + (_index + 1) + "/" + _images.size());

        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16.0F);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    //点击左上角返回，并且传递最新数据到上一级
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();

        Intent intent = new Intent();
        // The current list is returned, including titles typed in _desc and any deletions made on
        // this page.
        intent.putExtra("images", _images);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    //右上角显示
    @Override
    protected View addActionBarRightView() {
        // 右上角为textview信息显示
        TextView right = new TextView(getContext());
        if (_isEdit)
            right.setText("删除");
        else
            right.setText("下一步");
        right.setTextSize(14.0F);
        right.setTextColor(getResources().getColor(R.color.main_blue));
        return right;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();

        //编辑，进入删除
        if (_isEdit) {
            //删除选中的图片
            _images.remove(_index);
            //更改index和删除后的位置对应
            if (_index > 0)
                _index--;

            //当所有的图片都被删除后，会传递到上级去，并且关闭页面
            if (_images.size() == 0) {
                // Closes the page at once because updateItemChange would call _images.get(0) on an
                // empty list.
                Intent intent = new Intent();
                intent.putExtra("images", _images);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            }

            // Rebinding every holder keeps each ViewHolder._position in line with the shifted list
            // positions after the removal.
            _recyclerView.getAdapter().notifyDataSetChanged();
            updateItemChange();
        }
        //新增图片,进入下一页
        else {
            // Post with topic "case" whose body shares the same _images list, so edited titles go
            // to the next page.
            Post bean = new Post();
            bean.setTopic("case");
            Body body = new Body();
            body.setImages(_images);

            //判断是否有图片设置了标题
            boolean isTitleValid = false;
            // isTitleValid becomes true as soon as one image has a non-empty title; for example,
            // titles ["", "foot"] give true, and all empty or null titles give false.
            if (!ListUtils.isEmpty(_images)) {
                for (Image image : _images) {
                    if (!TextUtils.isEmpty(image.getTitle())) {
                        isTitleValid = true;
                        break;
                    }
                }
            }
            new EventBuilder("CaseNext")
                    .put("is_photoinstruction", isTitleValid)
                    .postEvent();

            bean.setBody(body);
            startActivityForResult(
                    ReleaseNoteV3Fragment.buildPickIntent(getContext(), "编辑病例", bean, import_way, "image"),
                    REQUEST_POST_CASE);
        }
    }

    //初始化参数
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default "[]" gives an empty list when no JSON argument was passed.
        String json = Utils.getArgumentString(this, ARG_JSON, "[]");
        _images = GSONUtil.buildGson().fromJson(json, new TypeToken<List<Image>>() {
        }.getType());
        _index = Utils.getArgumentInt(this, ARG_INDEX, 0);
        _isEdit = Utils.getArgumentBoolean(this, ARG_EDIT, false);

        import_way = Utils.getArgumentInt(this, ARG_IMPORT_WAY, 0);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied from
        // a container.
        return inflater.inflate(R.layout.fragment_modify_image, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();

        _recyclerView = view.findViewById(R.id.recycler);
        _desc = view.findViewById(R.id.desc);
        _selectView = view.findViewById(R.id.select_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setAdapter(new Adpater());
        // Skipped on an empty list because updateItemChange reads _images.get(_index).
        if (!_images.isEmpty()) updateItemChange();
    }

    //展示选中图片的方法
    void updateItemChange() {

        // Loads the selected image into the large view; the same Glide chain is used for the
        // thumbnails in ViewHolder.onBind.
        Glide.with(getContext())
                .load(_images.get(_index).getUrl())
                .error(R.drawable.__picker_ic_broken_image_black_48dp)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(null)
                .centerCrop()
                .into(_selectView);
        // The previous watcher is still attached here, but it reads _index when it fires, so it
        // only writes the newly selected image's own title back to it.
        _desc.setText(_images.get(_index).getTitle());
        // Removing the old watcher before adding the new one leaves a single watcher on _desc, so
        // one edit writes one title.
        if (_descWatcher != null) _desc.removeTextChangedListener(_descWatcher);
        _descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            //文本信息放入到每一个image中
            @Override
            public void afterTextChanged(Editable s) {
                // _index is read at each change, so typing always writes to the image selected at
                // that moment.
                _images.get(_index).setTitle(s.toString());
            }
        };
        _desc.addTextChangedListener(_descWatcher);
        _desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new EventBuilder("ImageInstruction")
                            .put("is_completed", true)
                            .postEvent();
                }
            }
        });
        // _centerView is assigned only in addActionBarCenterView, so this call relies on the
        // action bar view having been built first.
        _centerView.setText("编辑图片 " + (_index + 1) + "/" + _images.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //下一页返回成功时，将结果传回上一级并关闭页面
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_POST_CASE) {
            // Forwards the next page's result data unchanged and closes this page too, so both
            // pages return together.
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    //recycler的适配器，ViewHolder
    class Adpater extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(_images.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _images.size();
        }
    }

    //下面列表中控件的适配
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set in onBind and read by the click listener, so a tap selects the position this holder
         * was last bound to.
         */
        int _position;

        ImageView _imageView;

        public ViewHolder(ViewGroup parent) {
            //加载item的LayoutInflater控件
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false));
            _imageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //设置选中的index
                    _index = _position;
                    //去更新选中的图片内容
                    updateItemChange();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        //初始化图片的位置和样式
        void onBind(Image image, int position) {
            _position = position;
            Glide.with(getContext())
                    .load(image.getUrl())
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(null)
                    .centerCrop()
                    .into(_imageView);
        }
    }
}
