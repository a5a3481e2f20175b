/*
 * Lets the user report content by choosing one of ten fixed complaint categories in a two-column
 * grid, adding optional text and submitting both through ComplaintPresenter. The chosen category
 * is kept in mSelectS, which the row holders share: they set it on tap and highlight the matching
 * row. onViewClicked also reads mSelectS and refuses to submit while it is empty. response, the
 * ComplaintView callback, shows a confirmation toast and finishes the activity. ButterKnife binds
 * the submit click in onViewClicked's setup in onViewCreated and releases it in onDestroyView.
 */
package cn.zenrorel.eky.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.eky.fragment.label.Itemdecoration.SpacesItemDecoration;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.profile.ComplaintPresenter;
import cn.zenrorel.eky.mvp.view.profile.ComplaintView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/account/ComplaintFragment")
public class ComplaintFragment extends FragmentX implements ComplaintView{
    static    String ARG_URL = "url";
    /**
     * Category rows for the grid, filled in onViewCreated; each adapter position maps to one entry
     * by index.
     */
    ArrayList<ComplaintItem> list=new ArrayList<>();

    /**
     * Passes an empty argument bundle and hands the message string to
     * ContainerActivity.buildIntent as its last parameter.
     */
    public static Intent buildIntent(Context context, String message) {

        return ContainerActivity.buildIntent(context, ComplaintFragment.class, new Bundle(), message);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complaint,container,false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText("举报笔记");
        getActivity().setTitle(textView.getText());
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    protected void reloading() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here attaches the submit click handler; onDestroyView undoes it with
        // ButterKnife.unbind.
        ButterKnife.bind(this,view);
        visibleActionBar();
        list.add(new ComplaintItem("广告内容",false));
        list.add(new ComplaintItem("搬运抄袭",false));
        list.add(new ComplaintItem("不友善内容",false));
        list.add(new ComplaintItem("造谣，伪科学",false));
        list.add(new ComplaintItem("虚假互动数据",false));
        list.add(new ComplaintItem("色情低俗",false));
        list.add(new ComplaintItem("违法违规",false));
        list.add(new ComplaintItem("侵权投诉",false));
        list.add(new ComplaintItem("青少年不宜",false));
        list.add(new ComplaintItem("其他",false));
        mRecyclerView=view.findViewById(R.id.recycler);
        mEditText=view.findViewById(R.id.edit);
        // Two columns; SpacesItemDecoration receives two 8 dp spacing values converted to pixels.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            SpacesItemDecoration decoration = new SpacesItemDecoration(DimenUtils.dip2px(context,8), DimenUtils.dip2px(context,8));
            mRecyclerView .addItemDecoration(decoration);
        mRecyclerView.setAdapter(new Adapter());
        // The presenter is given this fragment as its ComplaintView; it is created after the views
        // exist, before any submit tap can reach it.
        mComplaintPresenter = new ComplaintPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
   ComplaintPresenter mComplaintPresenter;
   EditText mEditText;
    RecyclerView mRecyclerView;
    @OnClick(R.id.submit)
    public void onViewClicked() {
        // TextUtils.isEmpty treats both null and "" as empty, so with no category selected the tap
        // only shows a toast.
        if (TextUtils.isEmpty(mSelectS)){
            ToastUtil.setToast(getContext(),"请选择投诉类型");
            return;
        }
        // Request map: type holds the selected category label and content holds the typed text,
        // which may be empty.
        HashMap maps=new HashMap();
        maps.put("type",mSelectS);
        maps.put("content",mEditText.getText().toString());
        mComplaintPresenter.complain(maps);
    }
    /**
     * Label of the selected category, or an empty string for none; each holder compares its row's
     * label with it to choose the background.
     */
    String mSelectS="";
    @Override
    public void response() {
        ToastUtil.setToast(getContext(),"提交成功");
        getActivity().finish();
    }
    /**
     * One category: its display label and a select flag that flips on each tap of its row.
     */
    class ComplaintItem{
        boolean select;
        String content;
   ComplaintItem(String  content,boolean select){
       this.select=select;
       this.content=content;
   }
    }

     /**
      * Inflates item_complaint and binds its content TextView with ButterKnife. It is an inner
      * class because it reads and writes the fragment's mSelectS and mRecyclerView.
      */
     class ViewHolder extends RecyclerView.ViewHolder {

         public ViewHolder(ViewGroup view) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_complaint, view, false));
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.content)
         TextView content;
        void onBind(final ComplaintItem data){
            content.setOnClickListener(v -> {
                // Tapping the selected row clears the choice, and tapping any other row replaces
                // it, so at most one category is selected. For example, tapping A and then B
                // leaves mSelectS equal to B's label.
                if (mSelectS.equals(data.content))mSelectS="";
                else mSelectS=data.content;
                data.select=!data.select;
                // Every row is rebound so that the previously highlighted row also loses its
                // highlight.
                mRecyclerView.getAdapter().notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
             content.setText(data.content);
             // The selected row gets the blue frame, and every other row gets the plain frame.
             if (mSelectS.equals(data.content))content.setBackgroundResource(R.drawable.frame_blue_2);
             else content.setBackgroundResource(R.drawable.frame_f5_2);
        }


    }
    /**
     * Creates one ViewHolder per row and binds the item at the same index in list.
     */
    class Adapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(list.get(position) );
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
