/*
 * Lets the user pick one complaint category from a two-column grid and submit it with optional
 * free text. onViewCreated fills the fixed category list, sets up the RecyclerView and creates the
 * ComplaintPresenter; each row's click handler updates the shared mSelectS and redraws all rows,
 * which take their highlight from mSelectS. onViewClicked requires a selection and sends type and
 * content through the presenter, and response, the view callback, shows a success toast and closes
 * the activity.
 */
package cn.zenrorel.eky.fragment.profile;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintFragment extends FragmentX implements ComplaintView {

    ComplaintPresenter mComplaintPresenter;

    ArrayList<ComplaintItem> list = new ArrayList<>();

    RecyclerView mRecyclerView;

    EditText mEditText;

    /**
     * Text of the selected category; the empty string means none is chosen, and onViewClicked
     * refuses to submit while it stays empty.
     */
    String mSelectS = "";

    static String ARG_URL = "url";

    /**
     * Opens this fragment inside ContainerActivity with empty arguments and passes param through
     * as the extra string.
     */
    public static Intent buildIntent(Context context, String param) {
        return ContainerActivity.buildIntent(context, ComplaintFragment.class,new Bundle(), param);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return inflater.inflate(R.layout.fragment_complaint, container, false);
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
        TextView tv_title = new TextView(getContext());
        tv_title.setText("举报笔记");
        getActivity().setTitle(tv_title.getText());
        tv_title.setSingleLine();
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setTextSize(16);
        tv_title.setTextColor(getResources().getColor(R.color.main_text_color));


        return tv_title;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        visibleActionBar();

        // Entries start unselected; the text of the chosen entry is what gets submitted as the
        // type.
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

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mEditText = (EditText) view.findViewById(R.id.edit);
        // Two columns; the spacing decoration gets 8 dp converted to pixels for both of its
        // arguments.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(DimenUtils.dip2px(context, 8), DimenUtils.dip2px(context, 8));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(new Adapter());

        // The presenter gets this fragment as its ComplaintView, whose response method reports
        // success and closes the screen.
        mComplaintPresenter = new ComplaintPresenter(this);
    }

    @Override
    protected void reloading() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated.
        ButterKnife.unbind(this);
    }


    class Adapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(parent);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            ComplaintItem complaintItem = list.get(position);

            holder.onBind(complaintItem);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{


        @Bind(R.id.content)
        TextView content;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(
                    R.layout.item_complaint, parent, false));

            // Binds this row's content field through the holder's own ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, so the click listener is replaced each time and captures the item
         * now at this position.
         */
        void onBind(ComplaintItem complaintItem){

            // Tapping the selected type clears the selection, otherwise selects it
            content.setOnClickListener((view)->{

                if (getOuter().mSelectS.equals(complaintItem.content))
                    getOuter().mSelectS = "";
                else
                    getOuter().mSelectS = complaintItem.content;

                // The select flag is flipped per item, but drawing never reads it; the highlight
                // comes from mSelectS alone.
                complaintItem.select = !complaintItem.select;

                // All rows are redrawn, so a row chosen before loses its blue frame; picking 其他
                // after 广告内容 leaves only 其他 highlighted.
                getOuter().mRecyclerView.getAdapter().notifyDataSetChanged();
                // Reports the click to Sensors Data auto-tracking.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });


            content.setText(complaintItem.content);
            // A row whose text equals mSelectS gets the frame_blue_2 background, every other row
            // the frame_f5_2 one.
            if (mSelectS.equals(complaintItem.content))
                content.setBackgroundResource(R.drawable.frame_blue_2);
            else
                content.setBackgroundResource(R.drawable.frame_f5_2);
        }

        /**
         * Gives the lambda an explicit handle on the enclosing fragment's fields.
         */
        private ComplaintFragment getOuter(){
            return ComplaintFragment.this;
        }


    }

    /**
     * One category: its display text and a selected flag.
     */
    class ComplaintItem{


        boolean select;
        String content;

        ComplaintItem(String content, boolean select){
            this.select = select;
            this.content = content;
        }

    }

    @OnClick(R.id.submit)
    public void onViewClicked() {

        // An empty mSelectS means no category is chosen, so a toast asks for one and nothing is
        // sent.
        if(TextUtils.isEmpty(mSelectS)){
            ToastUtil.setToast(getContext(),"请选择投诉类型");
            return;
        }

        // Raw HashMap with the keys type and content; content is the edit text as typed and may be
        // empty.
        HashMap map = new HashMap<>();

        map.put("type",mSelectS);
        map.put("content",mEditText.getText().toString());

        mComplaintPresenter.complain(map);
    }

    @Override
    public void response() {
        // Called back on success: toasts that the submission went through and closes the activity.
        ToastUtil.setToast(getContext(),"提交成功");
        getActivity().finish();
    }
}
