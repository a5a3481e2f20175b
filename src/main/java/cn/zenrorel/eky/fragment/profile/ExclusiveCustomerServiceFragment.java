/*
 * Shows the user's consultants grouped into sections by position name, each section being a header
 * row followed by consultant rows with a dial button. onViewCreated wires the recycler view and
 * asks the presenter for consultants. The result reaches responseServices, the view callback,
 * which rebuilds the shared items and headers lists and then notifies the adapter. The inner
 * Adapter reads those same lists both for normal rows and, through the sticky-header interface,
 * for section lookup. A separate button starts customer service through WXApiHelper.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CompoundedRecyclerView;
import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.mvp.presenter.profile.ExclusiveCustomerServicePresenter;
import cn.zenrorel.eky.mvp.view.profile.ExclusiveCustomerServiceView;
import cn.zenrorel.lib.core.util.WXApiHelper;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.BmsConsultants;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ExclusiveCustomerServiceFragment extends FragmentX implements ExclusiveCustomerServiceView {
    ExclusiveCustomerServicePresenter mPresenter;
    CompoundedRecyclerView mCompoundedRecyclerView;
    RecyclerView mRecyclerView;

    /**
     * Hosts this fragment inside ContainerActivity with an empty argument bundle, so the screen
     * needs no input.
     */
    public static Intent buildIntent(Context context) {
        Bundle bundle = new Bundle();
        return ContainerActivity.buildIntent(context, ExclusiveCustomerServiceFragment.class, bundle, "");
    }

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        // The same text also becomes the activity title, so both show one string.
        TextView textView = new TextView(getContext());
        textView.setText("我的专属服务顾问");
        getActivity().setTitle(textView.getText());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        return textView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so that onViewCreated can call getBmsConsultants straight
        // away.
        mPresenter = new ExclusiveCustomerServicePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup parent, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_exclusive_customer_service, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mCompoundedRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView = mCompoundedRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is switched off, but a handler is still registered; if a refresh begins
        // it re-requests consultants, and responseServices ends it with refreshComplete.
        mCompoundedRecyclerView.setPullToRefreshEnabled(false);
        mCompoundedRecyclerView.getSwipeRefreshLayout().setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getBmsConsultants();
            }
        });
        mRecyclerView.setAdapter(new Adapter());
        // The progress state stays up until responseServices calls loadingOk on a list or loadFail
        // on null.
        showProgress();
        mPresenter.getBmsConsultants();
        view.findViewById(R.id.tk_service).setOnClickListener(v -> {
            WXApiHelper.INSTANCE.startCustomerService();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * One Header per section, in display order; each Header.position is that header's index in
     * items, which the section lookups depend on.
     */
    final ArrayList<Header> headers = new ArrayList<>();
    /**
     * Mixed list of Header and BmsConsultants objects; its element types decide row view types, so
     * only those two types may be added.
     */
    final ArrayList items = new ArrayList();
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.HeaderAdapter<HeaderView> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 comes from getItemViewType for Header elements; every other element gets a
            // consultant row.
            if (viewType == 1) {
                return new HeaderView(parent);
            } else {
                return new ViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts hold because the holder type was chosen from the same element's class in
            // getItemViewType.
            if (holder instanceof HeaderView) {
                ((HeaderView) holder).onBind((Header) items.get(position), position);
            } else if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).onBind((BmsConsultants) items.get(position));
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        // 1 = section header, 2 = consultant row
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof Header) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public Object[] getSections() {
            return headers.toArray();
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Gives the items index of the section header, e.g. section 1 with headers at 0 and 3
            // returns 3.
            return headers.get(sectionIndex).position;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Walks headers in order to find the last header at or before position. With headers
            // at 0 and 3: position 2 passes header 0, stops at 3 and returns 0; position 3 matches
            // and returns 1. The first header always sits at index 0, so i - 1 cannot reach -1 for
            // a non-negative position.
            for (int i = 0; i < headers.size(); i++) {
                if (position < headers.get(i).position) {
                    return i - 1;
                } else if (position == headers.get(i).position) {
                    return i;
                }
            }
            // Positions past the last header belong to the last section, e.g. position 5 with
            // headers at 0 and 3 gives 1; with no headers the result is 0.
            return Math.max(0, headers.size() - 1);
        }

        @Override
        public HeaderView onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
            return new HeaderView(parent);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderView viewholder, int position) {

        }
        @Override
        public int getHeaderViewGravity(int position) {
            // Every sticky header is pinned to the top.
            return Gravity.TOP;
        }

        @Override
        public int getHeaderViewType(int position) {
            // All sticky headers share one type, since they all use the same HeaderView layout.
            return 0;
        }
    }


    /**
     * A section title plus its index in items; the same object sits in both items and headers.
     */
    static class Header {
        public String label;
        public int position;

        Header(String label, int position) {
            this.label = label;
            this.position = position;
        }
    }

    class HeaderView extends StickyHeaderDecoration.HeaderViewHolder {
        /**
         * Initialized from itemView, which the super constructor has already set, so the lookup
         * sees the inflated layout.
         */
        TextView _label = itemView.findViewById(R.id.label);

        public HeaderView(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_label, parent, false));
        }


        void onBind(Header header, int index) {
            _label.setText(header.label);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept per holder because the click listener is made once in the constructor and must dial
         * whichever consultant is bound at click time.
         */
        String phone;
        TextView name,phoneNumber;

        public ViewHolder(ViewGroup parent) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_exclusive_customer_service, parent,false));
            name = itemView.findViewById(R.id.name);
            phoneNumber = itemView.findViewById(R.id.phone_number);
            itemView.findViewById(R.id.call_phone).setOnClickListener((v) -> {
                Utils.dial(getContext(), phone);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void onBind(BmsConsultants consultants) {
            // Both the stored dial number and the shown text come from phoneNumer.
            phone = consultants.phoneNumer;
            name.setText(consultants.consultantName);
            phoneNumber.setText(consultants.phoneNumer);
        }
    }



    @Override
    public void responseServices(List<BmsConsultants> consultantses) {
        // A null list counts as a failure; a non-null empty list instead leads to the empty-state
        // view below.
        if (consultantses != null) {
            loadingOk();
            mCompoundedRecyclerView.getSwipeRefreshLayout().refreshComplete();
            items.clear();
            headers.clear();
            // group consultants by position name, sorted by key
            TreeMap<String, List<BmsConsultants>> treeMap = new TreeMap<>();
            for (BmsConsultants consultants : consultantses) {
                // A null positonName makes TreeMap throw NullPointerException, because natural
                // String ordering rejects null keys.
                List<BmsConsultants> bmsConsultantses = treeMap.get(consultants.positonName);
                if (bmsConsultantses == null) {
                    bmsConsultantses = new ArrayList<>();
                    treeMap.put(consultants.positonName, bmsConsultantses);
                }
                bmsConsultantses.add(consultants);
            }
            // Only happens when the list was empty, since every consultant adds a key.
            if (treeMap.isEmpty()) {
                mCompoundedRecyclerView.showErrorView(R.drawable.ic_edit_no_data, "暂无专属客服顾问");
            } else {
                mCompoundedRecyclerView.hideErrorView();
                for (String title : treeMap.keySet()) {
                    // The header's position is the current items size, e.g. keys A with two
                    // consultants and B with one give items H(A,0), c1, c2, H(B,3), c3 and headers
                    // at 0 and 3.
                    Header header = new Header(title, items.size());
                    items.add(header);
                    headers.add(header);
                    items.addAll(treeMap.get(title));
                }
                // One full refresh after both lists are rebuilt, so the adapter never sees items
                // and headers out of step.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            loadFail();
        }
    }

}
