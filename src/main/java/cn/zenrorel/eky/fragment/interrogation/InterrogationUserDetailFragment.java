/*
 * Shows the details of the customer in one conversation: avatar, name and mobile number. The
 * caller builds the launch Intent with buildPickIntent, which stores the conversation as JSON
 * under the "customer" argument. onCreate parses that JSON back into _conversation, and
 * onViewCreated binds the views and fills them from the conversation's customer. The action bar
 * shows a back image and a bold title, and tapping the back image finishes the host activity.
 */
package cn.zenrorel.eky.fragment.interrogation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.interrogation.Conversation;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import icepick.State;

public class InterrogationUserDetailFragment extends FragmentX{

    /**
     * This argument key is shared by buildPickIntent, which writes the JSON, and onCreate, which
     * reads it.
     */
    private static final String ARG_JSON = "customer";
    @Bind(R.id.list)
    CompoundedRecyclerView _compoundedRecyclerView;

    /**
     * Icepick saves this field with the instance state, but onCreate reparses it from the
     * arguments each time it runs.
     */
    @State
    Conversation _conversation;
    RecyclerView _recyclerView;
    @Bind(R.id.header_img)
    ImageView _headerImg;
    @Bind(R.id.tv_name)
    TextView _name;
    @Bind(R.id.tv_nickname)
    TextView _nickName;
    @Bind(R.id.tv_phone_number)
    TextView _phoneNumber;


    /**
     * conversation must not be null because it is serialized here straight away. The fragment
     * reads only this one argument.
     */
    public static Intent buildPickIntent(Context context, Conversation conversation) {

        Bundle args = new Bundle();

        args.putString(ARG_JSON, conversation.toJsonString());

        return ContainerActivity.buildIntent(context, InterrogationUserDetailFragment.class,
                args, "");
    }

    @TargetApi(23)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_black);
        return imageView;
    }

    @TargetApi(23)
    @Override
    protected View addActionBarCenterView() {

        TextView textView = new TextView(getContext());
        textView.setText("微诊所用户详情");
        // The same text is also set as the host activity's title.
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument is missing, "{}" is parsed instead, so the parser still receives a JSON
        // object.
        String weChatAccount = Utils.getArgumentString(this, ARG_JSON, "{}");
        _conversation = (Conversation) RestHelper.getInstanceByJSON(weChatAccount, Conversation.class);
    }



    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, and FragmentX receives it from this method.
        View rootView = inflater.inflate(R.layout.fragment_interrogation_user_detail, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // The views must be bound before they are filled below, because the view fields are null
        // until this call.
        ButterKnife.bind(this, view);
        //头像
        Glide.with(getContext()).
                load(_conversation.getCustomer().getAvatar())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(_headerImg);

        //名字
        _name.setText(_conversation.getCustomer().getName());
        //昵称
        _nickName.setText(_conversation.getCustomer().getName());
        //手机号
        _phoneNumber.setText(_conversation.getCustomer().getMobile());
    }


    /**
     * Going back closes the whole container activity, not just this fragment.
     */
    @Override
    public void onActionBarLeftClick() {
        getActivity().finish();
    }
}
