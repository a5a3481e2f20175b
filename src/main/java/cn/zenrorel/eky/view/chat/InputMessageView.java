/*
 * Builds a chat input bar that switches among a text field, a hold-to-talk area and a paged emoji
 * panel, and reports sends through OnInputSend. Each constructor inflates the bar and binds its
 * views. A text watcher then swaps between the image and text send buttons as the field empties or
 * fills. Emoji taps append image spans, and each grid's last cell deletes back from the cursor.
 * Opening one input mode hides the others, and updateIcon keeps the emoji button's icon matched to
 * whether the panel is open.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputMessageView extends LinearLayout {
    /**
     * Type codes passed to OnInputSend: 0 for a text send, 1 for the image send button.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = TYPE_TEXT + 1;
    @Bind(R.id.iv_line)
    View _line;

    @Bind(R.id.emoji)
    ImageView _emojiButton;
    @Bind(R.id.emoji_pager)
    ViewPager _emojiPager;
    @Bind(R.id.emoji_view)
    RelativeLayout _emojiView;
    @Bind(R.id.page_indicator)
    RadioGroup _pageIndicator;

    @Bind(R.id.voice_touch)
    View _voiceTouch;
    @Bind(R.id.voice_image)
    ImageView voice_image;

    @Bind(R.id.et_text)
    EditText _inputText;
    @Bind(R.id.iv_send)
    ImageView _ivSend;
    @Bind(R.id.tv_send)
    TextView _tvSend;
    private InputMethodManager _InputMethodManager;
    private OnInputSend _onInputSend;
    ImImageCache _imImageCache;

    /**
     * content is the untrimmed field text for TYPE_TEXT and null for TYPE_IMAGE.
     */
    public interface OnInputSend {
        public void onInputClick(int type, String content);
    }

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

    public void setOnInputSend(OnInputSend onInputSend) {
        this._onInputSend = onInputSend;
    }

    /**
     * Runs from every constructor, so the bar is complete as soon as it is created.
     */
    void init() {
        _imImageCache = ImImageCache.getInstance(getContext());
        // The layout is inflated without a parent, so its root layout params are dropped. Explicit
        // MATCH_PARENT width and WRAP_CONTENT height are therefore given when adding it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_input_chat, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fields must be bound before the listeners below use _inputText, _emojiPager and
        // _pageIndicator.
        ButterKnife.bind(this, view);
        _inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the raw text, so whitespace alone already shows the text send
                // button; onInputTextClick then rejects that text after trimming.
                if ("".equals(_inputText.getText().toString())) {

                    _tvSend.setVisibility(View.INVISIBLE);
                    _ivSend.setVisibility(View.VISIBLE);
                } else {
                    _tvSend.setVisibility(View.VISIBLE);
                    _ivSend.setVisibility(View.INVISIBLE);
                }
            }
        });
        _InputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focusing the field closes the emoji panel and resets the emoji button to its expression
        // icon.
        _inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    _emojiView.setVisibility(View.GONE);
                    _emojiButton.setImageResource(R.drawable.ic_switch_expression);
                }
            }
        });
        EmojiAdapter adapter = new EmojiAdapter();
        _emojiPager.setAdapter(adapter);
        // One radio button is inflated per pager page, which is 7 with the current adapter. The
        // first button is checked to match the pager's starting page.
        _pageIndicator.removeAllViews();
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.emoji_page_indicator_item, _pageIndicator, true);
        }
        if (_pageIndicator.getChildCount() > 0) {
            ((RadioButton) _pageIndicator.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Appends emoji number num as its text code with the bitmap drawn over it. Numbers 105 and
     * above are ignored; for example, page 6 cell 3 gives 6*17+3 = 105. The span runs from the
     * code's first '/' to its end.
     */
    void insetEmoji(int num) {
        if (num >= 105) {
            return;
        }
        ImageSpan imageSpan = new ImageSpan(getContext(), _imImageCache.getBitmap(num));
        String emojiString = _imImageCache.getEmojiString(num);
        SpannableString string = new SpannableString(emojiString);
        string.setSpan(imageSpan, emojiString.indexOf('/'), emojiString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _inputText.append(string);
    }

    @OnPageChange(R.id.emoji_pager)
    void onPageSelected(int pageIndex) {
        for (int i = 0; i < _pageIndicator.getChildCount(); i++) {
            ((RadioButton) _pageIndicator.getChildAt(i)).setChecked(i == pageIndex);
        }
    }

    @OnClick(R.id.tv_send)
    void onInputTextClick() {
        // Blank or whitespace-only text only shows a toast. Otherwise the untrimmed text is sent
        // and the field is cleared, which brings the image send button back through the text
        // watcher.
        if (TextUtils.isEmpty(_inputText.getText().toString().trim())) {
            Toast.makeText(getContext(), "不允许发送空消息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (_onInputSend != null) {
            _onInputSend.onInputClick(TYPE_TEXT, _inputText.getText().toString());
        }
        _inputText.setText("");
    }

    @OnClick({R.id.iv_send})
    void onInputImageClick() {
        if (_onInputSend != null) {
            _onInputSend.onInputClick(TYPE_IMAGE, null);
        }
        updateIcon();
    }

    @OnClick(R.id.emoji)
    void onEmojiClicked() {
        voice_image.setImageResource(R.drawable.ic_switch_voice);
        _voiceTouch.setVisibility(GONE);
        _inputText.setVisibility(VISIBLE);
        if (_emojiView.getVisibility() == View.VISIBLE) {
            _emojiView.setVisibility(View.GONE);
            _inputText.requestFocus();
            TimerShowKeyboard(_inputText);
        } else {
            _InputMethodManager.hideSoftInputFromWindow(_inputText.getWindowToken(), 0);
            _emojiView.setVisibility(View.VISIBLE);
            _emojiPager.getAdapter().notifyDataSetChanged();
        }
        updateIcon();
    }

    @OnClick(R.id.view_voice)
    void onViewVoiceClicked() {
        // Toggles voice mode. Leaving it restores and focuses the field and shows the keyboard.
        // Entering it hides the field with INVISIBLE so its space stays, and hides the keyboard.
        // The emoji panel is closed either way.
        if (_voiceTouch.getVisibility() == VISIBLE) {
            voice_image.setImageResource(R.drawable.ic_switch_voice);
            _voiceTouch.setVisibility(GONE);
            _inputText.setVisibility(VISIBLE);
            _emojiView.setVisibility(GONE);
            _inputText.requestFocus();
            TimerShowKeyboard(_inputText);
        } else {
            voice_image.setImageResource(R.drawable.ic_switch_keyboard);
            _voiceTouch.setVisibility(VISIBLE);
            _inputText.setVisibility(INVISIBLE);
            _InputMethodManager.hideSoftInputFromWindow(_inputText.getWindowToken(), 0);
            _emojiView.setVisibility(GONE);
        }
    }


    /**
     * While the panel is open, the emoji button shows the keyboard icon, since tapping it then
     * returns to typing; otherwise it shows the expression icon.
     */
    public void updateIcon() {
        if (_emojiView.getVisibility() == View.VISIBLE) {
            _emojiButton.setImageResource(R.drawable.ic_switch_keyboard);
        } else {
            _emojiButton.setImageResource(R.drawable.ic_switch_expression);
        }
    }

    /**
     * Hides both the keyboard and the emoji panel but leaves focus on the field.
     */
    public void invisiableInput() {
        _InputMethodManager.hideSoftInputFromWindow(_inputText.getWindowToken(), 0);
        _emojiView.setVisibility(View.GONE);
        _inputText.requestFocus();
        updateIcon();
    }

    @OnClick(R.id.et_text)
    void onInputClicked() {
        _emojiView.setVisibility(View.GONE);
    }

    /**
     * Toggles the soft keyboard 10 ms later on a Timer thread, after the caller's requestFocus.
     * toggleSoftInput flips the current state, so a keyboard already showing would be hidden. The
     * timer cancels itself in finally, so its thread ends even if the call throws.
     */
    public static void TimerShowKeyboard(final View v) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } finally {
                    timer.cancel();
                }
            }
        }, 10);
    }
    /**
     * Serves emoji pages, each a fresh grid of 18 cells. Cells 0 to 16 hold emoji number page*17 +
     * cell, and cell 17 is the delete key. Only numbers 0 to 104 exist, so page 6 shows just 102
     * to 104, followed by blank cells.
     */
    class EmojiAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int page) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_emoji, null);
            GridView gridView = (GridView) inflate.findViewById(R.id.grid_view);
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
                public View getView(int position, View convertView, ViewGroup parent) {
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_emoji, null);
                    ImageView image = (ImageView) inflate.findViewById(R.id.image);
                    // For cell 17 the image set here is replaced below by the delete icon.
                    if (page * 17 + position < 105) {
                        image.setImageDrawable(_imImageCache.getDrawable(page * 17 + position));
                    }
                    // the last cell of each page is the delete key
                    if (position == 17) {
                        image.setImageResource(R.drawable.ic_expression_cancel);
                    }
                    return inflate;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 17) {
                        int offset = _inputText.getSelectionStart();
                        String content = _inputText.getText().toString();
                        // Deletion needs a cursor past position 0; the selection start is taken as
                        // the cursor.
                        if (offset > 0) {
                            // delete a whole emoji code if one ends at the cursor, else one character
                            Matcher matcher = Pattern.compile(ImImageCache.getInstance(getContext()).getMatchingCh(), Pattern.CASE_INSENSITIVE).matcher(content);
                            int start = offset - 1;
                            while (matcher.find()) {
                                if (matcher.end() == offset) {
                                    start = matcher.start();
                                }
                            }
                            _inputText.getText().delete(start, offset);
                        }
                    } else {
                        // Cells past number 104 also land here and are ignored by insetEmoji.
                        insetEmoji(page * 17 + position);
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            // The page view is both added to the container and returned as the key that
            // isViewFromObject compares.
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is rebuilt from scratch by instantiateItem when it is shown again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Seven pages of 17 cover numbers up to 118. init creates one indicator button per
            // page from this count.
            return 7;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
