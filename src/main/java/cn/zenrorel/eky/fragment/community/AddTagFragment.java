/*
 * Shows a screen where the user picks post tags from a list loaded by a PostTagFetcher, then hands
 * the chosen tags back to the calling activity. The caller builds the intent with buildPickIntent
 * and may pass tags that are already chosen; these reach onCreate as _tags and decide which tags
 * start selected. onViewCreated binds the views and starts the request. The fragment registers
 * with the fetcher in onResume and detaches in onPause, and onData lays the tags out in rows
 * through initLayout. Each tag view keeps its selected state as a Boolean view tag, which the
 * confirm button reads to build the result.
 */
package cn.zenrorel.eky.fragment.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.fetcher.PostTagFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.common.util.Utils;
import cn.zenrorel.eky.ContainerActivity;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class AddTagFragment extends FragmentX implements Fetcher.View<DataWrapper> {

  private static final String ARG_TITLE = "title";
  private static final String ARG_TAGS = "tags";

  /**
   * A null list leaves the tags key out of the arguments, so onCreate keeps the empty default and
   * no tag starts selected.
   */
  public static Intent buildPickIntent(Context context, ArrayList<String> tags) {
    Bundle args = new Bundle();
    if (tags != null) {
      args.putSerializable(ARG_TAGS, tags);
    }
    return ContainerActivity.buildIntent(context, AddTagFragment.class, args, "");
  }

  @Bind(R.id.tag_content) RelativeLayout _tagContent;
  PostTagFetcher _postTagFetcher;
  TextView _rigthView;
  List<String> _tags = new ArrayList<>();
  List<TextView> _textViews = new ArrayList<>();

  @Override
  @TargetApi(23)
  protected View addActionBarLeftView() {
    TextView leftView = new TextView(getContext());
    leftView.setText("取消");
    leftView.setTextSize(14);
    leftView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
    return leftView;
  }

  @Override
  @TargetApi(23)
  protected View addActionBarCenterView() {
    TextView centerView = new TextView(getContext());
    centerView.setText("添加标签");
    centerView.getPaint().setFakeBoldText(true);
    centerView.setTextSize(16);
    centerView.setTextColor(getResources().getColor(R.color.main_text_color));
    return centerView;
  }

  @Override protected View addActionBarRightView() {
    _rigthView = new TextView(getContext());
    _rigthView.setText("确定");
    _rigthView.setTextSize(14);
    _rigthView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
    return _rigthView;
  }

  @Override public void onActionBarLeftClick() {
    getActivity().finish();
  }

  /**
   * Every view in _textViews got a Boolean tag in initLayout, so the cast always finds a value.
   * The selected texts go back in layout order under the same key that was used for input.
   */
  @Override public void onActionBarRightClick() {
    super.onActionBarRightClick();
    ArrayList<String> result = new ArrayList<>();
    for (TextView textView : _textViews) {
      if ((boolean) textView.getTag()) {
        result.add(textView.getText().toString());
      }
    }
    Intent intent = new Intent();
    intent.putExtra(ARG_TAGS, result);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  @Override public void onResume() {
    super.onResume();
    // The fetcher is created in onCreate, which runs before onResume.
    _postTagFetcher.takeView(this);
  }

  @Override public void onPause() {
    super.onPause();
    _postTagFetcher.takeView(null);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    _postTagFetcher = new PostTagFetcher(getContext());
    // When this yields null, _tags keeps its empty list.
    List<String> tags = (List<String>) Utils.getArgumentSerializable(this, ARG_TAGS);
    if (tags != null) {
      _tags = tags;
    }
  }

  @Override protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_add_tag, null);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    visibleActionBar();
    ButterKnife.bind(this, view);
    // The result comes back through onData, which ends the loading state with either loadingOk or
    // loadFail.
    _postTagFetcher.getTag();
    loading();
  }

  /**
   * 将标签按屏幕宽度分行排列到布局中
   *
   * @param layout 标签容器
   * @param tags   标签列表
   * @param type   未使用
   */
  void initLayout(RelativeLayout layout, List<String> tags, int type) {
    // Null tags leave the layout as it is. Otherwise the layout is rebuilt from scratch, so any
    // selection toggled earlier is lost and only the tags in _tags come back selected.
    if (tags != null) {
      layout.removeAllViews();
      _textViews.clear();
      WindowManager wm = (WindowManager) this
          .getActivity().getSystemService(Context.WINDOW_SERVICE);
      int width = wm.getDefaultDisplay().getWidth();
      TextView text = new TextView(this.getActivity());
      text.setTextSize(12);
      // Usable row width is the screen width minus 12 dp. For example, on a 1080 px screen at 3 px
      // per dp this gives 1080 - 36 = 1044 px.
      width -= DimenUtils.dip2px(getContext(),12);
      int temp = width;
      int padding = DimenUtils.dip2px(getContext(),12);
      int lrM = DimenUtils.dip2px(getContext(),10);
      int tbM = DimenUtils.dip2px(getContext(),8);
      List<List<String>> content = new ArrayList<>();
      List<String> strtemp = new ArrayList<>();
      for (int i = 0; i < tags.size(); i++) {
        String tag = tags.get(i);
        // A tag takes its text width, plus the horizontal padding on both sides, plus its left
        // margin, which matches what is applied to the view below. At 3 px per dp, a 60 px text
        // needs 60 + 2*30 + 36 = 156 px.
        float textwidth = text.getPaint().measureText(tag) + lrM * 2;
        textwidth += padding;
        // A tag stays on the current row only if strictly more space is left than it needs.
        // Otherwise it opens a new row, and the space left becomes the full width minus its own
        // size.
        if (temp > textwidth) {
          temp -= textwidth;
          strtemp.add(tag);
        } else {
          strtemp = new ArrayList<>();
          strtemp.add(tag);
          temp = width;
          temp -= textwidth;
        }
        // This check adds a row list to content once, when the row gets its first tag; later tags
        // on that row go into the same list.
        if (!content.contains(strtemp)) {
          content.add(strtemp);
        }
      }
      for (int i = 0; i < content.size(); i++) {
        List<String> strs = content.get(i);
        for (int j = 0; j < strs.size(); j++) {
          final TextView textTemp = new TextView(this.getContext());
          _textViews.add(textTemp);
          textTemp.setGravity(Gravity.CENTER);
          textTemp.setTextSize(12);
          textTemp.setBackgroundResource(R.drawable.tag_bg_gray);
          textTemp.setTextColor(getResources().
              getColor(R.color.text_gray_sub));
          textTemp.setSingleLine(true);
          textTemp.setText(strs.get(j));
          //标记视图的点击状态
          textTemp.setTag(false);
          //根据传递过来的已有的选中标签来变色
          for (String tag : _tags) {
            // The break keeps a match from being reset by later non-matching entries. When _tags
            // is empty the loop does not run and the default from above stays.
            if (tag.equals(textTemp.getText().toString())) {
              textTemp.setTag(true);
              textTemp.setTextColor(getResources().
                  getColor(R.color.style_blue_3_0));
              textTemp.setBackgroundResource(R.drawable.tag_bg_blue);
              break;
            } else {
              textTemp.setTag(false);
              textTemp.setTextColor(getResources().
                  getColor(R.color.text_gray_sub));
              textTemp.setBackgroundResource(R.drawable.tag_bg_gray);
            }
          }
          textTemp.setPadding(lrM, tbM, lrM, tbM);
          RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          // Ids encode row and column: the tag in row i, column j gets (i+1)*1000+j, so row 1,
          // column 2 is 2002.
          textTemp.setId((i + 1) * 1000 + j);
          textTemp.setClickable(true);
          textTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Clicking flips the stored Boolean and sets the colors to match, so the confirm
              // button reads the latest state.
              if ((boolean)v.getTag()) {
                v.setTag(false);
                textTemp.setTextColor(getResources().
                    getColor(R.color.text_gray_sub));
                textTemp.setBackgroundResource(R.drawable.tag_bg_gray);
              } else {
                v.setTag(true);
                textTemp.setTextColor(getResources().
                    getColor(R.color.style_blue_3_0));
                textTemp.setBackgroundResource(R.drawable.tag_bg_blue);
              }
            }
          });
          // BELOW i*1000 points at the first tag of the row above (row 1 sits below 1000).
          // RIGHT_OF points at the previous tag in the same row (2002 sits right of 2001).
          param.addRule(RelativeLayout.BELOW, i * 1000);
          param.addRule(RelativeLayout.RIGHT_OF, (i + 1) * 1000 + j - 1);
          param.setMargins(
              padding,
              DimenUtils.dip2px(getContext(),16),
              0, 0);
          layout.addView(textTemp, param);
        }
      }
    }
  }

  @Override public void onData(Fetcher<DataWrapper> fetcher, DataWrapper data) {
    // Null data shows the failure state and leaves the layout untouched. Otherwise data.data is
    // cast to a list of tag strings and laid out.
    if (data.data != null) {
      List<String> tags = (List<String>) data.data;
      initLayout(_tagContent, tags, 0);
      loadingOk();
    } else {
      loadFail();
    }
  }
}
