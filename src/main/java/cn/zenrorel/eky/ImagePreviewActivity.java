/*
 * Shows a full-screen, swipeable image preview that zooms and fades in from the tapped thumbnail's
 * screen rectangle and reverses that animation on close. The static builders pack the position,
 * thumbnail bounds, appointment JSON and options into an intent; onCreate unpacks them, fills
 * _imagings from ImageCache or the JSON list, and gives the ViewPager an adapter that makes one
 * ViewHolder per page. A page shows its thumbnail first and a larger, size-capped image once the
 * pager settles on it. Confirmed deletes go through DeleteImageFetcher, and onData removes the
 * image, rebuilds the pages and returns the removed indices as the result.
 */
package cn.zenrorel.eky;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.BitmapUtil;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.eky.util.GlideUrlWithCustomCacheKey;
import cn.zenrorel.eky.util.ImageCache;
import cn.zenrorel.service.ProgressDialogFragment;
import cn.zenrorel.service.SingleChoiceFragment;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Imaging;
import cn.zenrorel.service.event.FinishEvent;
import cn.zenrorel.service.event.ImageDeleteEvent;
import cn.zenrorel.service.fetcher.DeleteImageFetcher;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.MyHttpUrlFetcher;
import cn.zenrorel.service.util.SaveImageRunnable;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;

import icepick.State;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements the fetcher view to receive delete responses in onData and the yes/no dialog listener
 * to receive the confirmation in onDismiss.
 */
@Route(path = "/main/ImagePreviewActivity")
public class ImagePreviewActivity extends AppCompatActivity
        implements Fetcher.View<RestResponse>, YesNoDialogFragment.OnDismissListener {
    /**
     * When true, every image request goes through a custom loader that sends the session access
     * token as an Authorization header; set only from ARG_TOKEN.
     */
    private boolean token = false;
    /**
     * Intent extra keys; the thumbnail bounds are screen coordinates and pixel sizes that doAnim
     * reads back.
     */
    static final String ARG_IMAGES = "images";
    static final String ARG_POSITION = "position";
    static final String ARG_APPT_JSON = "appt";
    static final String ARG_THUMBNAIL_LEFT = "THUMBNAIL_LEFT";
    static final String ARG_THUMBNAIL_TOP = "THUMBNAIL_TOP";
    static final String ARG_THUMBNAIL_WIDTH = "THUMBNAIL_WIDTH";
    static final String ARG_THUMBNAIL_HEIGHT = "THUMBNAIL_HEIGHT";
    static final String ARG_THUMBNAIL_DELETE = "THUMBNAIL_DELETE";
    /**
     * Read in onCreate with default false; none of the builders below set it, so the description
     * bar stays hidden unless the intent carries this extra.
     */
    static final String ARG_SHOWDES = "ARG_SHOWDES";
    static final String ARG_PLACE_HOLDER = "THUMBNAIL_PLACE";
    static final String ARG_TOKEN = "ARG_TOKEN";
    /**
     * Set only by the isFromImageList builders, which send no JSON list; onCreate then takes the
     * list from ImageCache.
     */
    static final String ARG_FROM_IMAGELIST = "from_imageList";

    /**
     * Read in onCreate; when non-empty, larger images loaded without a token get a watermark with
     * this text.
     */
    static final String ARG_TEXT_WATERMARK = "text_watermark";

    /**
     * Request code for the long-press choice screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_DURATION = 0;

    boolean _isFromImageList;

    /**
     * Set once by close() so repeated back presses or taps start only one exit animation; never
     * reset, because the activity finishes.
     */
    boolean _closing;
    /**
     * Backs the pager adapter; onData removes entries from it, so page indices shift after a
     * delete.
     */
    final List<Imaging> _imagings = new ArrayList<>();
    @State Appointment _appt;
    @State int _placeHolder;

    boolean _showDes;

    @Bind(R.id.pager)           ViewPager _pager;
    @Bind(R.id.frame)           View _frame;
    @Bind(R.id.delete_wrap)    View _deleteWrap;
    @Bind(R.id.delete_icon)     View _deleteIcon;
    @Bind(R.id.delete_text)     View _deleteText;
    @Bind(R.id.delete_icon_bg)  View _deleteIconBg;
    @Bind(R.id.bottom)  RelativeLayout _bottom;
    @Bind(R.id.desc)    TextView _des;
    @Bind(R.id.current_page)    TextView _currentPage;

    /**
     * Whether the delete controls are shown; it also decides whether thumbnails use the custom
     * cache key in ViewHolder.onBind. Starts true, then onCreate takes the intent extra and clears
     * it when upload permission is missing.
     */
    @State boolean isDelete = true;


    /**
     * True while the delete button is expanded to show its text; only expandOrCollapseDeleteButton
     * changes it.
     */
    boolean _deleteExpanded;
    /**
     * Largest width and height for decoded larger images, set in onCreate to twice the shorter
     * display side.
     */
    int _boundSize;
    /**
     * Test mode and company code both become parts of the thumbnail disk cache key built in
     * ViewHolder.onBind.
     */
    boolean _inTestMode;
    String _companyCode;

    private  String waterText;


    /**
     * Sends delete requests; this activity is its view only between onResume and onPause.
     */
    DeleteImageFetcher _fetcher;

    /**
     * The delete-button animator currently running, or null; its end callback acts only while it
     * is still this value.
     */
    ObjectAnimator _buttonAni;

    public static final long ANIM_DURATION = 200;

    /**
     * Indices removed so far, each relative to _imagings at the moment of its removal, returned
     * under the "delete" result extra.
     */
    private ArrayList<Integer> deleteList = new ArrayList<>();



    /**
     * Shortcut that shows the delete controls and sets no placeholder.
     */
    public static Intent buildIntent(Context context, List<Imaging> images, int position, View thumbnail, Appointment appt) {
        return buildIntent(context, images, position, thumbnail, appt, true);
    }

    /**
     * Variant that sends no image list, so the preview reads its images from ImageCache.
     */
    public static Intent buildIntentFromImageList(Context context, boolean isFromImageList, int position, View thumbnail
            , Appointment appt) {
        return buildIntent(context, isFromImageList, position, thumbnail, appt, true);
    }

    /**
     * Records the thumbnail's on-screen left and top and its size so doAnim can scale between it
     * and the pager.
     */
    public static Intent buildIntent(Context context, boolean isFromImageList, int position, View thumbnail, Appointment appt, int placeHolder, boolean thumbnailDelete) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ARG_POSITION, position);
        intent.putExtra(ARG_FROM_IMAGELIST, isFromImageList);
        int[] screenPosition = new int[2];

        // getLocationOnScreen fills x then y; a thumbnail that is not laid out has width 0, and
        // with a top of 0 as well doAnim skips the animation.
        thumbnail.getLocationOnScreen(screenPosition);
        intent.putExtra(ARG_THUMBNAIL_LEFT, screenPosition[0]);
        intent.putExtra(ARG_THUMBNAIL_TOP, screenPosition[1]);
        intent.putExtra(ARG_THUMBNAIL_WIDTH, thumbnail.getWidth());
        intent.putExtra(ARG_THUMBNAIL_HEIGHT, thumbnail.getHeight());
        // The appointment travels as JSON and is parsed back with RestHelper in onCreate.
        intent.putExtra(ARG_APPT_JSON, appt.toJsonString());
        intent.putExtra(ARG_THUMBNAIL_DELETE, thumbnailDelete);
        intent.putExtra(ARG_PLACE_HOLDER, placeHolder);

        return intent;
    }

    /**
     * Serializes the images with an explicit List<Imaging> type so Gson can rebuild the element
     * type when onCreate parses them.
     */
    public static Intent buildIntent(Context context, List<Imaging> images, int position, View thumbnail, Appointment appt, int placeHolder, boolean thumbnailDelete) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ARG_POSITION, position);
        intent.putExtra(ARG_IMAGES, GSONUtil.buildGson().toJson(images, new TypeToken<List<Imaging>>() {
        }.getType()));
        int[] screenPosition = new int[2];

        thumbnail.getLocationOnScreen(screenPosition);
        intent.putExtra(ARG_THUMBNAIL_LEFT, screenPosition[0]);
        intent.putExtra(ARG_THUMBNAIL_TOP, screenPosition[1]);
        intent.putExtra(ARG_THUMBNAIL_WIDTH, thumbnail.getWidth());
        intent.putExtra(ARG_THUMBNAIL_HEIGHT, thumbnail.getHeight());
        intent.putExtra(ARG_APPT_JSON, appt.toJsonString());
        intent.putExtra(ARG_THUMBNAIL_DELETE, thumbnailDelete);
        intent.putExtra(ARG_PLACE_HOLDER, placeHolder);

        return intent;
    }

    /**
     * Delegates with placeholder 0, which means no placeholder is applied.
     */
    public static Intent buildIntent(Context context, List<Imaging> images, int position, View thumbnail, Appointment appt, boolean thumbnailDelete) {
        return buildIntent(context, images, position, thumbnail, appt, 0, thumbnailDelete);
    }

    public static Intent buildIntent(Context context, boolean isFromImageList,int position, View thumbnail, Appointment appt, boolean thumbnailDelete) {
        return buildIntent(context, isFromImageList,position, thumbnail, appt, 0, thumbnailDelete);
    }

    /**
     * Token variant: it always sends placeholder 0 and sets ARG_TOKEN, so every image request
     * carries the Authorization header.
     */
    public static Intent buildIntent(Context context, List<Imaging> images, int position, View thumbnail, Appointment appt, boolean thumbnailDelete, boolean token) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ARG_POSITION, position);
        intent.putExtra(ARG_IMAGES, GSONUtil.buildGson().toJson(images, new TypeToken<List<Imaging>>() {
        }.getType()));
        int[] screenPosition = new int[2];

        thumbnail.getLocationOnScreen(screenPosition);
        intent.putExtra(ARG_THUMBNAIL_LEFT, screenPosition[0]);
        intent.putExtra(ARG_THUMBNAIL_TOP, screenPosition[1]);
        intent.putExtra(ARG_THUMBNAIL_WIDTH, thumbnail.getWidth());
        intent.putExtra(ARG_THUMBNAIL_HEIGHT, thumbnail.getHeight());
        intent.putExtra(ARG_APPT_JSON, appt.toJsonString());
        intent.putExtra(ARG_THUMBNAIL_DELETE, thumbnailDelete);
        intent.putExtra(ARG_PLACE_HOLDER, 0);
        intent.putExtra(ARG_TOKEN, token);

        return intent;
    }

    /**
     * Back first collapses an expanded delete button; only a second back press runs the exit
     * animation.
     */
    @Override
    public void onBackPressed() {
        if (isDeleteExpanded())
            expandOrCollapseDeleteButton(true);
        else
            close();
    }

    /**
     * Swallows any exception raised while dispatching a touch event and reports the event as not
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ButterKnife.bind(this);

        _fetcher = new DeleteImageFetcher(this);
        _inTestMode = Settings.getInstance(this).getTestMode();
        _companyCode = Session.getInstance(this).getUserDomain();

        Intent intent = getIntent();
        String jsonList = intent.getStringExtra(ARG_IMAGES);
        String jsonAppt = intent.getStringExtra(ARG_APPT_JSON);
        isDelete = intent.getBooleanExtra(ARG_THUMBNAIL_DELETE, true);
        token = intent.getBooleanExtra(ARG_TOKEN, false);
        _placeHolder = intent.getIntExtra(ARG_PLACE_HOLDER, 0);

        // The parsed appointment supplies the id and office id used when deleting.
        _appt = (Appointment) RestHelper.getInstanceByJSON(jsonAppt, Appointment.class);

        _showDes = getIntent().getBooleanExtra(ARG_SHOWDES, false);

        _isFromImageList = getIntent().getBooleanExtra(ARG_FROM_IMAGELIST, false);

        waterText = getIntent().getStringExtra(ARG_TEXT_WATERMARK);

        if (_showDes) {
            _bottom.setVisibility(View.VISIBLE);
        } else {
            _bottom.setVisibility(View.GONE);
        }



        // Without the upload permission the delete controls are hidden, whatever the intent asked
        // for.
        ValidateUtil validateUtil = ValidateUtil.getInstance(this);
        if (!validateUtil.isHasPermission("patientImaging.upload", false)) {
            isDelete = false;
        }

        List<Imaging> imagingList = ImageCache.getInstance().getImagingList();

        // The cached list is used only when the flag is set and the cache is non-empty; otherwise
        // the JSON list from the intent is parsed.
        if (_isFromImageList && !ListUtils.isEmpty(imagingList)) {
            _imagings.addAll(imagingList);
        } else {
            List<Imaging> fromJson = GSONUtil.buildGson().fromJson(jsonList, new TypeToken<List<Imaging>>() {
            }.getType());
            _imagings.addAll(fromJson);
        }

        Point point = Utils.getDisplaySize(this);
        // For example, a 1080 x 1920 display gives 2160, the per-side size passed to Glide's
        // override for larger images.
        _boundSize = Math.min(point.x, point.y) * 2;

        // The adapter is set before setCurrentItem so the starting position can be applied.
        _pager.setAdapter(new Adapter());
        _pager.setCurrentItem(getIntent().getIntExtra(ARG_POSITION, 0));
        _pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                expandOrCollapseDeleteButton(true);
                _currentPage.setText((i + 1) + " / " + _imagings.size());
                _des.setText(_imagings.get(i).getDes());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is idle: once the pager settles, the current page gets its larger image
                // and the other held pages reset their zoom.
                if (i == 0)
                    loadFullImage(_pager.getCurrentItem());
            }

            @Override
            public void onPageSelected(int i) {
            }

        });

        // Sets the labels for the starting page, because onPageScrolled has not fired yet.
        _currentPage.setText((getIntent().getIntExtra(ARG_POSITION, 0) + 1) + " / " + _imagings.size());
        _des.setText(_imagings.get(getIntent().getIntExtra(ARG_POSITION, 0)).getDes());

        // The enter animation runs only on a fresh launch, not after recreation from saved state.
        if (savedInstanceState == null) {
            _frame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the animation starts only once; waiting for pre-draw gives
                    // the pager its size and screen position for doAnim.
                    _frame.getViewTreeObserver().removeOnPreDrawListener(this);
                    doAnim(true, null);
                    return true;
                }
            });
        }

        // Registered for FinishEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Walks only the pages the pager currently holds as children and finds each holder through the
     * view tag set in its constructor. Pages other than position go back to scale 1 without
     * animation; the page at position loads its larger image unless it already has one.
     */
    void loadFullImage(int position) {
        for (int i = 0, childCount = _pager.getChildCount(); i < childCount; i++) {
            View childAt = _pager.getChildAt(i);

            Object tag = childAt.getTag();

            if (!(tag instanceof ViewHolder))
                continue;

            ViewHolder holder = (ViewHolder) tag;
            if (holder._position != position)
                holder._image.setScale(1.0f, false);
            else if (!holder._fullImageLoaded) {
                holder.loadFullImage();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Detaches this activity as the fetcher's view while paused; onResume attaches it again.
        _fetcher.takeView(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        _fetcher.takeView(this);

        // Runs the actions queued by scheduleOnResume from a snapshot array, then clears the
        // queue.
        if (!_runnablesOnResume.isEmpty()) {
            Runnable[] r = _runnablesOnResume.toArray(new Runnable[_runnablesOnResume.size()]);
            for (Runnable iterr : r) {
                iterr.run();
            }
            _runnablesOnResume.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The preview finishes whenever it stops, so it never comes back after leaving the
        // foreground.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the window transition, since doAnim provides the enter and exit motion.
        overridePendingTransition(0, 0);
    }

    /**
     * Animates between the thumbnail rectangle and the full pager. At value 0 the pager is scaled
     * to the thumbnail's height at its position over a transparent frame; at value 1 it is full
     * size and opaque. Entering runs 0 to 1 with deceleration, leaving runs 1 to 0 with
     * acceleration, and endAction runs at the end.
     */
    @TargetApi(22)
    void doAnim(final boolean enter, final Runnable endAction) {
        Intent intent = getIntent();
        int thumbnailTop = intent.getIntExtra(ARG_THUMBNAIL_TOP, 0);
        int thumbnailLeft = intent.getIntExtra(ARG_THUMBNAIL_LEFT, 0);
        int thumbnailWidth = intent.getIntExtra(ARG_THUMBNAIL_WIDTH, 0);
        int thumbnailHeight = intent.getIntExtra(ARG_THUMBNAIL_HEIGHT, 0);

        int imageWidth = _pager.getWidth();
        int imageHeight = _pager.getHeight();

        // Both are zero with the default values when no thumbnail bounds were sent; there is then
        // nothing to animate from, and endAction runs at once.
        if (thumbnailTop == 0 && thumbnailWidth == 0) {
            if (endAction != null)
                endAction.run();
            return;
        }
        final int[] leftTop = new int[2];

        _pager.getLocationOnScreen(leftTop);
        // Offsets from the pager's screen origin to the thumbnail's, used as the starting
        // translation.
        final int left = thumbnailLeft - leftTop[0];
        final int top = thumbnailTop - leftTop[1];

        // The pivot sits at the top-left corner, so scaling and translating together put the
        // pager's corner on the thumbnail's corner.
        _pager.setPivotX(0);
        _pager.setPivotY(0);
        // Scale comes from height alone; a 300 px thumbnail and an 1800 px pager start at about
        // 0.167.
        final float startScale = (float) thumbnailHeight / imageHeight;

        // Driven by ObjectAnimator through the "value" property setter
        Object myValue = new Object() {
            public void setValue(float value) {
                _frame.setAlpha(value);

                // Linear between startScale and 1: with startScale 0.167 and value 0.5 the scale
                // is about 0.583, and the translation is half of left and top.
                float currentScale = startScale + (1.0f - startScale)  * value;
                _pager.setScaleX(currentScale);
                _pager.setScaleY(currentScale);

                _pager.setTranslationX(left * (1 - value));
                _pager.setTranslationY(top * (1 - value));
            }
        };

        ObjectAnimator a = ObjectAnimator.ofFloat(myValue, "value", enter ? 0.0f : 1.0f, enter ? 1.0f : 0.0f);
        a.setInterpolator(enter ? new DecelerateInterpolator() : new AccelerateInterpolator());
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // After entering, the transform is set exactly to identity; after an exit it is
                // left as it ends.
                if (enter) {
                    _pager.setScaleX(1.0f);
                    _pager.setScaleY(1.0f);
                    _pager.setTranslationX(0.0f);
                    _pager.setTranslationY(0.0f);
                    _frame.setAlpha(1.0f);
                }

                if (endAction != null)
                    endAction.run();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        a.start();
    }

    /**
     * Plays the exit animation and finishes when it ends; the _closing guard makes repeat calls do
     * nothing.
     */
    void close() {
        if (_closing)
            return;

        _closing = true;
        doAnim(false, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    boolean isDeleteExpanded() {
        return _deleteExpanded;
    }

    /**
     * Asks for confirmation; the answer comes back through onDismiss, which this activity
     * implements.
     */
    @OnClick(R.id.delete_text)
    void onDeleteTextClicked() {
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.setArguments(new Bundle());
        fragment.show(getSupportFragmentManager(), YesNoDialogFragment.class.getName(), "要删除该影像吗?");

        // The delete button collapses while the dialog is up.
        expandOrCollapseDeleteButton(true);
    }

    /**
     * On a yes, acts on the page now shown. A nonzero appointment id sends the delete to the
     * server and shows a non-cancelable progress dialog that onData dismisses by tag. An id of 0
     * makes no request; instead it posts ImageDeleteEvent and finishes.
     */
    @Override
    public void onDismiss(YesNoDialogFragment dialog, boolean yes) {
        if (yes) {
            Imaging imaging = _imagings.get(_pager.getCurrentItem());
            if (_appt.getId() != 0){
                _fetcher.go(imaging.getId(), _appt.getOfficeId());

                ProgressDialogFragment fragment = new ProgressDialogFragment();
                fragment.setCancelable(false);
                fragment.show(getSupportFragmentManager(), ProgressDialogFragment.class.getName(), "正在删除...");
            }else {
                ImageDeleteEvent event = new ImageDeleteEvent();
                EventBus.getDefault().post(event);
                finish();
            }

        }
    }

    /**
     * Passing the current state as the collapse flag toggles the button: expanded collapses,
     * collapsed expands.
     */
    @OnClick(R.id.delete_icon)
    void onDeleteIconClicked() {
        expandOrCollapseDeleteButton(isDeleteExpanded());
    }

    /**
     * Animates the delete button between its collapsed form, the icon over its background, and its
     * expanded form, where the background slides left to the text's edge and the text fades in.
     */
    @TargetApi(22)
    void expandOrCollapseDeleteButton(boolean collapse) {

        // Ignores a request for the state already held: collapsing when _deleteExpanded is false,
        // or expanding when it is true.
        if (_deleteExpanded != collapse)
            return;

        final boolean expand = _deleteExpanded = !collapse;

        // Bounds captured before animating; setValue moves the views with layout(), which the next
        // layout pass overrides.
        final int l0 = _deleteIcon.getLeft();
        final int t0 = _deleteIcon.getTop();
        final int r0 = _deleteIcon.getRight();
        final int b0 = _deleteIcon.getBottom();

        final int l1 = _deleteText.getLeft();
        final int t1 = _deleteText.getTop();
        final int r1 = _deleteText.getRight();
        final int b1 = _deleteText.getBottom();

        Object myValue = new Object() {
            void setValue(float value) {
                // Slides the left edge from the icon's toward the text's; l0 600 and l1 400 give
                // 500 at value 0.5. The icon turns one full rotation over the whole range.
                int left = l0 - (int) ((l0 - l1) * value);
                _deleteIconBg.layout(left, t0, r0, b0);
                _deleteText.layout(left, t1, r1, b1);
                _deleteText.setAlpha(value);
                _deleteIconBg.setAlpha(1.0f - value);
                _deleteIcon.setRotation(value * 360);
            }
        };

        if (_buttonAni != null) {
            // Cleared first so the cancelled animator's end callback is ignored
            ObjectAnimator previous = _buttonAni;
            _buttonAni = null;
            previous.cancel();
        }

        // Starts from the text's current alpha, so a reversal mid-animation continues from that
        // point instead of jumping.
        ObjectAnimator a = ObjectAnimator.ofFloat(myValue, "value", _deleteText.getAlpha(), collapse ? 0.0f : 1.0f);

        a.setInterpolator(expand ? new DecelerateInterpolator() : new AccelerateInterpolator());
        a.addListener(new Animator.AnimatorListener() {
            // Makes visible the view that will fade in: the background when collapsing, the text
            // when expanding.
            @Override
            public void onAnimationStart(Animator animator) {
                if (collapse)
                    _deleteIconBg.setVisibility(View.VISIBLE);
                else
                    _deleteText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only the animator still held in _buttonAni cleans up. It hides the faded-out
                // view, restores the background alpha and icon rotation, and requests layout so
                // the views return to their laid-out bounds.
                if (_buttonAni == animator) {
                    _buttonAni = null;
                    if (collapse)
                        _deleteText.setVisibility(View.INVISIBLE);
                    else
                        _deleteIconBg.setVisibility(View.INVISIBLE);

                    _deleteIconBg.setAlpha(1.0f);
                    _deleteIcon.setRotation(0);
                    _deleteIconBg.requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        _buttonAni = a;
        a.start();
    }

    /**
     * Handles the delete response. It closes the progress dialog; on a non-null responseBody it
     * removes the first image whose id matches the fetcher's, rebuilds the pages and updates the
     * result, finishing once no images are left. A null body shows a different toast and changes
     * nothing.
     */
    @Override
    public void onData(Fetcher<RestResponse> fetcher, RestResponse data) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getName());
        if (fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismiss();
        }

        if (data.responseBody != null) {
            Toast.makeText(this, "影像已删除", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < _imagings.size(); i++) {
                if (_imagings.get(i).getId() == _fetcher.getImageId()) {
                    _imagings.remove(i);
                    // Records the index at removal time; deleting index 1 twice from three images
                    // removes the second and then the third, yielding [1, 1].
                    deleteList.add(i);
                    break;
                }
            }
            // The adapter returns POSITION_NONE for every item, so all pages are rebuilt against
            // the shifted list.
            _pager.getAdapter().notifyDataSetChanged();
            Intent intent = new Intent();
            // The result is set again after each delete, so it carries every index removed so far.
            intent.putIntegerArrayListExtra("delete", deleteList);
            setResult(RESULT_OK, intent);
            if (_imagings.isEmpty()) {
                finish();
            }

        } else {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Image URL of the long-pressed page, kept until the save choice returns.
     */
    String currentUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the long-press choice screen; choice 0, the only option onLongClick offers,
        // saves currentUrl on a new thread.
        if (requestCode == REQUEST_CODE_PICK_DURATION) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Integer d = (Integer) data.getSerializableExtra("data");

                    if (d == 0) {
                        SaveImageRunnable runnable = new SaveImageRunnable(this, currentUrl);

                        new Thread(runnable).start();
                    }
                }
            }
        }
    }

    /**
     * One per pager page, owning the inflated page view; its thumbnail shows first, and the
     * PhotoView receives the larger image. Taps and long presses on the PhotoView come to this
     * holder.
     */
    class ViewHolder implements PhotoViewAttacher.OnViewTapListener, View.OnLongClickListener {
        @Bind(R.id.thumb)
        ImageView _thumb;

        @Bind(R.id.image)
        PhotoView _image;

        @Bind(R.id.progress)
        DelayedProgressBar _progress;

        final View view;
        /**
         * Index into _imagings that this page shows; set by onBind and rebound when pages are
         * rebuilt after a delete.
         */
        int _position;
        /**
         * Set once a larger image is shown, so later settles on this page skip the reload; it
         * stays false after a failure, so the next settle retries.
         */
        boolean _fullImageLoaded;

        /**
         * URL used for the larger image, which is also the one offered for saving on long press.
         */
        String _url;

        public ViewHolder(ViewGroup container) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());

            view = inflater.inflate(R.layout.image_page, container, false);
            // The tag lets the activity's loadFullImage find this holder from a pager child.
            view.setTag(this);
            ButterKnife.bind(ViewHolder.this, view);
            _image.setOnViewTapListener(this);
            _image.setOnLongClickListener(this);
        }

        /**
         * Loads the thumbnail for position into _thumb. With delete allowed and no token, it is
         * cached under a custom key; otherwise it is loaded by its URL or through the token
         * loader. A nonzero placeholder shows in the meantime.
         */
        void onBind(int position) {
            _position = position;
            Imaging imaging = _imagings.get(position);
            // Cache key made of an optional test prefix, "t_", the company code and the image id;
            // test mode, code abc and id 42 give "_t_abc_42", so the same id under another company
            // or mode gets its own entry.
            String diskUrl = (_inTestMode ? "_" : "") + "t_" + _companyCode + "_" + imaging.getId();
            GlideUrl glideUrl = new GlideUrlWithCustomCacheKey(imaging.getThumbnailUrl(), diskUrl);

            if (!isDelete) {
                // The delete wrap belongs to the activity, so binding any page while deletion is
                // off hides it.
                _deleteWrap.setVisibility(View.INVISIBLE);
                DrawableRequestBuilder drawableRequestBuilder;
                // Token loading: a custom URL loader passes the URL string unchanged and adds the
                // session access token as an Authorization header, read each time headers are
                // built.
                if (token){
                    drawableRequestBuilder = Glide.with(ImagePreviewActivity.this)
                            .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                                @Override
                                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                                    return new MyHttpUrlFetcher(model);
                                }
                            }) {
                                @Override
                                protected String getUrl(String model, int width, int height) {
                                    return model;
                                }

                                @Override
                                protected Headers getHeaders(String model, int width, int height) {
                                    return new LazyHeaders.Builder()
                                            .addHeader("Authorization",
                                                    Session.getInstance(ImagePreviewActivity.this).getAccessToken())
                                            .build();
                                }
                            }).load(imaging.getThumbnailUrl()).fitCenter();
                }else {
                    drawableRequestBuilder = Glide.with(ImagePreviewActivity.this).load(imaging.getThumbnailUrl())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(null)
                            .fitCenter();
                }
                // 0 means no placeholder, and 0 is never a valid resource id.
                if(_placeHolder != 0){
                    drawableRequestBuilder.placeholder(_placeHolder);
                }
                drawableRequestBuilder.into(_thumb);
            } else {
                DrawableRequestBuilder drawableRequestBuilder;
                if (token){
                    drawableRequestBuilder = Glide.with(ImagePreviewActivity.this)
                            .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                                @Override
                                public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                                    return new MyHttpUrlFetcher(model);
                                }
                            }) {
                                @Override
                                protected String getUrl(String model, int width, int height) {
                                    return model;
                                }

                                @Override
                                protected Headers getHeaders(String model, int width, int height) {
                                    return new LazyHeaders.Builder()
                                            .addHeader("Authorization",
                                                    Session.getInstance(ImagePreviewActivity.this).getAccessToken())
                                            .build();
                                }
                            }).load(imaging.getThumbnailUrl()).fitCenter();
                }else {
                    drawableRequestBuilder = Glide.with(ImagePreviewActivity.this).load(glideUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(null)
                            .fitCenter();
                }

                if(_placeHolder != 0){
                    drawableRequestBuilder.placeholder(_placeHolder);
                }
                drawableRequestBuilder.into(_thumb);
            }

            // A page that is already current when bound, such as the starting page, gets no settle
            // callback until the user swipes, so its larger image loads right away.
            if (position == _pager.getCurrentItem())
                loadFullImage();
        }

        /**
         * Picks the medium image URL, falling back to the full URL and then the thumbnail URL when
         * one is empty. It loads that URL capped at _boundSize with the transformed result
         * disk-cached, and the progress bar shows until success or failure.
         */
        void loadFullImage() {
            Imaging imaging = _imagings.get(_position);

            _url = imaging.getMediumSizeImageUrl();
            if (TextUtils.isEmpty(_url))
                _url = imaging.getFullImageUrl();
            if (TextUtils.isEmpty(_url))
                _url = imaging.getThumbnailUrl();

            _progress.show();

            // With a token the result is a drawable loaded through the header-adding loader, and
            // it gets no watermark.
            if (token){
                Glide.with(ImagePreviewActivity.this)
                        .using(new BaseGlideUrlLoader<String>(new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                                return new MyHttpUrlFetcher(model);
                            }
                        }) {
                            @Override
                            protected String getUrl(String model, int width, int height) {
                                return model;
                            }

                            @Override
                            protected Headers getHeaders(String model, int width, int height) {
                                return new LazyHeaders.Builder()
                                        .addHeader("Authorization",
                                                Session.getInstance(ImagePreviewActivity.this).getAccessToken())
                                        .build();
                            }
                        }).load(_url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(_boundSize, _boundSize)
                        .fitCenter()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                _progress.hide();
                                _image.setImageDrawable(drawable);
                                // Hides the thumbnail once the larger image replaces it.
                                _thumb.setVisibility(View.INVISIBLE);
                                _fullImageLoaded = true;
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                _progress.hide();
                                _image.setImageDrawable(errorDrawable);
                            }
                        });
            }else {
                // Without a token the image is decoded as a Bitmap so a watermark can be drawn on
                // it.
                Glide.with(ImagePreviewActivity.this).load(_url).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(_boundSize, _boundSize)
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                _progress.hide();

                                // The watermark combines waterText with a drawable resource and
                                // replaces the bitmap only when waterText is non-empty.
                                if (!TextUtils.isEmpty(waterText)){

                                    Bitmap watermarkIcon = BitmapUtil.WaterMask(bitmap, BitmapFactory.decodeResource(getResources(), R.drawable.ic_post_mark), waterText);
                                    _image.setImageBitmap(watermarkIcon);
                                }else {
                                    _image.setImageBitmap(bitmap);
                                }
                                _thumb.setVisibility(View.INVISIBLE);
                                _fullImageLoaded = true;
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                super.onLoadFailed(e, errorDrawable);
                                _progress.hide();
                                _image.setImageDrawable(errorDrawable);
                            }
                        });
            }

        }

        /**
         * Tap priority: collapse an expanded delete button, else close when unzoomed, else animate
         * the zoom back to 1.
         */
        @Override
        public void onViewTap(View view, float x, float y) {
            if (isDeleteExpanded())
                expandOrCollapseDeleteButton(true);
            else if (_image.getScale() == 1.0f)
                close();
            else
                _image.setScale(1.0f, true);
        }

        /**
         * The thumbnail stays visible until the larger image loads, so taps on it act like the
         * PhotoView tap without the zoom case.
         */
        @OnClick(R.id.thumb)
        void onThumbClicked() {
            if (isDeleteExpanded())
                expandOrCollapseDeleteButton(true);
            else
                close();
        }

        /**
         * Offers a single save option, id 0, on a choice screen started for a result;
         * onActivityResult acts on the pick. Returns false, leaving the long click unconsumed.
         */
        @Override
        public boolean onLongClick(View view) {
            currentUrl = _url;
            ArrayList<String> str = new ArrayList<>();
            ArrayList<Integer> ints = new ArrayList<>();

            str.add("保存图片");
            ints.add(0);
            Intent intent = SingleChoiceFragment.buildIntent(ImagePreviewActivity.this, str, ints);
            startActivityForResult(intent, REQUEST_CODE_PICK_DURATION);
            return false;
        }
    }

    /**
     * Creates a fresh ViewHolder for each instantiated page rather than recycling one; the holder
     * itself is the page's key object.
     */
    class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return _imagings.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder h = new ViewHolder(container);
            h.onBind(position);
            container.addView(h.view);

            return h;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewHolder holder = (ViewHolder) object;
            container.removeView(holder.view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((ViewHolder) object).view == view;
        }

        /**
         * Always POSITION_NONE, so notifyDataSetChanged destroys and recreates every page and
         * positions rebind after a removal.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Actions deferred until the next onResume, which runs and then clears them.
     */
    final ArrayList<Runnable> _runnablesOnResume = new ArrayList<>();

    public void scheduleOnResume(Runnable runnable) {
        _runnablesOnResume.add(runnable);
    }

    /**
     * Does not finish at once; the finish is queued and runs at the next onResume.
     */
    @Subscribe
    public void onEventMainThread(FinishEvent finishEvent) {
        if (finishEvent != null) {
            scheduleOnResume(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared ImageCache list so a later launch with the image-list flag does not
        // pick up this list.
        ImageCache.getInstance().setImageList(null);
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
