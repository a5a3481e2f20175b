/*
 * Shows an ambassador's name, rank and invitation count fetched through ProfileFetcher, and opens
 * a share poster built from that data. The fragment attaches itself as the fetcher's view once its
 * TextViews exist and detaches in onDestroyView, so the request, its response and the views share
 * one view lifetime. showPoster does nothing until onData has stored an Ambassador, and it takes
 * the name from the shown TextView rather than from the bean.
 */
package cn.zenrorel.account.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrorel.account.R;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.ResponseData;
import cn.zenrorel.service.bean.logon.Ambassador;
import cn.zenrorel.service.bean.logon.User;
import cn.zenrorel.service.fetcher.ProfileFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recommend-a-colleague page of an ambassador: rank and invitations from the server, and the
 * poster (with the user's register QR code) to share.
 */
@Route(path = "/newAccount/RecommendFragment")
public class RecommendFragment extends FragmentX implements Fetcher.View<DataWrapper> {

    /**
     * Created in onCreate, so it outlives a destroyed and recreated view; only the view attached
     * to it changes.
     */
    ProfileFetcher _fetcher;
    /**
     * Null until the first successful onData, which is why showPoster checks it.
     */
    Ambassador _ambassador;
    TextView mName;
    TextView mPosition;
    TextView mInvitations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _fetcher = new ProfileFetcher(getContext());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_recommend, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        setTitle("推荐大使");
        mName = view.findViewById(R.id.name);
        mPosition = view.findViewById(R.id.position);
        mInvitations = view.findViewById(R.id.invitations);
        view.findViewById(R.id.share_poster).setOnClickListener(v -> showPoster());
        // The fragment is attached before the request goes out; loading() starts the state that
        // onData ends with loadingOk or loadFail.
        _fetcher.takeView(this);
        loading();
        _fetcher.getAmbassador();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the fragment from the fetcher, because the TextViews it would write to belong
        // to the view being destroyed.
        _fetcher.takeView(null);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
        // Unchecked cast: the wrapper's data is taken to be the ambassador response.
        ResponseData<Ambassador> response = (ResponseData<Ambassador>) data.data;
        // A missing response and an empty payload both end in the failure state, and any earlier
        // _ambassador is kept.
        if (response == null || response.getData() == null) {
            loadFail();
            return;
        }
        loadingOk();
        _ambassador = response.getData();
        // The nickname wins whenever it is non-null, even when it is empty; the real name is used
        // only for a null nickname.
        mName.setText(_ambassador.nickname != null ? _ambassador.nickname : _ambassador.name);
        mPosition.setText(String.format("推荐排名 第%d名", _ambassador.posNum));
        mInvitations.setText(String.format("已邀请 %d人", _ambassador.invitaionSum));
    }

    /** The poster carries the user's avatar, name, rank and id as the register link's token. */
    void showPoster() {
        // A tap before the data arrives is ignored.
        if (_ambassador == null) {
            return;
        }
        User user = Session.getInstance(getContext()).getCore().getUser();
        JSONObject json = new JSONObject();
        // JSONObject.put throws only for values such as non-finite numbers; on failure the partly
        // filled object is still shown.
        try {
            json.put("avatar", user.getHeaderUrl(getContext()));
            json.put("name", mName.getText().toString());
            json.put("position", _ambassador.posNum);
            json.put("note", "邀请您一起加入");
            // The register token is the user's id as text.
            json.put("token", String.valueOf(user.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendPosterDialogFragment dialog = new RecommendPosterDialogFragment();
        dialog.setOnDismissListener((fragment, hitYes, userToken) -> {
        });
        // The poster data reaches the dialog as JSON text.
        dialog.show(getChildFragmentManager(), "poster", json.toString());
    }
}
