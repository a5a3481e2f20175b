/*
 * Draws one appointment as compact text inside a View: patient name, a first-visit marker,
 * comma-joined procedure names, doctor or office name, and notes. setAppointment turns the
 * Appointment into strings and invalidates; onDraw then chooses a layout from the height
 * available, ranging from one shrunken line for very short views to a multi-line layout where
 * procedure names and notes wrap. getLineString cuts each string to a pixel width and
 * getFontHeight gives a line's height, while the drawing code advances an x cursor along a line or
 * a y cursor down lines. The color setters only recolor paints and redraw.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.service.bean.Appointment;
import cn.zenrorel.service.bean.Procedure;
import cn.zenrorel.service.util.Session;

public class AppointmentDayItem extends View {
    private Context mContext;

    private Paint mPatientNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFirstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mOtherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Gap in pixels (3dp) used both between pieces on one line and between stacked lines.
     */
    private int mLineSpacing;

    private String mPatientName = "";
    private String mOperationName = "";
    /**
     * Reused buffers holding the part of the procedure or note text already drawn, so the next
     * wrapped line can start at the following character.
     */
    private StringBuilder mOperationSb = new StringBuilder();
    private StringBuilder mNoteSb = new StringBuilder();

    private String mDoctorName = "";
    private String mNoteName = "";

    /**
     * Read by onDraw for its first-visit and operation-enabled flags, so setAppointment has to run
     * before text is drawn.
     */
    private Appointment _appt;


    public AppointmentDayItem(Context context) {
        this(context, null);
    }

    public AppointmentDayItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mLineSpacing = DimenUtils.dip2px(mContext, 3);

        mPatientNamePaint.setColor(Color.parseColor("#3d3d3d"));
        mFirstPaint.setColor(Color.parseColor("#bb4444"));
        mOtherPaint.setColor(Color.parseColor("#787878"));
    }

    public void setAppointment(Appointment appt) {
        _appt = appt;

        // With no patient, the name from the previous call is cleared.
        if (appt.getPatient() != null) {
            mPatientName = appt.getDisplayName();

        } else {
            mPatientName = "";
        }

        // Procedure names are joined with commas and empty names skipped, so names "A", "", "B"
        // give "A,B".
        StringBuilder ss = new StringBuilder();

        if (!ListUtils.isEmpty(appt.getProcedures())) {
            for (int i = 0; i < appt.getProcedures().size(); i++) {
                Procedure tmp = appt.getProcedures().get(i);

                String opName = tmp.getTransaction().getName();
                if (!TextUtils.isEmpty(opName)) {
                    if (ss.length() > 0) {
                        ss.append(",");
                    }
                    ss.append(opName);
                }
            }
        }
        mOperationName = ss.toString();
        // When the session user's role is 0 the office name is shown in place of the doctor name.
        if (Session.getInstance(mContext).getSassUser().getRole() == 0) {
            mDoctorName = appt.getOfficeName();
        } else {
            mDoctorName = appt.getDoctorName();
        }

        if (!TextUtils.isEmpty(appt.getNotes())) {
            mNoteName = appt.getNotes();
        } else {
            mNoteName = "";
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every draw starts all paints at 12sp because earlier draws may have left them smaller or
        // larger.
        mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
        mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 12));
        mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 12));

        // left holds the top padding here and later the y position of the next text line; height
        // is the lowest y text may reach.
        int left = getPaddingTop();
        int height = getHeight() - getPaddingBottom();
        int right = getWidth() - getPaddingRight();
        int width = right - getPaddingLeft();

        // Chosen when even a 12sp name line does not fit between the top padding and the bottom
        // limit.
        if (getFontHeight(mPatientNamePaint) + left > height) {
            // 空间极小时, 全部文字都改为小字体

            int top = DimenUtils.sp2px(mContext, 1);
            int limitHeight = getHeight() - DimenUtils.sp2px(mContext, 1);

            // Tries 10sp, then 8sp, with 1sp margins instead of padding; the first size that fits
            // is used for all text on a single line and notes are left out. If neither fits,
            // nothing is drawn.
            for (float font = 10; font >= 8; font-=2) {
                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, font));

                if (getFontHeight(mPatientNamePaint) + top <= limitHeight) {
                    mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, font));
                    mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, font));

                    String patient = getLineString(right - getPaddingLeft(), mPatientNamePaint, mPatientName);

                    if (!TextUtils.isEmpty(patient)) {
                        // The baseline is top minus ascent; ascent is negative, so the glyphs' top
                        // lands at top.
                        canvas.drawText(patient, getPaddingLeft(), top - mPatientNamePaint.ascent(), mPatientNamePaint);

                        if (!patient.equals(mPatientName)) {
                            // 绘制不完全的患者名
                            return;
                        }
                    } else {
                        // 画不下任何内容
                        return;
                    }

                    // totalWidth is the x cursor: after the name and one gap, each later piece is
                    // cut to the remaining width right - totalWidth and advances the cursor by its
                    // own width plus a gap.
                    int totalWidth = (int) (getPaddingLeft() + mPatientNamePaint.measureText(patient));
                    totalWidth += mLineSpacing;

                    if (right > totalWidth) {
                        // The marker needs a first visit with operations enabled and is drawn only
                        // if it fits whole; it is never cut.
                        if (_appt.isFirstVisit() && _appt.isOperationEnable()) {
                            float width2 = mFirstPaint.measureText("初");
                            if (totalWidth + width2 <= right) {
                                canvas.drawText("初", totalWidth, top - mPatientNamePaint.ascent(), mFirstPaint);
                                totalWidth += (int) width2;
                                totalWidth += mLineSpacing;
                            }
                        }

                        if (totalWidth < right) {
                            String yy = getLineString(right - totalWidth, mOtherPaint, mOperationName);

                            if (!TextUtils.isEmpty(yy) && _appt.isOperationEnable()) {
                                canvas.drawText(yy, totalWidth, top - mPatientNamePaint.ascent(), mOtherPaint);
                                totalWidth += (int) mOtherPaint.measureText(yy);
                                totalWidth += mLineSpacing;
                            }

                            if (totalWidth < right) {
                                String dd = getLineString(right - totalWidth, mOtherPaint, mDoctorName);

                                if (!TextUtils.isEmpty(dd)) {
                                    canvas.drawText(dd, totalWidth, top - mPatientNamePaint.ascent(), mOtherPaint);
                                    totalWidth += (int) mOtherPaint.measureText(dd);
                                    totalWidth += mLineSpacing;
                                }
                            }
                        }
                    }

                    return;
                }
            }

            // 任何字号都放不下
            return;
        } else {
            mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 14));
            // When 14sp is too tall but 12sp fitted, everything goes on one line: the name at
            // 12sp, the rest at 10sp, in the same order as the branch above.
            if (getFontHeight(mPatientNamePaint) + left > height) {
                // 空间稍小时, 除了患者姓名外的所有文字都改为小字体
                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 10));

                String patient = getLineString(right - getPaddingLeft(), mPatientNamePaint, mPatientName);

                if (!TextUtils.isEmpty(patient)) {
                    canvas.drawText(patient, getPaddingLeft(), left - mPatientNamePaint.ascent(), mPatientNamePaint);

                    if (!patient.equals(mPatientName)) {
                        // 绘制不完全的患者名
                        return;
                    }
                } else {
                    // 画不下任何内容
                    return;
                }

                int totalWidth = (int) (getPaddingLeft() + mPatientNamePaint.measureText(patient));
                totalWidth += mLineSpacing;

                if (right > totalWidth) {
                    if (_appt.isFirstVisit() && _appt.isOperationEnable()) {
                        float width2 = mFirstPaint.measureText("初");
                        if (totalWidth + width2 <= right) {
                            canvas.drawText("初", totalWidth, left - mPatientNamePaint.ascent(), mFirstPaint);
                            totalWidth += (int) width2;
                            totalWidth += mLineSpacing;
                        }
                    }

                    if (totalWidth < right) {
                        String yy = getLineString(right - totalWidth, mOtherPaint, mOperationName);

                        if (!TextUtils.isEmpty(yy) && _appt.isOperationEnable()) {
                            canvas.drawText(yy, totalWidth, left - mPatientNamePaint.ascent(), mOtherPaint);
                            totalWidth += (int) mOtherPaint.measureText(yy);
                            totalWidth += mLineSpacing;
                        }

                        if (totalWidth < right) {
                            String dd = getLineString(right - totalWidth, mOtherPaint, mDoctorName);

                            if (!TextUtils.isEmpty(dd)) {
                                canvas.drawText(dd, totalWidth, left - mPatientNamePaint.ascent(), mOtherPaint);
                                totalWidth += (int) mOtherPaint.measureText(dd);
                                totalWidth += mLineSpacing;
                            }
                        }
                    }
                }

                return;
            }
        }


        // Height allows a full 14sp name line, so the name is first cut to the content width.
        String patient = getLineString(width, mPatientNamePaint, mPatientName);

        if (!TextUtils.isEmpty(patient)) {
            // If only one character of a longer name fits at 14sp, the name is retried at 12sp.
            if (patient.length() == 1 && !patient.equals(mPatientName)) {
                // 姓名长度一般, 需要小字体

                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));

                patient = getLineString(width, mPatientNamePaint, mPatientName);

                // Still at most one character: the name is stacked vertically at 14sp and nothing
                // else is drawn.
                if (patient.length() <= 1) {
                    // 小字体也只能放下一个字, 竖排绘制姓名
                    mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 14));
                    mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                    mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 12));

                    drawPatientNameVertical(canvas, mPatientName, width, height - left, mPatientNamePaint);

                    return;
                }

                // 小字体适用
                mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
            }

            canvas.drawText(patient, getPaddingLeft(), left - mPatientNamePaint.ascent(), mPatientNamePaint);

            // A complete name leaves room for more on its line; a cut name goes straight to the
            // following lines.
            if (patient.equals(mPatientName)) {
                int totalWidth = (int) (getPaddingLeft() + mPatientNamePaint.measureText(patient));
                totalWidth += mLineSpacing;

                if (right > totalWidth) {
                    if (_appt.isFirstVisit()) {
                        float width2 = mFirstPaint.measureText("初");
                        if (totalWidth + width2 <= right && _appt.isOperationEnable()) {
                            canvas.drawText("初", totalWidth, left - mPatientNamePaint.ascent(), mFirstPaint);
                            totalWidth += (int) width2;
                            totalWidth += mLineSpacing;
                        }
                    }

                    // When a second line cannot fit (name height + gap + other-text height exceeds
                    // the limit), procedures, doctor and notes share the name's line and drawing
                    // ends here.
                    if (left + getFontHeight(mPatientNamePaint) + mLineSpacing + getFontHeight(mOtherPaint) > height) {
                        // 当下不可能多画一行
                        if (totalWidth < right) {
                            String yy = getLineString(right - totalWidth, mOtherPaint, mOperationName);

                            if (!TextUtils.isEmpty(yy) && _appt.isOperationEnable()) {
                                canvas.drawText(yy, totalWidth, left - mPatientNamePaint.ascent(), mOtherPaint);
                                totalWidth += (int) mOtherPaint.measureText(yy);
                                totalWidth += mLineSpacing;
                            }

                            if (totalWidth < right) {
                                String dd = getLineString(right - totalWidth, mOtherPaint, mDoctorName);

                                if (!TextUtils.isEmpty(dd)) {
                                    canvas.drawText(dd, totalWidth, left - mPatientNamePaint.ascent(), mOtherPaint);
                                    totalWidth += (int) mOtherPaint.measureText(dd);
                                    totalWidth += mLineSpacing;
                                }
                            }

                            if (totalWidth < right) {
                                String nn = getLineString(right - totalWidth, mOtherPaint, mNoteName);

                                if (!TextUtils.isEmpty(nn) && _appt.isOperationEnable()) {
                                    canvas.drawText(nn, totalWidth, left - mPatientNamePaint.ascent(), mOtherPaint);
                                }
                            }
                        }

                        return;
                    }
                }
            }

            // The next line starts one name-line height and one gap below the top padding. An
            // empty name skips this block, so later lines begin at the top padding.
            left = getPaddingTop();
            left += getFontHeight(mPatientNamePaint);
            left += mLineSpacing;
        }


        // Each following block is drawn only if one more line of other text still fits above
        // height.
        if (left + getFontHeight(mOtherPaint) <= height) {

            String yy = getLineString(right - getPaddingLeft(), mOtherPaint, mOperationName);

            // Procedure names and notes need operations enabled; the doctor line does not.
            if (!TextUtils.isEmpty(yy) && _appt.isOperationEnable()) {
                canvas.drawText(yy, getPaddingLeft(), left - mOtherPaint.ascent(), mOtherPaint);
                left += getFontHeight(mOtherPaint);
                left += mLineSpacing;

                // mOperationSb keeps what has been drawn and each new line draws the rest after
                // that many characters: "A,B,C" with room for "A,B" draws ",C" next. The loop ends
                // when lines run out or getLineString returns "" because not even one character
                // fits.
                if (!yy.equals(mOperationName)) {
                    // 绘制不完全的项目名
                    mOperationSb.delete(0, mOperationSb.length());
                    mOperationSb.append(yy);

                    while (left + getFontHeight(mOtherPaint) <= height) {
                        yy = getLineString(right - getPaddingLeft(), mOtherPaint, mOperationName.substring(mOperationSb.length()));

                        if (!TextUtils.isEmpty(yy)) {
                            canvas.drawText(yy, getPaddingLeft(), left - mOtherPaint.ascent(), mOtherPaint);
                            mOperationSb.append(yy);
                            left += getFontHeight(mOtherPaint);
                            left += mLineSpacing;
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        if (left + getFontHeight(mOtherPaint) <= height) {
            // The doctor or office name gets a single line, cut to the width without wrapping.
            String dd = getLineString(right - getPaddingLeft(), mOtherPaint, mDoctorName);

            if (!TextUtils.isEmpty(dd)) {
                canvas.drawText(dd, getPaddingLeft(), left - mOtherPaint.ascent(), mOtherPaint);
                left += getFontHeight(mOtherPaint);
                left += mLineSpacing;
            }
        }

        if (left + getFontHeight(mOtherPaint) <= height) {

            String nn = getLineString(right - getPaddingLeft(), mOtherPaint, mNoteName);
            // The buffer is emptied before the check so a previous draw's prefix is never reused.
            mNoteSb.delete(0, mNoteSb.length());

            if (!TextUtils.isEmpty(nn) && _appt.isOperationEnable()) {
                canvas.drawText(nn, getPaddingLeft(), left - mOtherPaint.ascent(), mOtherPaint);
                left += getFontHeight(mOtherPaint);
                left += mLineSpacing;

                // Remaining note text wraps line by line in the same way as procedure names.
                if (!mNoteName.equals(nn)) {
                    // 绘制不完全的备注
                    mNoteSb.append(nn);

                    while (left + getFontHeight(mOtherPaint) <= height) {
                        nn = getLineString(right - getPaddingLeft(), mOtherPaint, mNoteName.substring(mNoteSb.length()));

                        if (!TextUtils.isEmpty(nn)) {
                            canvas.drawText(nn, getPaddingLeft(), left - mOtherPaint.ascent(), mOtherPaint);
                            left += getFontHeight(mOtherPaint);
                            left += mLineSpacing;
                            mNoteSb.append(nn);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts characters that fit stacked in height: the first always counts, each further one adds
     * a gap and a line height. With a 20px line, 3px gap and 50px height, 20 and 43 fit but 66
     * does not, so two characters are drawn. A character after the first that is wider than width
     * ends the method with nothing drawn.
     */
    private void drawPatientNameVertical(Canvas canvas, String patient, int width, int height, Paint paint) {

        int oldHeight = 0;

        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int cellHeight = metricsInt.descent - metricsInt.ascent;


        int charCount = 1;

        char[] chars = patient.toCharArray();

        oldHeight += cellHeight;

        for (int i = 1; i < chars.length; i++) {
            String oneTxt = String.valueOf(chars[i]);

            float txtWidth2 = paint.measureText(oneTxt);

            if (txtWidth2 > width) {
                return;
            }

            oldHeight += mLineSpacing;
            oldHeight += cellHeight;

            if (oldHeight > height) {
                break;
            }

            charCount++;
        }

        // The first baseline puts the glyph top at the top padding; each later baseline moves down
        // by descent, the gap and minus ascent. Alignment goes back to LEFT afterwards because
        // this paint also draws left-aligned text.
        int top = getPaddingTop() - metricsInt.ascent;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < charCount; i++) {
            String oneTxt = String.valueOf(chars[i]);

            canvas.drawText(oneTxt, getPaddingLeft() + width / 2, top, mPatientNamePaint);

            top += metricsInt.descent;
            top += mLineSpacing;
            top -= metricsInt.ascent;
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The first-visit marker paint keeps its color under this and the other color setters.
     */
    public void setWhiteColor(){
        mPatientNamePaint.setColor(Color.WHITE);
        mOtherPaint.setColor(Color.WHITE);
        invalidate();
    }

    /**
     * Restores the name and other-text colors set in the constructor.
     */
    public void setNormalColor(){
        mPatientNamePaint.setColor(Color.parseColor("#3d3d3d"));
        mOtherPaint.setColor(Color.parseColor("#787878"));
        invalidate();
    }

    public void setBackgroudLightColor(int color){
        mPatientNamePaint.setColor(color);
        mOtherPaint.setColor(color);
        invalidate();
    }

    /**
     * ascent is negative, so descent - ascent is the full line height in pixels.
     */
    private int getFontHeight(Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int height = metricsInt.descent - metricsInt.ascent;
        return height;
    }

    /**
     * A string that fits is returned as the same object, letting callers use equals to tell
     * whether it was cut. Otherwise per-character widths, each rounded down, are summed until they
     * exceed width: with width 25 and 10px characters, 10 and 20 fit and 30 does not, so two
     * characters are kept. Returns "" when not even the first character fits.
     */
    private String getLineString(int width, Paint paint, String str) {
        int txtWidth = (int) paint.measureText(str);
        if (txtWidth <= width) {
            return str;
        }

        StringBuilder ss = new StringBuilder();

        char[] chars = str.toCharArray();
        int tmp = 0;
        for (int i = 0; i < chars.length; i++) {
            String oneTxt = String.valueOf(chars[i]);

            int txtWidth2 = (int) paint.measureText(oneTxt);
            tmp += txtWidth2;

            if (tmp > width) {
                break;
            }
            ss.append(chars[i]);
        }

        return ss.toString();
    }
}
