/*
 * A replacement span that draws its own fixed text inside a small bordered, rounded box in place
 * of the spanned characters, centered on the line. The constructor converts its dp and sp sizes
 * first and only then derives the box width from the text, because the width depends on the text
 * size. getSize reserves that width plus a right margin, and draw paints the border and a centered
 * label. Empty text leaves every field unset, which gives zero width and no drawing.
 */
package cn.zenrorel.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import cn.zenrorel.community.R;

public class BgTextSpan extends ReplacementSpan {

    private int mBgColorResId;
    private float mBgWidth;
    private float mBgHeight;
    private float mRightMargin;
    private Context mContext;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private String mText;
    private int mTextColorResId;
    private float mTextSize;
    private float mRadius;

    public BgTextSpan(Context context, int bgColorResId, String text) {
        if (TextUtils.isEmpty(text))
            return;
        initDefaultValue(context, bgColorResId, text);
        // The width calculation needs mTextSize, which initDefaultValue has already set.
        this.mBgWidth = caculateBgWidth(text);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
//        填充paint
        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColorResId);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);

        //文字paint
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * 初始化默认值
     *
     * @param context       上下文
     * @param bgColorResId  背景色
     * @param text          绘制的文字内容
     */
    private void initDefaultValue(Context context, int bgColorResId, String text) {
        // Keeping the application context avoids holding a shorter-lived context such as an
        // activity.
        this.mContext = context.getApplicationContext();
        this.mBgColorResId = bgColorResId;
        this.mText = text;

        // The box is 14dp high with a 2dp right gap, 2dp corner radius and 10sp text, each
        // converted to pixels for the current display.
        this.mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mContext.getResources().getDisplayMetrics());  //将dpi转成px
        this.mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                mContext.getResources().getDisplayMetrics());  //将dpi转成px
        this.mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                mContext.getResources().getDisplayMetrics());  //将dpi转成px
        this.mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                mContext.getResources().getDisplayMetrics());  //将sp转成px
        this.mTextColorResId = R.color.color_bdbdbd;

    }

    /**
     * Text of two or more characters gets its measured width plus 2dp of padding on each side; a
     * single character gets a square box as wide as it is tall.
     */
    private float caculateBgWidth(String text) {
        if (text.length() > 1) {
            Rect bounds = new Rect();
            Paint textPaint = new Paint();    //获取文字的宽的paint
            textPaint.setTextSize(mTextSize);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    mContext.getResources().getDisplayMetrics());  //将dpi转成px
            return bounds.width() + margin * 2;
        } else {
            return mBgHeight;
        }
    }


    /**
     * Replaces the 2dp default gap; call it before layout, since getSize reads it.
     */
    public void setRightMarginDpValue(int margin) {
        this.mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                mContext.getResources().getDisplayMetrics());  //将dpi转成px
    }

    /**
     * Reserves the box width plus the right margin; fm is left unchanged, so line height comes
     * from the surrounding text.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return (int) (mBgWidth + mRightMargin);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(mText))
            return;

//        边框Paint
        Paint drawPaint = new Paint();
        drawPaint.setColor(mContext.getResources().getColor(R.color.text_gray_af));
        drawPaint.setStrokeWidth(1);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setAntiAlias(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centers the box on the font's ascent-to-descent band around baseline y. For example,
        // ascent -28, descent 8 and a 28px box give bgTop = y + (36 - 28)/2 - 28 = y - 24.
        float bgTop = y + (fm.descent - fm.ascent - mBgHeight) / 2 + fm.ascent;


//        画带边框的圆角
        RectF rect = new RectF(x, bgTop, x + mBgWidth, bgTop + mBgHeight);
        canvas.drawRoundRect(rect, mRadius, mRadius, drawPaint);





//        重设画笔,画文字
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        textPaint.setTextSize(mTextSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Center alignment puts x at the box middle, and subtracting fontMetrics.top shifts the
        // baseline so the text's full height sits centered in the box.
        canvas.drawText(mText, x + mBgWidth / 2, bgTop + (mBgHeight - textHeight) / 2 - fontMetrics.top, textPaint);

    }
}
