/*
 * Shows a searchable, letter-grouped list of countries and regions and returns the chosen dialling
 * code to the caller. On view creation the country_code.json asset is read and parsed off the main
 * thread into SortModel entries, which are sorted by their first pinyin letter and appended to
 * SourceDateList, the list the adapter starts with. Typing in the search box rebuilds a filtered,
 * sorted list for the adapter; the side bar jumps to the first row of a touched letter; tapping a
 * row sets its code as the "code" result extra and finishes the activity.
 */
package cn.zenrorel.eky.fragment.account;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.CharacterParser;
import cn.zenrorel.eky.widget.SideBar;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.model.Cache;
import cn.zenrorel.service.rest.RestHelper;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InternationalCodeChooseFragment extends FragmentX {
    private ListView sortListView;
    private EditText mClearEditText;
    /**
     * 汉字
     */
    private CharacterParser characterParser;
    /**
     * Master list; the adapter holds this same object until the first non-empty search swaps in a
     * filtered copy, and an empty search hands it back.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();
    /**
     * 侧边导航条
     */
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private PinyinComparator pinyinComparator;
    public static Intent buildIntent(Context from) {
        return ContainerActivity.buildIntent(from, InternationalCodeChooseFragment.class, new Bundle(), "");
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected View addActionBarCenterView() {
        TextView tvCenter = new TextView(getContext());
        tvCenter.setText("选择国家和地区");
        getActivity().setTitle("选择国家和地区");
        tvCenter.getPaint().setFakeBoldText(true);
        tvCenter.setTextSize(16);
        tvCenter.setTextColor(getResources().getColor(R.color.main_text_color));
        return tvCenter;
    }
    @Override
    protected View initView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_international_code_choose, null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        initViews(view);
    }

    private void initViews(View view) {
        try {

            // 实例化汉字转拼音类
            characterParser = CharacterParser.getInstance();
            // Created before the load starts because the background sort uses it.
            pinyinComparator = new PinyinComparator();
            mClearEditText = (EditText) view.findViewById(R.id.search_name);
            sortListView = (ListView) view.findViewById(R.id.list_view);
            sideBar = (SideBar) view.findViewById(R.id.side_bar);

            dialog = (TextView) view.findViewById(R.id.dialog);
            sideBar.setTextView(dialog);
            // 设置右侧触摸监听
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                // s.charAt(0) is passed as a char code, e.g. "B" becomes 66; -1 means no row
                // starts with that letter, so the list is not moved.
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            });
            sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes the adapter's current list, so after filtering it picks from the
                    // filtered rows.
                    Intent intent = new Intent();
                    intent.putExtra("code", ((SortModel) adapter.getItem(i)).getCode() + "");
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    // The result is delivered to the caller when the hosting activity finishes.
                    getActivity().finish();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });

            // Built around the still-empty master list, so rows appear once the load below adds to
            // that list and notifies.
            adapter = new SortAdapter(getContext(), SourceDateList);
            final InternationalCodeChooseFragment fragment = this;
            Observable
                    .just("country_code.json")
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, List<SortModel>>() {
                        @Override
                        public List<SortModel> call(String fileName) {
                            // When the cache's _provinces is already set, null is emitted and the
                            // subscriber returns early, leaving the list empty.
                            if (Cache.getInstance(fragment.getContext())._provinces == null) {
                                InputStream open = null;
                                try {
                                    open = fragment.context.getAssets().open(fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                try {
                                    // Read as UTF-8 line by line, re-adding a newline after each
                                    // line so the JSON text is kept whole.
                                    BufferedReader bf = new BufferedReader(new InputStreamReader(open, "utf-8"));
                                    String line;
                                    while ((line = bf.readLine()) != null) {
                                        stringBuilder.append(line).append("\n");
                                    }
                                    bf.close();
                                    open.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Parsed with a Gson TypeToken so the element type SortModel is
                                // kept.
                                List<SortModel> data = RestHelper.getArrayInstanceByJSON(
                                        stringBuilder.toString(),
                                        new TypeToken<List<SortModel>>() {
                                        }.getType());
                                return data;
                            } else {
                                return null;
                            }
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<SortModel>>() {
                        @Override
                        public void call(final List<SortModel> data) {
                            if (data == null) {
                                return;
                            }
                            // 根据a-z进行排序
                            Collections.sort(data, pinyinComparator);
                            // This callback runs on the io scheduler, because in RxJava the first
                            // subscribeOn picks the thread; so the shared list and adapter are
                            // only touched inside runOnUiThread, and only while the fragment is
                            // still attached, since loading can outlast it.
                            if (fragment.isAdded() && fragment.getActivity()!= null) {
                                fragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SourceDateList.addAll(data);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });

            sortListView.setAdapter(adapter);

            // 根据输入框输入值的改变来过滤搜索
            mClearEditText.addTextChangedListener(new TextWatcher() {

                // Runs on every edit, so each keystroke rescans and resorts the full list.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                    filterData(s.toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Matches are case-insensitive: a row is kept when its name contains the input or its
        // pinyin starts with it. With name "X | +86", typing "86" or "+86" matches by substring.
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // Uses the master list itself, so the sort below reorders SourceDateList in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // From here on, item clicks, letter headers and side-bar jumps all work on this list.
        adapter.updateListView(filterDateList);
    }

    /**
     * ViewHolder
     */
    final static class ViewHolder {
        TextView tvTitle;
        TextView tvLetter;

    }

    /**
     * Sections are first-letter char codes rather than indexes into getSections, which returns
     * null.
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer {
        private List<SortModel> list = null;
        private Context mContext;

        public SortAdapter(Context mContext, List<SortModel> list) {
            this.mContext = mContext;
            this.list = list;
        }

        /**
         * 当ListView数据发生变化时,调用此方法来更新ListView
         */
        public void updateListView(List<SortModel> list) {
            // Swaps the reference without copying, so later changes to that list show up on the
            // next notify.
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row through its ViewHolder tag. A letter header is shown only on the
         * first row of each letter group, which depends on the list being sorted by sort letter.
         */
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            final SortModel mContent = list.get(position);
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_international_code, null);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mContent.getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            viewHolder.tvTitle.setText(this.list.get(position).getName());
            return view;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // "#" yields 35 and "A" yields 65.
            return list.get(position).getSortLetters().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // Linear scan from the top, run once per row drawn in getView, so drawing cost grows
            // with list size.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        @SuppressWarnings("unchecked")
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Orders rows only by their one-character sort letter; "#" (35) sorts ahead of "A" (65) under
     * String comparison.
     */
    public class PinyinComparator implements Comparator<SortModel> {
        public int compare(SortModel o1, SortModel o2) {
            //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            if (o1 == null || o2 == null) {
                return 1;
            }
            if (o1.getSortLetters() == null || o2.getSortLetters() == null) {
                return 1;
            }
            // Collections.sort is stable, so rows sharing a letter keep the order they had before
            // sorting.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }

    }

    /**
     * Filled from the JSON entries; only zh and code feed the displayed name, and the sort letter
     * is derived from that name.
     */
    public static class SortModel{
        private String en;

        public String getName() {
            // For zh "X" and code "86" this gives "X | +86"; a null part is written as "null".
            return zh + " | +" + code;
        }
        private String zh;
        private String code;
        private String locale;
        private String sortLetters;
        /**
         * Recomputed from the display name on every call rather than read from the sortLetters
         * field, so sorting and row drawing convert the name repeatedly.
         */
        public String getSortLetters() {
            String pinyin = CharacterParser.getInstance().getSelling(getName());
            if (pinyin.length() < 1) {
                return "#";
            }
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Only a plain A–Z first letter is kept; an empty conversion, a digit or any other
            // symbol falls back to "#".
            if (sortString.matches("[A-Z]")) {
                return sortString.toUpperCase();
            } else {
                return "#";
            }
        }
        /**
         * Returned as the JSON value, without the "+" that getName adds.
         */
        public String getCode() {
            return code;
        }
    }


}
