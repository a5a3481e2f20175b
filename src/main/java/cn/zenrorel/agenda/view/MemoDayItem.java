/*
 * Draws one appointment as a compact text block. setAppointment copies a title, a comma-joined
 * list of procedure names, a person name and notes from the Appointment into string fields and
 * requests a redraw. onDraw then lays those strings out by hand. It picks text sizes from the
 * height available and cuts each string to the remaining width with getLineString. It also draws a
 * scaled memo icon after the title when there is room. Two flags record whether the title and the
 * icon were drawn, and the colour setters recolour the paints and redraw.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrorel.agenda.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.util.Session;

public class MemoDayItem extends View {
    private Context mContext;
    /**
     * Paint for the title, taken from the appointment content; the other paints follow its size in
     * the cramped layouts.
     */
    private Paint mPatientNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only to measure the fixed icon label and as the paint for the icon bitmap, so its text
     * size decides the icon width.
     */
    private Paint mFirstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the procedure names, the person name and the notes.
     */
    private Paint mOtherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 3dp gap, used both between pieces drawn on one row and between rows.
     */
    private int mLineSpacing;
    private String mContent = "";
    private String mOperationName = "";
    /**
     * Reused across draws to hold the part of mOperationName already drawn, so the rest is found
     * with substring(length).
     */
    private StringBuilder mOperationSb = new StringBuilder();
    /**
     * Same role as mOperationSb, for mNoteName.
     */
    private StringBuilder mNoteSb = new StringBuilder();
    private String mDoctorName = "";
    private String mNoteName = "";
    /**
     * Set to true once the memo icon has been drawn; callers read or reset it through the
     * accessors at the end.
     */
    private boolean mShowRight = false;
    /**
     * Set to true once any part of the title has been drawn.
     */
    private boolean mShowTop = false;


    public MemoDayItem(Context context) {
        this(context, null);
    }

    public MemoDayItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLineSpacing = DimenUtils.dip2px(mContext, 3);
        mPatientNamePaint.setColor(Color.parseColor("#3d3d3d"));
        mFirstPaint.setColor(Color.parseColor("#bb4444"));
        mOtherPaint.setColor(Color.parseColor("#00A6C9"));
    }

    private Appointment _appt;

    /**
     * The appointment must not be null, since getBizType is called on it at once. Type 1 fills all
     * four strings, and type 2 fills only the title and the person name. Any other type changes
     * nothing but still triggers a redraw.
     */
    public void setAppointment(Appointment appointment) {
        _appt = appointment;

        if (appointment.getBizType() == 1) {
            // An empty content is replaced by "?", so the title is never empty for this type.
            mContent = TextUtils.isEmpty(appointment.getContent()) ? "?" : appointment.getContent();
            StringBuilder stringBuilder = new StringBuilder();
            if (!ListUtils.isEmpty(appointment.getProcedures())) {
                for (int i = 0; i < appointment.getProcedures().size(); i++) {
                    // Each procedure and its transaction must be non-null. Procedures whose name
                    // is empty are skipped entirely, so they add no extra comma.
                    String name = appointment.getProcedures().get(i).getTransaction().getName();
                    if (!TextUtils.isEmpty(name)) {
                        // The separator goes before every name except the first one added, so two
                        // names join as "A,B".
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(name);
                    }
                }
            }
            mOperationName = stringBuilder.toString();

            // For role 0 the office name is shown in the person slot; for any other role the
            // doctor name is shown.
            if (Session.getInstance(mContext).getSassUser().getRole() == 0) {
                mDoctorName = appointment.getOfficeName();
            } else {
                mDoctorName = appointment.getDoctorName();
            }
            if (!TextUtils.isEmpty(appointment.getNotes())) {
                mNoteName = appointment.getNotes();
            } else {
                mNoteName = "";
            }
        } else if (appointment.getBizType() == 2) {
            // Only the title and the assignee name are assigned for this type, so mOperationName
            // and mNoteName are not written here.
            mContent = appointment.getContent();

            if (TextUtils.isEmpty(mContent)) {
                mContent = "?";
            }
            mDoctorName = appointment.getAssigneeProviderName();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All three sizes are reset to 12sp on every draw, because the branches below shrink or
        // enlarge them and would otherwise carry a size over from the previous draw.
        mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
        mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 12));
        mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 12));

        int top = getPaddingTop();
        int left = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        int right = getWidth() - getPaddingRight();
        // If a 12sp title does not fit inside the vertical padding, the cramped path runs. It
        // ignores the top and bottom padding, keeps a 1sp margin, and tries 10sp and then 8sp. The
        // loop stops at 6, so only those two sizes are tried, and if neither fits nothing at all
        // is drawn.
        if (getFontHeight(mPatientNamePaint) + top > bottom) {
            //患者一行放不下
            int top1 = DimenUtils.sp2px(mContext, 1);
            int bottom1 = getHeight() - DimenUtils.sp2px(mContext, 1);

            //从10号字开始
            for (float i = 10; i >= 8; i -= 2) {
                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, i));
                // When the title fits at this size, the other two paints take the same size, so
                // the whole row shares one size.
                if (getFontHeight(mPatientNamePaint) + top1 <= bottom1) {
                    mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, i));
                    mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, i));
                } else {
                    //放不下时换更小的字号
                    continue;
                }

                int lastRight = right;
                String allLine = mContent;

                // The title may use the full padded width. An empty result means not even one
                // character fits, so nothing is drawn.
                String lineString = getLineString(right - left, mPatientNamePaint, allLine);
                if (TextUtils.isEmpty(lineString)) {
                    return;
                }

                // Baseline is top minus ascent; ascent is negative, so the glyph tops sit at top1.
                canvas.drawText(lineString, left, top1 - mPatientNamePaint.ascent(), mPatientNamePaint);
                mShowTop = true;
                // Icon, procedures and person name follow on the same row only when the whole
                // title fitted. A truncated title is drawn alone.
                if (lineString.equals(allLine)) {
                    left = (int) (left + mPatientNamePaint.measureText(lineString)) + mLineSpacing;

                    // lastRight equals right here, so this stops once title plus gap reaches the
                    // right edge.
                    if (lastRight <= left) {
                        return;
                    }

                    //右侧仍有空间
                    //计算日程图标
                    float memoWidth = mFirstPaint.measureText("日程");
                    if (left + memoWidth <= right) {
                        //能放下日程
                        Bitmap srcPathBm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_memo);
                        // Uniform scale factor; for example, a 24px label and a 48px-wide bitmap
                        // give 0.5, so the icon becomes half as wide and half as tall.
                        float sw = memoWidth / srcPathBm.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(sw, sw);
                        Bitmap newPathBm = Bitmap.createBitmap(srcPathBm, 0, 0, srcPathBm.getWidth(), srcPathBm.getHeight(), matrix, true);

                        // Offsets the icon by half the difference between the title line height
                        // and the other-text line height. For example, 20px and 16px give a 2px
                        // offset below top1.
                        canvas.drawBitmap(newPathBm, left, (mPatientNamePaint.descent() - mPatientNamePaint.ascent() - (mOtherPaint.descent() - mOtherPaint.ascent())) / 2 + top1, mFirstPaint);
                        left = (int) (left + memoWidth) + mLineSpacing;
                        mShowRight = true;
                    }
                    if (left >= right) {
                        return;
                    }

                    //绘制排程名
                    lineString = getLineString(right - left, mOtherPaint, mOperationName);
                    if (!TextUtils.isEmpty(lineString)) {
                        canvas.drawText(lineString, left, top1 - mPatientNamePaint.ascent(), mOtherPaint);
                        left = (int) (left + mOtherPaint.measureText(lineString)) + mLineSpacing;
                    }

                    if (left < right) {
                        //计算提供者
                        lineString = getLineString(right - left, mOtherPaint, mDoctorName);
                        if (!TextUtils.isEmpty(lineString)) {
                            canvas.drawText(lineString, left, top1 - mPatientNamePaint.ascent(), mOtherPaint);
                            float docWidth = mOtherPaint.measureText(lineString);
                            left += docWidth + mLineSpacing;
                        }
                    }
                }
                // Returns after the first size that fits, so 8sp is tried only when 10sp does not
                // fit.
                return;
            }
        } else {
            mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 14));
            // Reached when 12sp fitted but 14sp does not. The title stays at 12sp with the rest at
            // 10sp on one padded row, following the same sequence as the cramped path.
            if (getFontHeight(mPatientNamePaint) + top > bottom) {
                //患者名字正常尺寸一行放不下
                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 10));

                int lastRight = right;
                String allLine = mContent;

                String lineString = getLineString(right - left, mPatientNamePaint, allLine);
                if (TextUtils.isEmpty(lineString)) {
                    return;
                }
                mShowTop = true;
                canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mPatientNamePaint);

                if (lineString.equals(allLine)) {
                    left = (int) (left + mPatientNamePaint.measureText(lineString)) + mLineSpacing;

                    if (lastRight <= left) {
                        return;
                    }

                    //右侧仍有空间
                    //计算日程图标
                    float memoWidth = mFirstPaint.measureText("日程");
                    if (left + memoWidth <= right) {
                        //能放下日程
                        Bitmap srcPathBm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_memo);
                        float sw = memoWidth / srcPathBm.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(sw, sw);
                        Bitmap newPathBm = Bitmap.createBitmap(srcPathBm, 0, 0, srcPathBm.getWidth(), srcPathBm.getHeight(), matrix, true);

                        canvas.drawBitmap(newPathBm, left, (mPatientNamePaint.descent() - mPatientNamePaint.ascent() - (mOtherPaint.descent() - mOtherPaint.ascent())) / 2 + top, mFirstPaint);
                        left = (int) (left + memoWidth) + mLineSpacing;
                        mShowRight = true;
                    }
                    if (left >= right) {
                        return;
                    }

                    //绘制排程名
                    lineString = getLineString(right - left, mOtherPaint, mOperationName);
                    if (!TextUtils.isEmpty(lineString)) {
                        canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mOtherPaint);
                        left = (int) (left + mOtherPaint.measureText(lineString)) + mLineSpacing;
                    }

                    if (left < right) {
                        //计算提供者
                        lineString = getLineString(right - left, mOtherPaint, mDoctorName);
                        if (!TextUtils.isEmpty(lineString)) {
                            canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mOtherPaint);
                            float docWidth = mOtherPaint.measureText(lineString);
                            left += docWidth + mLineSpacing;
                        }
                    }
                }
                return;
            } else {
                //绘制患者
                String lineString = getLineString(right - left, mPatientNamePaint, mContent);
                if (!TextUtils.isEmpty(lineString)) {
                    // Only one character fits while the title is longer, so the title is retried
                    // at 12sp. If that gives at most one character, even none, the sizes are
                    // restored and the title is stacked one character per row instead.
                    if (lineString.length() == 1 && !lineString.equals(mContent)) {
                        //只能放下一个字时，先用小号字重试
                        mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                        lineString = getLineString(right - left, mPatientNamePaint, mContent);
                        if (lineString.length() > 1) {
                            //小号字横着绘制
                            mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                            mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                        } else {
                            //特殊尺寸竖着绘制
                            mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 14));
                            mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                            mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                            drawPatientNameVertical(canvas, mContent, right - left, bottom - top, mPatientNamePaint);
                            return;
                        }
                    }

                    mShowTop = true;
                    canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mPatientNamePaint);
                    // A whole title may be followed on its row by the icon. A truncated title
                    // moves everything else to the next row at the left padding.
                    if (lineString.equals(mContent)) {
                        left = (int) (left + mPatientNamePaint.measureText(lineString)) + mLineSpacing;

                        // No space is left after the title and gap, so the following content
                        // starts on a new row.
                        if (right <= left) {
                            left = getPaddingLeft();
                            top += getFontHeight(mPatientNamePaint) + mLineSpacing;
                        } else {
                            //右侧仍有空间
                            //计算日程图标
                            float memoWidth = mFirstPaint.measureText("日程");
                            if (left + memoWidth <= right) {
                                //能放下日程
                                Bitmap srcPathBm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_item_memo);
                                float sw = memoWidth / srcPathBm.getWidth();
                                Matrix matrix = new Matrix();
                                matrix.postScale(sw, sw);
                                Bitmap newPathBm = Bitmap.createBitmap(srcPathBm, 0, 0, srcPathBm.getWidth(), srcPathBm.getHeight(), matrix, true);

                                canvas.drawBitmap(newPathBm, left, (mPatientNamePaint.descent() - mPatientNamePaint.ascent() - (mOtherPaint.descent() - mOtherPaint.ascent())) / 2 + top, mFirstPaint);
                                left = (int) (left + memoWidth) + mLineSpacing;
                                mShowRight = true;
                            }
                            // Checks whether one row of other text fits under the title row. If
                            // not, procedures, person name and notes are squeezed onto the title
                            // row, each truncated, and drawing ends. Otherwise drawing continues
                            // on the next row.
                            if (getFontHeight(mPatientNamePaint) + top + mLineSpacing + getFontHeight(mOtherPaint) > bottom) {
                                //放不下第二行，其余内容接在同一行
                                if (left < right) {
                                    //绘制排程名
                                    lineString = getLineString(right - left, mOtherPaint, mOperationName);
                                    if (!TextUtils.isEmpty(lineString)) {
                                        canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mOtherPaint);
                                        float operationWidth = mOtherPaint.measureText(lineString);
                                        left += operationWidth + mLineSpacing;
                                    }

                                    if (left < right) {
                                        //计算提供者
                                        lineString = getLineString(right - left, mOtherPaint, mDoctorName);
                                        if (!TextUtils.isEmpty(lineString)) {
                                            canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mOtherPaint);
                                            float doctorWidth = mOtherPaint.measureText(lineString);
                                            left += doctorWidth + mLineSpacing;
                                        }
                                    }

                                    if (left < right) {
                                        //绘制备注
                                        lineString = getLineString(right - left, mOtherPaint, mNoteName);
                                        if (!TextUtils.isEmpty(lineString)) {
                                            canvas.drawText(lineString, left, top - mPatientNamePaint.ascent(), mOtherPaint);
                                        }
                                    }
                                }
                                return;
                            }
                            left = getPaddingLeft();
                            top += getFontHeight(mPatientNamePaint) + mLineSpacing;
                        }
                    } else {
                        left = getPaddingLeft();
                        top += getFontHeight(mPatientNamePaint) + mLineSpacing;
                    }
                }
            }


            //绘制排程名
            if (getFontHeight(mOtherPaint) + top <= bottom) {
                String lineString = getLineString(right - left, mOtherPaint, mOperationName);
                if (!TextUtils.isEmpty(lineString)) {
                    canvas.drawText(lineString, left, top - mOtherPaint.ascent(), mOtherPaint);
                    top += getFontHeight(mOtherPaint) + mLineSpacing;

                    if (!lineString.equals(mOperationName)) {
                        //绘制多行
                        mOperationSb.delete(0, mOperationSb.length());
                        mOperationSb.append(lineString);
                        while (getFontHeight(mOtherPaint) + top <= bottom) {
                            // For example, "ABCDEFG" with "ABCD" drawn leaves "EFG". Once all is
                            // drawn, substring returns "" and getLineString returns "", which ends
                            // the loop.
                            String allLine = mOperationName.substring(mOperationSb.length());
                            lineString = getLineString(right - left, mOtherPaint, allLine);
                            if (TextUtils.isEmpty(lineString)) {
                                // Also reached when not even one character fits the width, which
                                // stops an endless loop.
                                break;
                            } else {
                                canvas.drawText(lineString, left, top - mOtherPaint.ascent(), mOtherPaint);
                                mOperationSb.append(lineString);
                                top += getFontHeight(mOtherPaint) + mLineSpacing;
                            }
                        }
                    }
                }
            }


            //验证提供者是否能在一行放下
            boolean fitSuccess = true;
            float docWidth = mOtherPaint.measureText(mDoctorName);
            if (getFontHeight(mOtherPaint) + top > bottom || left + docWidth >= right) {
                fitSuccess = false;
            }
            if (fitSuccess) {
                String lineString = getLineString(right - left, mOtherPaint, mDoctorName);
                if (!TextUtils.isEmpty(lineString)) {
                    canvas.drawText(lineString, left, top - mOtherPaint.ascent(), mOtherPaint);
                    top += getFontHeight(mOtherPaint) + mLineSpacing;
                }
            }

            if (getFontHeight(mOtherPaint) + top <= bottom) {
                //绘制备注
                String lineString = getLineString(right - left, mOtherPaint, mNoteName);
                // Cleared before the emptiness check, so a stale prefix from an earlier draw is
                // never used.
                mNoteSb.delete(0, mNoteSb.length());
                if (!TextUtils.isEmpty(lineString)) {
                    canvas.drawText(lineString, left, top - mOtherPaint.ascent(), mOtherPaint);
                    top += getFontHeight(mOtherPaint) + mLineSpacing;

                    // The whole note fitted on one row, so nothing is left to wrap.
                    if (mNoteName.equals(lineString)) {
                        return;
                    }

                    mNoteSb.append(lineString);
                    while (getFontHeight(mOtherPaint) + top <= bottom) {
                        String allLine = mNoteName.substring(mNoteSb.length());
                        lineString = getLineString(right - left, mOtherPaint, allLine);
                        if (TextUtils.isEmpty(lineString)) {
                            break;
                        } else {
                            canvas.drawText(lineString, left, top - mOtherPaint.ascent(), mOtherPaint);
                            mNoteSb.append(lineString);
                            top += getFontHeight(mOtherPaint) + mLineSpacing;
                        }
                    }
                }
            }
        }
    }

    //竖立着画字
    private void drawPatientNameVertical(Canvas canvas, String allText, int viewWidth, int viewHeight, Paint textPaint) {
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        //字体高度
        int fontHeight = fontMetrics.descent - fontMetrics.ascent;
        int yPoint = fontHeight;
        char[] allCharArray = allText.toCharArray();
        int showCount = 1;
        for (int i = 1; i < allCharArray.length; ++i) {
            float charWidth = textPaint.measureText(String.valueOf(allCharArray[i]));
            // Any character after the first that is wider than the view stops the method before
            // anything is drawn.
            if (charWidth > viewWidth) {
                //超过绘制范围
                return;
            }
            yPoint += mLineSpacing + fontHeight;

            if (yPoint > viewHeight) {
                break;
            }

            showCount += 1;
        }
        int yPos = getPaddingTop() - fontMetrics.ascent;
        // Centre alignment makes the x position below the middle of the view. Left alignment is
        // restored afterwards because the same paint is used for left-aligned text elsewhere.
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < showCount; ++i) {
            String showText = String.valueOf(allCharArray[i]);
            canvas.drawText(showText, getPaddingLeft() + viewWidth / 2, yPos, mPatientNamePaint);
            // Steps by font height plus gap, the same step as the counting loop, so the drawn
            // characters match the counted space.
            yPos = yPos + fontMetrics.descent + mLineSpacing - fontMetrics.ascent;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Only the title and other-text paints change; mFirstPaint keeps its colour.
     */
    public void setWhiteColor() {
        mPatientNamePaint.setColor(Color.WHITE);
        mOtherPaint.setColor(Color.WHITE);
        invalidate();
    }

    public void setNormalColor() {
        mPatientNamePaint.setColor(Color.parseColor("#3d3d3d"));
        // Other text returns to a grey that differs from the blue set in the constructor.
        mOtherPaint.setColor(Color.parseColor("#787878"));
        invalidate();
    }

    public void setBackgroudLightColor(int color) {
        mPatientNamePaint.setColor(color);
        mOtherPaint.setColor(color);
        invalidate();
    }

    /**
     * Ascent is negative, so for example ascent -15 and descent 4 give 19px. Leading is not
     * included.
     */
    private int getFontHeight(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    /**
     * Returns the whole string if it fits. Otherwise it returns the longest prefix whose
     * per-character widths add up to no more than maxWidth, or "" if none fit. Each width is cut
     * to an int as it is added, so 12.7px characters with maxWidth 30 add 12, 24 and then 36,
     * giving two characters.
     */
    private String getLineString(int maxWidth, Paint paint, String allLine) {
        int mSumTextWidth = (int) paint.measureText(allLine);
        if (mSumTextWidth <= maxWidth) {
            return allLine;
        } else {
            int mOneTextWidth = 0;
            StringBuilder stringBuilder = new StringBuilder();
            for (char c : allLine.toCharArray()) {
                mOneTextWidth += paint.measureText(String.valueOf(c));
                if (mOneTextWidth > maxWidth) {
                    break;
                }
                stringBuilder.append(c);
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Reports whether the memo icon has been drawn on this view.
     */
    public boolean ismShowRight() {
        return mShowRight;
    }

    public void setmShowRight(boolean mShowRight) {
        this.mShowRight = mShowRight;
    }

    /**
     * Reports whether any title text has been drawn on this view.
     */
    public boolean ismShowTop() {
        return mShowTop;
    }

    public void setmShowTop(boolean mShowTop) {
        this.mShowTop = mShowTop;
    }
}
