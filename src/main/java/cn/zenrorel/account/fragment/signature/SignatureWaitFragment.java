/*
 * Shows a signing screen with an action-bar title, a tappable info row and a tabbed pager. The row
 * opens the signature-time screen. Each time the fragment resumes it asks the signing SDK about
 * automatic-signing status, and the callback shows or hides that row and fills in its end time.
 * The views are filled by the generated binder in onViewCreated, so every method that touches them
 * needs that binding to have run first. The pager holds one child list fragment, built with the
 * first type code.
 */
package cn.zenrorel.account.fragment.signature;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrorel.account.R;
import cn.zenrorel.account.utils.BJCAValues;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.fragment.FragmentHelpAccount;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/newAccount/SignatureWaitFragment")
public class SignatureWaitFragment extends FragmentX {

    /**
     * Tab titles indexed by pager position; with the adapter's count of 1, only the first is
     * shown.
     */
    public static String[] titles = {"待我签", "已签名"};
    /**
     * Type codes paired with the titles; only the first is passed on, to the single list page.
     */
    private static int[] types = {1, 2};

    RelativeLayout mToSignInfo;
    TextView mIdentifyLabel;
    TextView mIdentifyTime;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView tv = new TextView(getContext());
        tv.setText("我的签名");
        getActivity().setTitle(tv.getText());
        tv.setSingleLine();
        tv.getPaint().setFakeBoldText(true);
        tv.setTextSize(16f);
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        return tv;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_signature_wait, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before any use of the m-prefixed views below, since those fields stay null
        // until the binder assigns them.
        BindView.bindView(this, view);

        // Opens the signature-time screen by its route path, then reports the click to the
        // analytics helper.
        mToSignInfo.setOnClickListener($ -> {
            FragmentHelpAccount.startFragment("/newAccount/SignatureTimeFragment");
            SensorsDataAutoTrackHelper.trackViewOnClick($);
        });

        List<Fragment> list = new ArrayList<>();
        Session.getInstance(getContext()).getV2Config();

        // The list page's arguments come from buildPickBundle with type 1, the first type code.
        Bundle b = SignaturePatchListFragment.buildPickBundle(types[0]);
        FragmentX fragmentX = new SignaturePatchListFragment();
        fragmentX.setArguments(b);
        list.add(fragmentX);

        // Child fragment manager, so the page fragment belongs to this fragment and not the
        // activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same first page for any position; with getCount at 1 only position 0
                // is requested.
                return list.get(0);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // Any page that is a SignatureListFragment is told to refresh before the default
                // position is returned.
                if (object instanceof SignatureListFragment) {
                    ((SignatureListFragment) object).refresh();
                }
                return super.getItemPosition(object);
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        BJCASDK.getInstance().signAutoInfo(getActivity(), BJCAValues.getClientId(getViewContext()), new YWXListener() {
            @Override
            public void callback(String params) {
                // The callback's string is parsed as JSON into the signature-time screen's
                // Response type.
                SignatureTimeFragment.Response response = (SignatureTimeFragment.Response) RestHelper.getInstanceByJSON(params, SignatureTimeFragment.Response.class);
                // Status "0" shows the info row; any other status hides it.
                if (response.status.equals("0")) {
                    // The row is shown even with no session or end time; the time text is then
                    // left as it was.
                    if (response.data != null && response.data.selfSignSession != null) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Keeps the 24-hour HH field and then appends am or pm, so an end time at
                        // 15:30 shows as "15:30 pm" and one at 09:05 as "09:05 am".
                        SimpleDateFormat s = new SimpleDateFormat("MM-dd HH:mm");
                        Date date;
                        try {
                            date = format.parse(response.data.selfSignSession.endTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            // Hours 0 to 11 count as morning; 12 to 23 count as afternoon.
                            if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
                                mIdentifyTime.setText(s.format(date) + " am");
                            } else {
                                mIdentifyTime.setText(s.format(date) + " pm");
                            }
                        } catch (ParseException e) {
                            // On a bad end-time string the text is left unchanged, and the row is
                            // still shown below.
                            e.printStackTrace();
                        }

                    }
                    mToSignInfo.setVisibility(View.VISIBLE);
                } else {
                    mToSignInfo.setVisibility(View.GONE);
                }
            }
        });

    }
}
