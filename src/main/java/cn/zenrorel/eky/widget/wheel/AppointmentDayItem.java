/*
 * Draws one appointment as text inside a custom View: patient name, a red first-visit marker,
 * comma-joined procedure names, office or doctor name, and notes, fitted to whatever size the view
 * is given. setAppointment copies the text out of an Appointment into fields and invalidates, and
 * onDraw then picks a layout from the available height: one shrunken line, one line with a 12sp
 * name, a vertical column of name characters, or a multi-line layout that wraps procedures and
 * notes. Every fit decision rests on getFontHeight for line height and getLineString, which cuts a
 * string to the prefix that fits a width. onDraw reads the first-visit flag from the stored
 * appointment, so an appointment is expected to be set before a full name is drawn.
 */
package cn.zenrorel.eky.widget.wheel;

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
import cn.zenrorel.service.util.Session;

public class AppointmentDayItem extends View {

    private Context mContext;

    private Paint mPatientNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG); //病人姓名字体画笔
    private Paint mFirstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//初字画笔
    private Paint mOtherPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //其它字体画笔

    private String mPatientName = "";//病人姓名
    private String mOperationName = "";//操作名
    /**
     * Holds the prefix of mOperationName already drawn, so substring(length) yields the part still
     * to wrap; it is cleared and refilled on each draw that wraps.
     */
    private StringBuilder mOperationSb = new StringBuilder();//已画出的操作名
    /**
     * Same role as mOperationSb for mNoteName; cleared on every draw that reaches the notes step.
     */
    private StringBuilder mNoteSb = new StringBuilder();//备注字符
    private String mDoctorName = ""; //店名或医生名
    private String mNoteName = "";//备注

    /**
     * Used both as the vertical gap between lines and as the horizontal gap between segments on
     * one line.
     */
    private int mLineSpacing; //行距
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


    public void setAppointment(Appointment appointment) {
        _appt = appointment;
        // An empty name becomes "?", so the name line always has at least one character to draw.
        mPatientName = TextUtils.isEmpty(appointment.getPatient().getName()) ? "?" : appointment.getPatient().getName();
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(appointment.getProcedures())) {
            int p = 0;
            // Joins non-empty procedure names with commas and skips empty ones; for example, names
            // "A", "" and "B" give "A,B", and no procedures give "".
            while (p < appointment.getProcedures().size()) {
                String name = appointment.getProcedures().get(p).getTransaction().getName();
                if (!TextUtils.isEmpty(name)) {
                    // The comma is added only when an earlier name was appended.
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(name);
                }
                p++;
            }
        }
        mOperationName = sb.toString();
        // Role 0 shows the office name, and any other role shows the doctor name, in the same
        // slot.
        if (Session.getInstance(mContext).getSassUser().getRole() == 0) {
            mDoctorName = appointment.getOfficeName();
        } else {
            mDoctorName = appointment.getDoctorName();
        }
        // Empty or missing notes are stored as "", so the later equals and substring calls in
        // onDraw get a string.
        if (!TextUtils.isEmpty(appointment.getNotes())) {
            mNoteName = appointment.getNotes();
        } else {
            mNoteName = "";
        }

        // Only stores text; the layout is worked out later in onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are reset on every draw because the branches below change them; without this, a
        // size picked in an earlier draw would carry over.
        mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
        mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 12));
        mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 12));

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getWidth() - getPaddingRight();
        int paddingBottom = getHeight() - getPaddingBottom();
        // Picks the layout by height: if even a 12sp name line does not fit below the top padding,
        // fall back to one smaller line.
        if (paddingTop + getFontHeight(mPatientNamePaint) > paddingBottom) {
            //高度放不下12号的姓名，逐步缩小字号，只画一行
            int curTopY = DimenUtils.sp2px(mContext, 2);//顶端空点位
            int bottomContent = getHeight() - DimenUtils.sp2px(mContext, 2);//底部留空
            float textSize = 10;
            // Tries 10sp, then 8sp, since textSize drops by 2; the first size whose line fits
            // between the 2sp margins is used. If neither fits, nothing is drawn. Top padding is
            // replaced here by the fixed 2sp margin.
            while (textSize >= 8) {
                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, textSize));
                if (curTopY + getFontHeight(mPatientNamePaint) <= bottomContent) {
                    mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, textSize));
                    mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, textSize));
                    //第一行先画名字
                    String nameStr = getLineString(paddingRight - paddingLeft, mPatientNamePaint, mPatientName);
                    if (!TextUtils.isEmpty(nameStr)) {
                        // The baseline is top minus ascent; ascent is negative, so the glyphs
                        // start just below curTopY.
                        canvas.drawText(nameStr, paddingLeft, curTopY - mPatientNamePaint.ascent(), mPatientNamePaint);
                        // curWidth is the x cursor for the next segment: the end of the name plus
                        // one spacing gap, truncated to int.
                        int curWidth = (int) (paddingLeft + mPatientNamePaint.measureText(nameStr)) + mLineSpacing;
                        // The marker, procedures and doctor only follow a name that fit whole; a
                        // cut-off name ends the line.
                        if (nameStr.equals(mPatientName)) {
                            //完整名字的情况下
                            if (paddingRight > curWidth) {
                                // The marker is drawn only when the whole glyph fits before the
                                // right edge.
                                if (_appt.isFirstVisit() && (curWidth + mFirstPaint.measureText("初")) <= paddingRight) {
                                    canvas.drawText("初", curWidth, curTopY - mPatientNamePaint.ascent(), mFirstPaint);
                                    curWidth += mFirstPaint.measureText("初") + mLineSpacing;
                                }
                                if (curWidth < paddingRight) {
                                    //还可以画
                                    String operationNameStr = getLineString(paddingRight - curWidth,mOtherPaint, mOperationName);
                                    if (!TextUtils.isEmpty(operationNameStr)) {
                                        canvas.drawText(operationNameStr, curWidth, curTopY - mPatientNamePaint.ascent(), mOtherPaint);
                                        curWidth += mOtherPaint.measureText(operationNameStr) + mLineSpacing;
                                    }
                                    if (curWidth < paddingRight) {
                                        //还可以画
                                        String doctorNameStr = getLineString(paddingRight - curWidth,mOtherPaint, mDoctorName);
                                        if (!TextUtils.isEmpty(doctorNameStr)) {
                                            canvas.drawText(doctorNameStr, curWidth, curTopY - mPatientNamePaint.ascent(), mOtherPaint);
                                            curWidth += mOtherPaint.measureText(doctorNameStr) + mLineSpacing;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // Returns after the first size that fits, so 8sp is tried only when 10sp is
                    // too tall.
                    return;
                }
                textSize -= 2;
            }
            return;
        } else {
            //姓名默认字号是14
            int difLeft = DimenUtils.sp2px(mContext, 14);
            mPatientNamePaint.setTextSize(difLeft);
            // 12sp fit but 14sp does not: use a 12sp name and 10sp for the rest, all on one line.
            if (paddingTop + getFontHeight(mPatientNamePaint) > paddingBottom) {
                mPatientNamePaint.setTextSize(DimenUtils.sp2px(mContext, 12));
                mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                //第一行先画名字
                String nameStr = getLineString(paddingRight - paddingLeft, mPatientNamePaint, mPatientName);
                if (!TextUtils.isEmpty(nameStr)) {
                    canvas.drawText(nameStr, paddingLeft, paddingTop - mPatientNamePaint.ascent(), mPatientNamePaint);
                    int curWidth = (int) (paddingLeft + mPatientNamePaint.measureText(nameStr)) + mLineSpacing;
                    if (nameStr.equals(mPatientName)) {
                        //完整名字的情况下
                        if (paddingRight > curWidth) {
                            if (_appt.isFirstVisit() && (curWidth + mFirstPaint.measureText("初")) <= paddingRight) {
                                canvas.drawText("初", curWidth, paddingTop - mPatientNamePaint.ascent(), mFirstPaint);
                                curWidth += mFirstPaint.measureText("初") + mLineSpacing;
                            }
                            if (curWidth < paddingRight) {
                                //还可以画
                                String operationNameStr = getLineString(paddingRight - curWidth,mOtherPaint, mOperationName);
                                if (!TextUtils.isEmpty(operationNameStr)) {
                                    canvas.drawText(operationNameStr, curWidth, paddingTop - mPatientNamePaint.ascent(), mOtherPaint);
                                    curWidth += mOtherPaint.measureText(operationNameStr) + mLineSpacing;
                                }
                                if (curWidth < paddingRight) {
                                    //还可以画
                                    String doctorNameStr = getLineString(paddingRight - curWidth,mOtherPaint, mDoctorName);
                                    if (!TextUtils.isEmpty(doctorNameStr)) {
                                        canvas.drawText(doctorNameStr, curWidth, paddingTop - mPatientNamePaint.ascent(), mOtherPaint);
                                        curWidth += mOtherPaint.measureText(doctorNameStr) + mLineSpacing;
                                    }
                                }

                            }
                        }
                    }
                }
                return;
            } else {
                //只获取一次原本的Top坐标
                int topContent = getPaddingTop();
                // 获取可利用区域的最底部
                int bottomContent = getHeight() - getPaddingBottom();
                //可利用区域的最左侧
                int leftContent = getPaddingLeft();
                // 可绘制可利用区域的最右侧
                int rightContent = getWidth() - getPaddingRight();
                //第一行最大限度画姓名
                int availableWidth = rightContent - leftContent;
                int availableHeightContent = bottomContent - topContent;
                // If the full name is one character, nameStr equals mPatientName and no shrinking
                // happens.
                String nameStr = getLineString(availableWidth, mPatientNamePaint, mPatientName);
                if (!TextUtils.isEmpty(nameStr)){
                    // Only the first character fit at 14sp, so retry at 12sp before deciding on a
                    // layout.
                    if (nameStr.length() == 1 && !nameStr.equals(mPatientName)) {
                        //如果名字是缩写,字体只能放小到最小
                        difLeft = DimenUtils.sp2px(mContext, 12);
                        mPatientNamePaint.setTextSize(difLeft);
                        nameStr = getLineString(availableWidth, mPatientNamePaint, mPatientName);
                        // Still at most one character at 12sp: draw the name as a vertical column
                        // at 14sp and nothing else.
                        if (nameStr.length() <= 1) {
                            //还是缩写,只能用竖着展示姓名
                            difLeft = DimenUtils.sp2px(mContext, 14);
                            mPatientNamePaint.setTextSize(difLeft);
                            difLeft = DimenUtils.sp2px(mContext, 12);
                            mFirstPaint.setTextSize(difLeft);
                            mOtherPaint.setTextSize(difLeft);
                            drawPatientNameVertical(canvas, mPatientName, availableWidth, availableHeightContent, mPatientNamePaint);
                            return;
                        } else {
                            // The 12sp name fits more than one character, so the other text
                            // shrinks to 10sp to match.
                            mFirstPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                            mOtherPaint.setTextSize(DimenUtils.sp2px(mContext, 10));
                        }
                    }
                    canvas.drawText(nameStr, leftContent, topContent - mPatientNamePaint.ascent(), mPatientNamePaint);
                    int curWidth = (int) (leftContent + mPatientNamePaint.measureText(nameStr)) + mLineSpacing;
                    // A cut-off name skips the same-line segments and goes straight to the lines
                    // below.
                    if (nameStr.equals(mPatientName)) {
                        if (paddingRight > curWidth) {
                            if (_appt.isFirstVisit() && (curWidth + mFirstPaint.measureText("初")) <= paddingRight) {
                                canvas.drawText("初", curWidth, topContent - mPatientNamePaint.ascent(), mFirstPaint);
                                curWidth += mFirstPaint.measureText("初") + mLineSpacing;
                            }
                            // If a second line at mOtherPaint's height would pass bottomContent,
                            // procedures and doctor are squeezed onto the name line and drawing
                            // ends.
                            if (topContent + getFontHeight(mPatientNamePaint) + mLineSpacing + getFontHeight(mOtherPaint) > bottomContent) {//高度也不支持搞第二行
                                if (curWidth < paddingRight) {
                                    //还可以画
                                    String operationNameStr = getLineString(paddingRight - curWidth,mOtherPaint, mOperationName);
                                    if (!TextUtils.isEmpty(operationNameStr)) {
                                        canvas.drawText(operationNameStr, curWidth, topContent - mPatientNamePaint.ascent(), mOtherPaint);
                                        curWidth += mOtherPaint.measureText(operationNameStr) + mLineSpacing;
                                    }
                                    if (curWidth < paddingRight) {
                                        //还可以画
                                        String doctorNameStr = getLineString(paddingRight - curWidth,mOtherPaint, mDoctorName);
                                        if (!TextUtils.isEmpty(doctorNameStr)) {
                                            canvas.drawText(doctorNameStr, curWidth, topContent - mPatientNamePaint.ascent(), mOtherPaint);
                                            curWidth += mOtherPaint.measureText(doctorNameStr) + mLineSpacing;
                                        }
                                    }
                                }
                                //高度高出Bottom，直接返回,不支持结束
                                return;
                            }
                        }
                    }
                    // Moves to the line below the name; this also runs when the name was cut
                    // short.
                    topContent += getFontHeight(mPatientNamePaint) + mLineSpacing;//换行...而非第一行
                    leftContent = getPaddingLeft();//再次初始化Left

                }

                // Each block is drawn only if one full mOtherPaint line still fits above
                // bottomContent.
                if (topContent + getFontHeight(mOtherPaint) > bottomContent) {//高度不够再画一行
                    return;
                }
                //非姓名区域,多行操作
                String operationName = getLineString(rightContent - leftContent,mOtherPaint,mOperationName);
                if (!TextUtils.isEmpty(operationName)) {
                    canvas.drawText(operationName, leftContent, topContent - mOtherPaint.ascent(), mOtherPaint);
                    topContent += getFontHeight(mOtherPaint) + mLineSpacing;
                    // When the first line was cut, the rest wraps. For example, "Filling,Cleaning"
                    // cut to "Filling,Cl" leaves "eaning" for the next call. The loop stops when
                    // height runs out or getLineString returns "", which also happens when not
                    // even one character fits.
                    if (!operationName.equals(mOperationName)) {
                        //获得剩余部分,重新画
                        mOperationSb.delete(0, mOperationSb.length());
                        mOperationSb.append(operationName);
                        while(true) {
                            if (topContent + getFontHeight(mOtherPaint) > bottomContent) break;
                            String nextStr = getLineString(availableWidth, mOtherPaint, mOperationName.substring(mOperationSb.length()));
                            if (TextUtils.isEmpty(nextStr)) {
                                break;
                            } else {
                                canvas.drawText(nextStr, leftContent, topContent - mOtherPaint.ascent(), mOtherPaint);
                                topContent += getFontHeight(mOtherPaint) + mLineSpacing;//换行
                                mOperationSb.append(nextStr);
                            }
                        }
                    }
                }

                if (topContent + getFontHeight(mOtherPaint) > bottomContent) {//高度也不支持搞第二行
                    return;
                }

                //画doctor
                String doctorName = getLineString(rightContent - leftContent, mOtherPaint, mDoctorName);
                if (!TextUtils.isEmpty(doctorName)) {
                    canvas.drawText(doctorName, leftContent, topContent - mOtherPaint.ascent(), mOtherPaint);
                    topContent += getFontHeight(mOtherPaint) + mLineSpacing;
                }

                if (topContent + getFontHeight(mOtherPaint) > bottomContent) {
                    return;
                }
                //画note
                String noteStr = getLineString(rightContent - leftContent,mOtherPaint,mNoteName);
                mNoteSb.delete(0, mNoteSb.length());
                if (!TextUtils.isEmpty(noteStr)) {
                    canvas.drawText(noteStr, leftContent, topContent - mOtherPaint.ascent(), mOtherPaint);
                    topContent += getFontHeight(mOtherPaint) + mLineSpacing;
                    if (!mNoteName.equals(noteStr)) {
                        mNoteSb.append(noteStr);
                        while (true) {
                            if (topContent + getFontHeight(mOtherPaint) > bottomContent) break;
                            String nextStr = getLineString(rightContent - leftContent, mOtherPaint, mNoteName.substring(mNoteSb.length()));
                            if (TextUtils.isEmpty(nextStr)) break;
                            canvas.drawText(nextStr, leftContent, topContent - mOtherPaint.ascent(), mOtherPaint);
                            topContent += getFontHeight(mOtherPaint) + mLineSpacing;
                            mNoteSb.append(nextStr);
                        }
                    }
                }
            }
        }
    }

    //如果名字是缩写,字体只能放小到最小,只能用竖着展示了
    private void drawPatientNameVertical(Canvas canvas, String mPatientName, int availableWidth,
                                         int availableHeightContent, Paint paint) {
        // Counts how many characters stack within the height. The first always counts; each later
        // one adds a font height plus spacing. For example, height 100, font 20 and spacing 4 give
        // 20, 44, 68, 92, then 116, so four characters are drawn.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int font_height = (fontMetricsInt.descent - fontMetricsInt.ascent);
        int occupyTotalHeight = font_height;
        char[] chars = mPatientName.toCharArray();
        int num = 1;
        for (int i = 1; i < chars.length; i++) {
            char c = chars[i];
            float textWidth = paint.measureText(String.valueOf(c));
            // A later character wider than the column stops the whole method, so nothing is drawn;
            // the first character's width is not checked.
            if (textWidth > availableWidth) {
                //单个字都放不下
                return;
            }
            occupyTotalHeight += font_height + mLineSpacing;
            if (occupyTotalHeight > availableHeightContent) {
                //剩余行数写不下了
                break;
            }
            num++;
        }

        int startY = getPaddingTop() - fontMetricsInt.ascent;
        // With center alignment, the x passed to drawText is the column's middle; the single
        // caller passes mPatientNamePaint, the same paint drawn with below.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; j < num; j++) {
            char c = chars[j];
            canvas.drawText(String.valueOf(c), getPaddingLeft() + availableWidth / 2,
                    startY, mPatientNamePaint);
            // Each row moves down by one font height plus the spacing, matching the sum used in
            // the count above.
            startY += fontMetricsInt.descent - fontMetricsInt.ascent + mLineSpacing;
        }
        //还原
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Turns only the name and other text white; the first-visit marker keeps its red.
     */
    public void setWhiteColor() {
        mPatientNamePaint.setColor(Color.WHITE);
        mOtherPaint.setColor(Color.WHITE);
        invalidate();
    }

    /**
     * Restores the same colors the constructor sets.
     */
    public void setNormalColor() {
        mPatientNamePaint.setColor(Color.parseColor("#3d3d3d"));
        mOtherPaint.setColor(Color.parseColor("#787878"));
        invalidate();
    }

    /**
     * Ascent is negative, so descent minus ascent is the full glyph height of a line, without
     * extra leading.
     */
    private int getFontHeight(Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    /**
     * Returns the whole string if it fits. Otherwise it builds the longest prefix whose summed
     * per-character widths stay within maxWidth; for example, with maxWidth 30 and characters 12
     * wide each, the sums are 12, 24, then 36, so two characters are kept. An empty string, or a
     * first character wider than maxWidth, gives "".
     */
    private String getLineString(int maxWidth, Paint paint, String str) {
        int textWidth = (int) paint.measureText(str);
        if (textWidth <= maxWidth) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        int curWidth = 0;
        for (char aChar : chars) {
            // The compound assignment truncates the running total to int after each character, and
            // per-character widths ignore kerning, so the sum can differ from measureText of the
            // whole prefix.
            curWidth += paint.measureText(String.valueOf(aChar));
            if (curWidth > maxWidth) {
                break;
            }
            sb.append(aChar);
        }
        return sb.toString();
    }
}
