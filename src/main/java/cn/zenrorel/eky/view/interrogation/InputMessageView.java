/*
 * Builds a chat input bar: a text field, a send control that switches between a text send button
 * and an attachment toggle, a seven-page emoji panel and an attachment panel with photo, camera
 * and video buttons. init inflates the layout, binds the widgets, fills the emoji pager and its
 * indicator, and hides the video button without permission. The click and focus handlers close one
 * panel or the soft keyboard when opening another, with isShowEmoji recording whether the emoji
 * panel is showing or about to show. Text and attachment requests reach the host only through the
 * OnInputSend listener given to setOnInputSend.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.util.ImImageCache;
import cn.zenrorel.service.util.Permission;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputMessageView extends LinearLayout {
  /**
   * Type codes passed to OnInputSend.onInputClick; only TYPE_TEXT comes with text, the other three
   * pass null.
   */
  public static final int TYPE_TEXT = 0;
  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_VIDEO = 2;
  public static final int TYPE_CAMERA = 3;
  @Bind(R.id.et_text) EditText _inputText;
  @Bind(R.id.iv_send) ImageView _ivSend;
  @Bind(R.id.tv_send) TextView _tvSend;
  @Bind(R.id.is_enable) View _isEnable;
  @Bind(R.id.emoji_view) RelativeLayout _emojiView;
  @Bind(R.id.file_view) RelativeLayout _fileView;
  @Bind(R.id.iv_line) View _line;
  @Bind(R.id.emoji_pager) ViewPager _emojiPager;
  @Bind(R.id.page_indicator) RadioGroup _pageIndicator;
  @Bind(R.id.emoji) ImageView _emojiButton;
  @Bind(R.id.send_video) View _sendVideo;
  /**
   * Shared emoji source: drawables for the grid cells, bitmaps and code strings for insertion, and
   * the pattern used by the delete cell.
   */
  ImImageCache _imImageCache;

  public InputMessageView(Context context) {
    super(context);
    init();
  }

  public InputMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public InputMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public interface OnInputSend {
    /**
     * type is one of the TYPE_ constants; text is the raw, untrimmed input for TYPE_TEXT and null
     * otherwise.
     */
    void onInputClick(int type, String text);
  }

  public void setOnInputSend(OnInputSend onInputSend) {
    _onInputSend = onInputSend;
  }

  private OnInputSend _onInputSend;

  /**
   * Every constructor calls this, so each instance gets the inflated layout and bound fields
   * however it is created.
   */
  void init() {
    _imImageCache = ImImageCache.getInstance(getContext());
    // Inflating with a null root drops the layout's own root params, so the next line supplies
    // full width and wrap-content height explicitly.
    View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_input, null);
    addView(v, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    // Must run before any widget field is touched; the listeners and the indicator loop below
    // depend on it.
    ButterKnife.bind(this, v);
    _inputText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // show the text "send" button only when there is something to send
        if ("".equals(_inputText.getText().toString())) {
          _tvSend.setVisibility(INVISIBLE);
          _ivSend.setVisibility(VISIBLE);
        } else {
          _tvSend.setVisibility(VISIBLE);
          _ivSend.setVisibility(INVISIBLE);
        }
      }
    });
    _inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    _inputText.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus, by tap or by requestFocus when focus actually moves here, closes both
        // panels and resets the emoji button icon.
        if (hasFocus) {
          dissMissEmojiView();
          _fileView.setVisibility(GONE);
          _emojiButton.setImageResource(R.drawable.ic_switch_expression);
        }
      }
    });
    EmojiAdapter emojiAdapter = new EmojiAdapter();
    _emojiPager.setAdapter(emojiAdapter);
    // One indicator radio button per pager page, seven since EmojiAdapter.getCount returns 7; the
    // first starts checked to match page 0.
    _pageIndicator.removeAllViews();
    for (int i = 0; i < emojiAdapter.getCount(); i++) {
      LayoutInflater.from(getContext()).inflate(R.layout.emoji_page_indicator_item, _pageIndicator, true);
    }

    if (_pageIndicator.getChildCount() > 0) {
      RadioButton radioButton = (RadioButton) _pageIndicator.getChildAt(0);
      radioButton.setChecked(true);
    }

    // Without the video permission the video button is removed from the layout; the photo and
    // camera buttons stay.
    if (!Permission.getInstance(getContext()).validatePermission("pdCommunication.video")) {
      _sendVideo.setVisibility(GONE);
    }
  }

  private InputMethodManager _inputMethodManager;

  /**
   * Seven pages of 18 cells; cell i on page p maps to emoji index p*17+i, and indices from 105 up
   * stay blank, so the last page (p=6) shows 102 to 104, then empty cells, then the delete cell.
   */
  class EmojiAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return 7;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      // instantiateItem returns the page view itself, so identity is the matching test.
      return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      View v = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_emoji, null);
      GridView gridView = (GridView) v.findViewById(R.id.grid_view);
      // each page holds 17 emojis followed by a delete cell
      gridView.setAdapter(new BaseAdapter() {
        @Override
        public int getCount() {
          return 18;
        }

        @Override
        public Object getItem(int position) {
          return null;
        }

        @Override
        public long getItemId(int position) {
          return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
          View v = LayoutInflater.from(getContext()).inflate(R.layout.item_emoji, null);
          ImageView image = (ImageView) v.findViewById(R.id.image);
          // For example page 2 cell 5 gives 2*17+5 = 39. Cell 17 may get a drawable here first,
          // which the next check replaces with the delete icon.
          if (position * 17 + i < 105) {
            image.setImageDrawable(_imImageCache.getDrawable(position * 17 + i));
          }
          if (i == 17) {
            image.setImageResource(R.drawable.ic_expression_cancel);
          }
          return v;
        }
      });
      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
          // position1 is the cell within this grid, while position is the captured pager page.
          if (position1 == 17) {
            // delete key: remove a whole emoji code if the cursor sits right after one
            int selectionIndex = _inputText.getSelectionStart();
            String str = _inputText.getText().toString();
            // At the very start of the field nothing is deleted. By default one character before
            // the cursor goes; if a match of the emoji pattern ends exactly at the cursor, the
            // range widens to that whole match. With the cursor at 10 and a match spanning 6 to
            // 10, characters 6 to 9 go; with no match only 9 goes. Only the selection start is
            // used, so a selected range itself stays.
            if (selectionIndex > 0) {
              int startIndex = selectionIndex - 1;
              Pattern pattern = Pattern.compile(ImImageCache.getInstance(getContext()).getMatchingCh(), Pattern.CASE_INSENSITIVE);
              Matcher matcher = pattern.matcher(str);
              while (matcher.find()) {
                if (matcher.end() == selectionIndex) {
                  startIndex = matcher.start();
                }
              }
              _inputText.getText().delete(startIndex, selectionIndex);
            }
          } else {
            // Blank cells on the last page give indices of 105 or more, which insetEmoji ignores.
            insetEmoji(position * 17 + position1);
          }

          // Reports the cell click to the Sensors Data analytics helper.
          SensorsDataAutoTrackHelper.trackListView(parent, view, position1);
        }
      });
      container.addView(v);
      return v;
    }
  }

  /**
   * Ignores indices of 105 and above, the same bound the grid uses. The result is appended at the
   * end of the text whatever the cursor position, with the image span covering the code string
   * from its first '/' to its end.
   */
  void insetEmoji(int position) {
    if (position >= 105) {
      return;
    }
    Bitmap img = _imImageCache.getBitmap(position);
    ImageSpan span = new ImageSpan(getContext(), img);
    String str = _imImageCache.getEmojiString(position);
    SpannableString ss = new SpannableString(str);
    ss.setSpan(span, str.indexOf('/'), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    _inputText.append(ss);
  }

  /**
   * Checks only the radio button whose index equals the new page and unchecks all others.
   */
  @OnPageChange(R.id.emoji_pager) void onPageSelected(int position) {
    for (int i = 0; i < _pageIndicator.getChildCount(); i++) {
      RadioButton rbn = (RadioButton) _pageIndicator.getChildAt(i);
      rbn.setChecked(i == position);
    }
  }

  /**
   * The emptiness check uses trimmed text but the untrimmed text is sent. The field is cleared
   * even with no listener set, and clearing fires afterTextChanged, which swaps back to the image
   * button.
   */
  @OnClick(R.id.tv_send) void onInputTextClick() {
    if (TextUtils.isEmpty(_inputText.getText().toString().trim())) {
      Toast.makeText(getContext(), "不允许发送空消息", Toast.LENGTH_SHORT).show();
      return;
    }
    if (_onInputSend != null) {
      _onInputSend.onInputClick(TYPE_TEXT, _inputText.getText().toString());
    }
    _inputText.setText("");
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    _ivSend.setEnabled(enabled);
    _tvSend.setEnabled(enabled);
    _inputText.setEnabled(enabled);
    _emojiButton.setEnabled(enabled);

    if (enabled) {
      _isEnable.setVisibility(GONE);
      _inputText.setVisibility(VISIBLE);
    } else {
      _isEnable.setVisibility(VISIBLE);
      _inputText.setVisibility(INVISIBLE);
    }
  }

  /**
   * Three cases: emoji panel showing, so close it and bring the keyboard back; attachment panel
   * showing, so swap straight to the emoji panel with no delay or animation; neither, so open it
   * through the delayed, animated showEmojiView. The last two also hide the keyboard.
   */
  @OnClick(R.id.emoji) void onEmojiClicked() {
    if (_emojiView.getVisibility() == VISIBLE) {
      dissMissEmojiView();
      _inputText.requestFocus();
      TimerShowKeyboard(_inputText);
    } else {
      if (_fileView.getVisibility() == VISIBLE) {
        _fileView.setVisibility(GONE);
        isShowEmoji = true;
        _emojiView.setVisibility(VISIBLE);
      } else {
        showEmojiView();
      }
      _inputMethodManager.hideSoftInputFromWindow(_inputText.getWindowToken(), 0);
      _emojiPager.getAdapter().notifyDataSetChanged();

    }
    updateIcon();
  }

  /**
   * Toggles the attachment panel: closing it returns focus and keyboard to the field, opening it
   * first hides the keyboard and any emoji panel.
   */
  @OnClick(R.id.iv_send) void onInputImageClick() {
    if (_fileView.getVisibility() == VISIBLE) {
      _fileView.setVisibility(GONE);
      _inputText.requestFocus();
      TimerShowKeyboard(_inputText);
    } else {
      _inputMethodManager.hideSoftInputFromWindow(_inputText.getWindowToken(), 0);
      if (isShowEmoji) {
        dissMissEmojiView();
      }
      _fileView.setVisibility(VISIBLE);
    }
    updateIcon();
  }

  @OnClick(R.id.send_photo) void onInputImageClicked() {
    if (_onInputSend != null) {
      _onInputSend.onInputClick(TYPE_IMAGE, null);
    }
  }

  @OnClick(R.id.send_camera) void onInputCameraClicked() {
    if (_onInputSend != null) {
      _onInputSend.onInputClick(TYPE_CAMERA, null);
    }
  }

  @OnClick(R.id.send_video) void onInputVideoClicked() {
    if (_onInputSend != null) {
      _onInputSend.onInputClick(TYPE_VIDEO, null);
    }
  }

  /**
   * Shows the keyboard icon while the emoji panel is showing or pending, and the expression icon
   * otherwise.
   */
  public void updateIcon() {
    if (isShowEmoji) {
      _emojiButton.setImageResource(R.drawable.ic_switch_keyboard);
    } else {
      _emojiButton.setImageResource(R.drawable.ic_switch_expression);
    }
  }

  /**
   * Hides the keyboard and the emoji panel; requestFocus also closes the attachment panel through
   * the focus listener, but only when the field did not already have focus.
   */
  public void invisiableInput() {

    _inputMethodManager.hideSoftInputFromWindow(_inputText.getWindowToken(), 0);
    dissMissEmojiView();
    _inputText.requestFocus();
    updateIcon();
  }

  /**
   * Closes both panels even when the field already has focus, a case the focus listener does not
   * reach.
   */
  @OnClick(R.id.et_text) void onInputClicked() {
    dissMissEmojiView();
    _fileView.setVisibility(GONE);
    updateIcon();
  }

  /**
   * Becomes true as soon as showEmojiView is called, before the panel actually appears, and false
   * after dissMissEmojiView.
   */
  boolean isShowEmoji = false;

  void showEmojiView() {
    isShowEmoji = true;
    // delayed so the soft keyboard can close first
    _emojiView.postDelayed(() -> {
      if (!isShowEmoji) {
        return;
      }
      Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
      _emojiView.setVisibility(VISIBLE);
      _emojiView.startAnimation(anim);
    }, 200);

  }

  void dissMissEmojiView() {
    isShowEmoji = false;
    _emojiView.setVisibility(GONE);
  }

  /**
   * Runs on a Timer thread 10 ms later; toggleSoftInput flips the keyboard's state rather than
   * forcing it open, and cancelling inside the task ends the timer's thread after this single run.
   */
  public static void TimerShowKeyboard(final View v) {
    final Timer timer = new Timer();
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        timer.cancel();
      }
    };
    timer.schedule(task, 10);
  }

}
