/*
 * Dims the whole view with translucent black and cuts a rounded, see-through hole over each
 * highlighted screen rectangle, then places an arrow icon and a text panel beside each hole, plus
 * one step label. setVisiableLocations replaces the items, and updateView rebuilds the children,
 * giving each item an icon and a panel under ids derived from its index. onLayout finds those
 * children by id and moves them next to the item's rectangle after the normal RelativeLayout pass.
 * draw paints the dim layer and holes first, then super.draw paints the children on top so they
 * stay undimmed. Item rectangles are in screen coordinates, so both passes subtract the view's own
 * top on screen.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GrayBackgroundViewV2 extends RelativeLayout {
    /**
     * Order matters: an item's index fixes its child ids, and the last item decides where the step
     * label goes.
     */
    private List<ShowItem> _items = new ArrayList<>();
    private Paint _paint = new Paint();
    private OnItemClickListener _listener;
    /**
     * Gap in raw pixels, not dp, between a rectangle and its icon; in RIGHT it is also the gap
     * between icon and panel.
     */
    private int margin = 15;
    private boolean isFirst=true;
    public GrayBackgroundViewV2(Context context) {
        super(context);
        init();
    }

    public GrayBackgroundViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrayBackgroundViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public void setIsFirstVisable(boolean isFirst){
        this.isFirst=isFirst;
    }

    public void setOnItemClickListener(OnItemClickListener v){
        _listener= v;
    }
    void init() {
        _paint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lets RelativeLayout place the children first, then moves each icon and panel using their
     * measured sizes. Every item needs the two children that updateView creates, or findViewById
     * returns null here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int[] local=new int[2];
        // Screen top of this view; subtracting it turns each rectangle's screen y into this view's
        // y, while x is used unchanged.
        getLocationOnScreen(local);
        int yy=local[1];
        DIR dir=DIR.DOWN;
        int bottom=0;
        for(int i=0;i<_items.size();i++) {
            ShowItem item = _items.get(i);
            // icons use id (index+1)<<8, text panels (index+1)<<16, see updateView()
            ImageView icon = (ImageView) findViewById((i + 1) << 8);
            View layout = findViewById((i + 1) << 16);

            RectF rectF = item.rectF;
            int ly;
            switch (item.dir) {
                // The icon ends margin pixels left of the rectangle, and the panel sits directly
                // left of the icon; both are centred vertically on the rectangle.
                case LEFT:
                    int x = (int) (rectF.left - icon.getWidth()) - margin;
                    int y = (int) (rectF.top + rectF.height() / 2 - (icon.getHeight() / 2))-yy;
                    ly = (int) (rectF.top + rectF.height() / 2 - (layout.getHeight() /2))-yy;
                    int lx = x-layout.getWidth();

                    icon.layout(x, y, x + icon.getWidth(), y + icon.getHeight());
                    layout.layout(lx, ly, lx + layout.getWidth(), ly + layout.getHeight());

                    break;
                // The icon starts margin pixels right of the rectangle, and the panel starts
                // another margin past the icon.
                case RIGHT:
                    x = (int) (rectF.right) + margin;
                    y = (int) (rectF.top + rectF.height() / 2 - (icon.getHeight() / 2))-yy;
                    ly = (int) (rectF.top + rectF.height() / 2 - (layout.getHeight() /2))-yy;

                    lx = x + icon.getWidth() + margin;
                    icon.layout(x,y, x + icon.getWidth(), y + icon.getHeight());
                    layout.layout(lx, ly, lx + layout.getWidth(), ly + layout.getHeight());
                    break;
                // The icon sits margin pixels above the rectangle, centred on it; the panel sits
                // right above the icon, centred on it, and is pulled 20dp inside getRight() or
                // getLeft() if it would cross either.
                case TOP:
                    x = (int) (rectF.left + rectF.width() / 2 - (icon.getWidth() / 2));
                    y = (int) rectF.top - icon.getHeight() - margin-yy;
                    ly = y - layout.getHeight();
                    int lx1 = x - (layout.getWidth() / 2) + (icon.getWidth() / 2);
                    if (lx1+layout.getWidth()>getRight()) {
                        lx1=getRight()-layout.getWidth()-DimenUtils.dip2px(getContext(), 20);
                    }else if(lx1<getLeft()){
                        lx1=getLeft()+DimenUtils.dip2px(getContext(), 20);
                    }

                    icon.layout(x, y, x + icon.getWidth(), y + icon.getHeight());
                    layout.layout(lx1, ly, lx1 + layout.getWidth(), ly + layout.getHeight());
                    break;
                // Example with a rectangle from 100 to 200 wide and bottom 340, yy 50, a 40 px
                // icon and 20dp as 60 px: x = 150-20-60 = 70, y = 340+15-50 = 305, and the panel
                // top is 345; a 200 px panel gives lx = 90-100 = -10, which becomes 60 when
                // getLeft() is 0.
                case DOWN:

                    x = (int) (rectF.left + rectF.width() / 2 - (icon.getWidth() / 2))-DimenUtils.dip2px(getContext(), 20);
                    y = (int) (rectF.bottom)+margin- yy;

                    ly = y + icon.getHeight() ;
                    lx = x + (icon.getWidth() / 2) - (layout.getWidth() / 2);
                    if (lx + layout.getWidth() > getRight()) {
                        lx =  getRight()-layout.getWidth()-DimenUtils.dip2px(getContext(), 20);
                    }else if(lx<getLeft()){
                        lx=getLeft()+DimenUtils.dip2px(getContext(), 20);
                    }
                    icon.layout(x, y, x + icon.getWidth(), y + icon.getHeight());
                    layout.layout(lx, ly, lx + layout.getWidth(), ly + layout.getHeight());

                    break;
                default:
                    ly = 0;
                    break;
            }

            // Only the last item's direction and panel bottom are kept, for placing the label.
            if (i==_items.size()-1){
                dir=item.dir;
                bottom=layout.getHeight()+ly;
            }
        }
        int labelid = R.id.label;
        View labelView = findViewById(labelid);
        // Every updateView adds the label, so it exists even with no items; then dir stays DOWN
        // and bottom stays 0, which puts the label 50dp from the top.
        if (labelView!=null){
            if (dir==DIR.TOP){

                int tempbotton =bottom-DimenUtils.dip2px(getContext(), 150);
                int xx= (getWidth()/2)-labelView.getWidth()/2;
                labelView.layout(xx, tempbotton, xx + labelView.getWidth(), tempbotton + labelView.getHeight());

            }else{
                int tempbotton =bottom+DimenUtils.dip2px(getContext(), 50);
                int xx= (getWidth()/2)-labelView.getWidth()/2;
                labelView.layout(xx, tempbotton, xx + labelView.getWidth(), tempbotton + labelView.getHeight());
            }
        }
    }



    /**
     * Rebuilt on every draw: a full-size bitmap filled with black at alpha 190, then one more
     * bitmap per item, each with a new hole.
     */
    @Override
    public void draw(Canvas canvas) {


        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cc = new Canvas(output);

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        Paint paint = new Paint();
        paint.setARGB(190, 0, 0, 0);
        paint.setAntiAlias(true);
        cc.drawRect(rectF,paint);
        int[] local=new int[2];
        getLocationOnScreen(local);
        int yy=local[1];
        if (isFirst) yy=local[1];

        // cut a rounded hole into the dimmed overlay for every highlighted item
        for (ShowItem item: _items) {
            // The hole has a 10 px corner radius and uses the item rectangle moved into this
            // view's coordinates.
            output = getRoundCornerImage(output, new RectF(item.rectF.left, item.rectF.top-yy, item.rectF.right, item.rectF.bottom-yy), 10);
        }

        // The same paint is passed here, so its alpha of 190 is applied again as the dim layer is
        // drawn.
        canvas.drawBitmap(output,0,0,paint);
        super.draw(canvas);

    }


    /**
     * Returns a new bitmap that holds the input everywhere except inside the rounded rectangle.
     * The rectangle is drawn opaque first, then SRC_OUT keeps source pixels only where that
     * destination is empty, which leaves the rectangle fully transparent. The input bitmap is left
     * unchanged.
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, RectF rectF, int roundPx){

        // 创建一个和原始图片同样大小位图
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
// 创建带有位图output的画布
        Canvas cc = new Canvas(output);

        // 为了防止边缘的锯齿，对画笔设置抗锯齿
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        cc.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        cc.drawBitmap(bitmap, null, rect, paint);

        return output;

    }
    /**
     * Null input clears the items but still adds a fresh empty label. The ShowItem objects are
     * kept by reference, and updateView may add to their contents.
     */
    public void setVisiableLocations(List<ShowItem> point){
        removeAllViews();
        _items.clear();

        if (point!=null)
            _items.addAll(point);
        updateView();
        postInvalidate();
    }

    /**
     * Must run on an empty view, as setVisiableLocations ensures, or ids would repeat. The icon
     * ids (i+1)<<8 and panel ids (i+1)<<16 stay distinct for up to 255 items.
     */
    void updateView(){
        for(int i=0;i<_items.size();i++) {
            ShowItem item=_items.get(i);
            ImageView imageView=new ImageView(getContext());
            imageView.setId((i+1)<<8);
            switch(item.dir){
                case DOWN:
                    if (item.isLeft) {
                        imageView.setImageResource(R.drawable.ic_intro_up_left);
                    }else{
                        imageView.setImageResource(R.drawable.ic_intro_up_right);
                        imageView.setRotation(-90);
                    }
                    break;
                case RIGHT:
                    imageView.setImageResource(R.drawable.intro_left);
                    break;
                case TOP:
                    imageView.setImageResource(R.drawable.ic_intro_up_left);
                    imageView.setRotation(180);
                    break;
                case LEFT:
                    imageView.setImageResource(R.drawable.ic_intro_right);

                    break;
            }
            addView(imageView);
            LinearLayout linearLayout=new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setId((i+1)<<16);
            linearLayout.setBackgroundResource(R.drawable.bg_blue_gradient_left_tra);
            // An item with no rows gets one built from its content. A later call with the same
            // item reuses that row instead of adding another.
            if (item.contents.size()==0){
                TextItem textItem= new TextItem();
                textItem.content=item.content;
                item.contents.add(textItem);
            }
            int count=0;
            for (TextItem textItem : item.contents) {

                LinearLayout.LayoutParams paramsText=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                {
                    final TextView textView = new TextView(getContext());
                    textView.setText(textItem.content);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(14);
                    textView.setCompoundDrawablePadding(DimenUtils.dip2px(getContext(), 10));
                    textView.setPadding(DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 15),
                            DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 15));
                    final ShowItem finalItem = item;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (_listener!=null)
                                _listener.onClick(finalItem.id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // A non-zero resId puts that drawable at the left of the text and keeps the
                    // other three compound drawables.
                    if (textItem.resId != 0) {
                        Drawable[] drawables=textView.getCompoundDrawables();

                        drawables[0] = getResources().getDrawable(textItem.resId);
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                                drawables[2], drawables[3]);
                    }
                    // These go into params, the panel's layout params, so they size the whole
                    // panel, while 0 keeps wrap content; the rows themselves always wrap.
                    if (item.textWidth!=0){
                         params.width=item.textWidth;
                    }
                    if (item.textHeight!=0){
                        params.height=item.textHeight;
                    }
                    linearLayout.addView(textView, paramsText);

                }
                count++;
                // The divider goes between rows and never after the last one.
                if (count<  item.contents.size()) {
                    ImageView imagedivider=new ImageView(getContext());
                    LinearLayout.LayoutParams paramsN=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DimenUtils.dip2px(getContext(),1));
                    paramsN.leftMargin= DimenUtils.dip2px(getContext(), 20);
                    paramsN.rightMargin=DimenUtils.dip2px(getContext(),20);
                    imagedivider.setBackgroundResource(R.color.main_backgrond_gray);
                    linearLayout.addView(imagedivider,paramsN);
                }
            }

            addView(linearLayout, params);
        }
        TextView label=new TextView(getContext());

        int labelid = R.id.label;
        label.setId(labelid);
        label.setBackgroundResource(R.drawable.tip_bg_drawable_v2);
        if(!_items.isEmpty())
            label.setText(_items.get(0).step);
        label.setTextColor(Color.WHITE);
        label.setTextSize(14);
        label.setPadding(DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 15),
                DimenUtils.dip2px(getContext(), 20), DimenUtils.dip2px(getContext(), 15));
        addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        findViewById(10011);
    }
    public static enum DIR{
        LEFT,RIGHT,TOP,DOWN
    }


    /**
     * Receives the id of the ShowItem whose row was tapped; every row of one item reports the same
     * id.
     */
    public interface OnItemClickListener{
        void onClick(final int id);
    }
    /**
     * Returns the platform status_bar_height dimension in pixels, or 0 when no such resource is
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);

        }
        return result;
    }

    /**
     * rectF is in screen coordinates, dir picks the side for icon and panel, and isLeft is read
     * only for DOWN.
     */
    public  static class ShowItem {
        public DIR dir;
        public RectF rectF;
        public String step;
        public String content;
        public int textWidth;
        public int textHeight;
        public boolean isLeft;
        public List<TextItem> contents=new ArrayList<>();
        public int id;
    }
    public  static class TextItem {
        public String content;
        public int resId;
    }
}
