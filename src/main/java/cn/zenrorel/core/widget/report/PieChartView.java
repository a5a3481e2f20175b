/*
 * Draws a donut chart with a leader line and a two-line label for each slice, and reports taps on
 * slices or labels. setUnHandleData folds small or surplus entries into an "other" group and
 * passes the result to setData. setData turns values into angles, builds the PieCell slices and
 * the LitlePoint anchors, and requests a redraw. onDraw draws the pie, then the anchors and leader
 * lines. drawLine rebuilds textCells, the label tap areas, on every frame. A GestureDetector turns
 * single taps into onClicked, which finds a slice by angle or a label by rectangle, updates
 * isSelect and calls the listeners.
 */
package cn.zenrorel.core.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieChartView extends View {
	/**
	 * One Paint is shared by all draw methods; colour and text size are set per element, and
	 * stroke width is restored after selected lines.
	 */
	Paint paint = new Paint();
	/**
	 * One anchor per slice, in setData order, placed just outside the pie at the slice's middle
	 * angle.
	 */
	List<LitlePoint> litleCircles = new ArrayList<>();
	List<PieCell> pieCells = new ArrayList<>();
	/**
	 * Cleared and refilled by each drawLine, so label taps only work after a frame has been drawn.
	 */
	List<TextCell> textCells = new ArrayList<>();

	final int PIE_R = 60;
	final int PIE_INNER_R = 30;
	final int MIN_PIE_RADIANS = 10;
	/**
	 * Colours are picked by slice position, so setData can colour at most 12 positive slices;
	 * setUnHandleData never passes more than 12.
	 */
	final int[] NOMAL_COLOR = new int[] { -15645295, -13598499, -7945481, -6096388, -8068189, -15549347,
			-16214454, -3054065, -555235, -10855, -15432, -34699 };

	/**
	 * Used for slices whose value is zero or negative.
	 */
	int NEGATIVE_COLOR = -2543831;

	public PieChartView(@NonNull Context context) {
		super(context);
		init();
	}

	public PieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PieChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOnTouchListener(new TouchListener(getContext()));
		// BASE_LINE_WIDTH is static, so each new view resets it for every instance to 80dp
		// converted for this context.
		BASE_LINE_WIDTH = DimenUtils.dip2px(getContext(), 80);
	}

	// 点击饼时回调
	private OnPieSelectListener mListener;

	// 点击其他回调
	private OnPieOthersClickedListener mOnPieOthersClickedListener;

	public void setOnPieSelectListener(OnPieSelectListener listener) {
		mListener = listener;
	}

	public void setOnPieOthersClickedListener(OnPieOthersClickedListener listener) {
		mOnPieOthersClickedListener = listener;
	}

	public static interface OnPieSelectListener {
		void onSelect(int pieId, String notes);
	}

	public static interface OnPieOthersClickedListener {
		void onClicked(ArrayList<Data> others);
	}

	public static class Data implements Comparable<Data>, Serializable {
		public int id;
		public String name;
		public double value;// 计算百分比时有用
		public double actualValue;// 实际值
		public double precent;
		public boolean hasChild = false;

		@Override
		public int compareTo(@NonNull Data o) {
			if (this.value > o.value)
				return 1;
			if (this.value < o.value)
				return -1;
			return 0;
		}

		/**
		 * For a merged entry built from 3 and -2, value is 5 and actualValue is 1, so 1 is
		 * returned; from 3 and -3, actualValue is 0 and 6 is returned instead.
		 */
		public double getValue() {
			if (actualValue != 0) {
				return actualValue;
			} else {
				return value;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data, drawPie draws one full disc in the first palette colour, and there are no
		// anchors or labels.
		if (pieCells.isEmpty()) {
			drawPie(canvas);
		} else {
			drawPie(canvas);
			drawPoint(canvas);
			drawLine(canvas);
		}
	}

	public void drawPie(Canvas canvas) {
		int WIDTH = getWidth();
		int HEIGHT = getHeight();
		paint.setAntiAlias(true);
		canvas.save();
		// Later draw calls in onDraw use coordinates measured from this centre.
		canvas.translate(WIDTH / 2, HEIGHT / 2);

		float r = DimenUtils.dip2px(getContext(), PIE_R);
		RectF oval = new RectF();

		oval.set(-r, -r, r, r);
		if (pieCells.isEmpty()) {
			paint.setColor(NOMAL_COLOR[0]);
			canvas.drawArc(oval, 0, 360, true, paint);
		} else {
			for (int i = 0; i < pieCells.size(); i++) {
				PieCell pieCell = pieCells.get(i);
				paint.setColor(pieCell.color);
				// The selected slice is drawn 3dp larger so it stands out.
				if (pieCell.isSelect) {
					canvas.save();
					float sel_plus = DimenUtils.dip2px(getContext(), 3);
					oval.set(-(r + sel_plus), -(r + sel_plus), r + sel_plus, r + sel_plus);
					// Angles are degrees clockwise from 3 o'clock: start mixRidus, sweep ridus.
					canvas.drawArc(oval, pieCell.mixRidus, pieCell.ridus, true, paint);
					canvas.restore();
				} else {
					oval.set(-r, -r, r, r);
					canvas.drawArc(oval, pieCell.mixRidus, pieCell.ridus, true, paint);
				}
			}
		}

		// 中间的白色圆
		r = DimenUtils.dip2px(getContext(), PIE_INNER_R);
		// -1 is opaque white; the disc covers the middle and turns the pie into a ring.
		paint.setColor(-1);
		canvas.drawCircle(0, 0, r, paint);
	}

	// 小圆点
	public void drawPoint(Canvas canvas) {

		for (int i = 0; i < litleCircles.size(); i++) {
			LitlePoint litle = litleCircles.get(i);
			if (litle.pieCell.isSelect) {
				paint.setColor(0xff00a6c9);
			} else {
				paint.setColor(litle.color);
			}
			// The radius of 5 is in pixels, not dp.
			canvas.drawCircle(litle.x, litle.y, 5, paint);
		}
	}

	// 线条的额基准宽度
	static int BASE_LINE_WIDTH = 200;

	// 划线
	public void drawLine(Canvas canvas) {
		int WIDTH = getWidth();
		int HEIGHT = getHeight();
		int w = WIDTH / 2;
		int h = HEIGHT / 2;

		textCells.clear();

		// 分类
		List<LitlePoint> left = new ArrayList<>();
		List<LitlePoint> right = new ArrayList<>();
		for (int i = 0; i < litleCircles.size(); i++) {
			LitlePoint lp = litleCircles.get(i);
			// Anchors with x <= 0, including those straight up or down, get labels at the left
			// edge.
			if (lp.x <= 0) {
				left.add(lp);
			} else {
				right.add(lp);
			}
		}

		// Sorting by y puts labels in the same top-to-bottom order as their anchors.
		Collections.sort(left);
		Collections.sort(right);

		float l = 0f;
		if (!left.isEmpty()) {
			// Each side splits the full height into equal bands using integer division; HEIGHT 600
			// with 3 left anchors gives l = 200.
			l = (HEIGHT) / left.size();
		}

		float r = 0f;
		if (!right.isEmpty()) {
			r = (HEIGHT) / right.size();
		}

		float pie_r = DimenUtils.dip2px(getContext(), PIE_R);

		for (int i = 0; i < left.size(); i++) {
			LitlePoint litle_point = left.get(i);

			int ho = -w;
			int vo = -h;

			// 中线坐标
			float ye = 0f;
			float y = litle_point.y;
			// Bands are used when a side has several anchors, or one anchor within half the radius
			// of the horizontal axis; a lone anchor further out gets its label a quarter of the
			// height above or below centre (±150 for HEIGHT 600). Band centres for i = 0..2 are
			// -200, 0 and 200.
			if (left.size() > 1 || Math.abs(y) < pie_r / 2) {
				ye = vo + (i + 1) * l - l / 2;// 中值 上下各一半
			} else {
				// 点在上下半区
				// 中线坐标
				if (y > 0) {// 画在下半区
					ye = vo + HEIGHT * (3f / 4);
				} else {
					ye = vo + HEIGHT * (1 / 4f);
				}
			}

			// The horizontal run is the base width plus half of what is left between the
			// edge-to-anchor distance and the base, shrinking as the label moves away from the
			// anchor vertically. With w = 500, |x| = 200, base 200 and ye == y, the run is 200 +
			// 100 / 2 = 250.
			float pianyi = BASE_LINE_WIDTH
					+ (w - (Math.abs(litle_point.x))
							- BASE_LINE_WIDTH) * (1 - (Math.abs(ye - y) / (float) (h + 100))) / 2;

			float sw = paint.getStrokeWidth();
			if (litle_point.pieCell.isSelect) {
				paint.setColor(0xff00a6c9);
				paint.setStrokeWidth(3);
			} else {
				paint.setColor(litle_point.color);
			}
			// A horizontal segment leads in from the left edge, then a slanted segment runs to the
			// anchor.
			canvas.drawLine(ho, ye, ho + pianyi, ye, paint);
			canvas.drawLine(ho + pianyi, ye, litle_point.x, litle_point.y, paint);
			paint.setStrokeWidth(sw);

			// 保存区域
			TextCell textCell = new TextCell();
			textCell.startX = ho;
			textCell.startY = ye - DimenUtils.dip2px(getContext(), 15);

			textCell.endX = ho + pianyi;
			textCell.endY = ye + DimenUtils.dip2px(getContext(), 15);
			textCell.color = litle_point.color;
			textCell.pieId = litle_point.pieCell.id;
			textCell.title = Tools.formatPercent(litle_point.pieCell.value) + "("
					+ Tools.formatPercentOnePoint(litle_point.pieCell.prcent) + "%)";

			textCells.add(textCell);

			// 绘制文字
			drawText(canvas, ho, -1f, textCell, litle_point);
		}

		for (int i = 0; i < right.size(); i++) {
			LitlePoint litle_point = right.get(i);
			int ho = w;
			int vo = -h;

			// 中线坐标
			float ye = 0f;
			float y = litle_point.y;
			if (right.size() > 1 || Math.abs(y) < pie_r / 2) {
				ye = vo + (i + 1) * r - r / 2;
			} else {
				// 中线坐标
				if (y > 0) {// 画在下半区
					ye = vo + HEIGHT * (3f / 4);
				} else {
					ye = vo + HEIGHT * (1 / 4f);
				}

			}

			float pianyi = BASE_LINE_WIDTH
					+ (w - (Math.abs(litle_point.x))
							- BASE_LINE_WIDTH) * (1 - (Math.abs(ye - y) / (float) (h + 100))) / 2;
			// The right side mirrors the left: sx is where the horizontal run starts, measured
			// inward from the right edge.
			float sx = ho - pianyi;

			float sw = paint.getStrokeWidth();
			if (litle_point.pieCell.isSelect) {
				paint.setColor(0xff00a6c9);
				paint.setStrokeWidth(3);
			} else {
				paint.setColor(litle_point.color);
			}
			canvas.drawLine(sx, ye, ho, ye, paint);
			canvas.drawLine(sx, ye, litle_point.x, litle_point.y, paint);
			paint.setStrokeWidth(sw);

			// 保存区域
			TextCell textCell = new TextCell();
			textCell.startX = sx;
			textCell.startY = ye - DimenUtils.dip2px(getContext(), 15);

			textCell.endX = ho;
			textCell.endY = ye + DimenUtils.dip2px(getContext(), 15);
			textCell.pieId = litle_point.pieCell.id;
			textCell.color = litle_point.color;
			textCell.title = Tools.formatPercent(litle_point.pieCell.value) + "("
					+ Tools.formatPercentOnePoint(litle_point.pieCell.prcent) + "%)";

			textCells.add(textCell);
			// Passing -1 as x makes drawText right-align the text to ho.
			drawText(canvas, -1f, ho, textCell, litle_point);
		}
	}

	// 绘制文字
	public void drawText(Canvas canvas, float x, float endX, TextCell textCell, LitlePoint litle_point) {
		String name = "";
		String value = "";
		if (isIntValue) {
			// The cast truncates, so 12.9 shows as 12.
			value = (int) litle_point.pieCell.value + "";
		} else {
			value = Tools.formatPercent(litle_point.pieCell.value);
		}
		value = value + "(" + Tools.formatPercentOnePoint(litle_point.pieCell.prcent) + "%)";
		textCell.title = value;
		paint.setTextSize(DimenUtils.dip2px(getContext(), 12));
		if (litle_point.pieCell.isSelect) {
			paint.setColor(0xff00a6c9);
		} else {
			paint.setColor(0xff2e4050);
		}
		float fx = 0f;
		fx = paint.measureText(value);
		float key_x = x;
		if (x == -1f) {// 表明y轴右边
			key_x = endX - fx;
		}

		// The baseline is 10dp below the area's top, which is 5dp above the line.
		canvas.drawText(value, key_x, textCell.startY + DimenUtils.dip2px(getContext(), 10), paint);

		if (!TextUtils.isEmpty(litle_point.pieCell.name)) {
			name = litle_point.pieCell.name;
		}
		if (!TextUtils.isEmpty(name)) {
			// Names longer than 8 characters keep their first 7 characters plus "...".
			if (name.length() > 8)
				name = name.substring(0, 7) + "...";
		}
		if (litle_point.pieCell.isSelect) {
			paint.setColor(0xff00a6c9);
		} else {
			paint.setColor(0xff9397a2);
		}
		fx = paint.measureText(name);
		key_x = x;
		if (x == -1f) {// 表明y轴右边
			key_x = endX - fx;
		}

		// The name's baseline is 15dp below the line.
		canvas.drawText(name, key_x, textCell.endY, paint);// 不显示线的颜色
	}

	// 供外部使用
	public void setUnHandleData(List<Data> pieData) {
		// The same list object is later handed to OnPieOthersClickedListener.
		pieOthers.clear();
		double sum = 0f;
		for (Data data : pieData) {
			sum += Math.abs(data.value);
		}
		List<Data> pieDataHandled = new ArrayList<>();
		for (int i = 0; i < pieData.size(); i++) {
			Data data = pieData.get(i);
			double precent = 0;
			if (sum > 0) {
				// Shares use absolute values: 50, -30 and 20 give 0.5, 0.3 and 0.2. If the total
				// is 0, every share stays 0 and every entry goes to the others.
				precent = Math.abs(data.value) / sum;
				data.precent = precent;
			}
			// In input order, the first 11 entries over 2% are kept; later entries go to the
			// others however large they are.
			if (pieDataHandled.size() < 11 && precent > 0.02) {// 饼图少于百分之二的放在其他里面
				pieDataHandled.add(data);
			} else {
				pieOthers.add(pieData.get(i));
			}
		}
		// A single leftover entry is shown as its own slice instead of a one-item "other" slice.
		if (pieOthers.size() == 1) {
			pieDataHandled.add(pieOthers.get(0));
		} else if (pieOthers.size() > 1) {
			Data otherData = new Data();
			otherData.name = "其他";
			// Id -1 marks the merged slice; tapping it also calls the others listener.
			otherData.id = -1;
			for (Data data2 : pieOthers) {
				otherData.value += Math.abs(data2.value);
				otherData.actualValue += data2.value;
			}
			pieDataHandled.add(otherData);
		}

		setData(pieDataHandled);
	}

	public void setData(List<Data> pieData) {

		int pieCount = pieData.size();
		// Every slice gets 10 degrees, and the rest is shared by value. Values 1, 1 and 2 share
		// 330 as 82.5, 82.5 and 165, then become 92.5, 92.5 and 175, for a total of 360.
		int degreeSum = 360 - 10 * pieCount;

		double sum = 0;
		for (Data data : pieData) {
			sum += Math.abs(data.value); // 负数按正数计算
		}
		// When all values are zero, each slice gets only its 10 degrees, so n slices cover 10n
		// degrees.
		if (sum == 0) {
			sum = 1;
		}

		List<Float> radius = new ArrayList<>();

		for (int i = 0; i < pieData.size(); i++) {
			if (sum != 0)
				radius.add((float) (degreeSum * (Math.abs(pieData.get(i).value) / sum)));
			else
				radius.add((float) (1 / pieData.size() * degreeSum));
		}
		for (int i = 0; i < pieData.size(); i++) {
			radius.set(i, radius.get(i) + 10);
		}

		litleCircles.clear();
		pieCells.clear();
		textCells.clear();
		// Anchors sit 5dp outside the pie edge.
		float r = DimenUtils.dip2px(getContext(), PIE_R) + DimenUtils.dip2px(getContext(), 5);

		float degrees = 0;
		for (int i = 0; i < pieData.size(); i++) {
			Data data = pieData.get(i);
			PieCell prc = new PieCell();
			prc.name = data.name;
			prc.value = data.getValue();
			// 百分比 取得饼图表示的百分比
			prc.prcent = (float) Math.abs((data.value / sum) * 100);
			// An id of 0 is replaced by the index i.
			prc.id = data.id == 0 ? i : data.id;
			prc.mixRidus = degrees;
			// The end angle; onClicked selects a slice when the tap angle falls strictly between
			// start and end.
			prc.maxRidus = (radius.get(i) + degrees);
			prc.ridus = radius.get(i);
			if (data.value > 0) {
				prc.color = NOMAL_COLOR[i];
			} else {
				prc.color = NEGATIVE_COLOR;
			}
			pieCells.add(prc);
			// 求度数的中值
			float middeg = (radius.get(i) / 2) + degrees;

			// cos and sin with y pointing down match drawArc's angles: a middle angle of 90 gives
			// (0, r), straight below centre.
			double x = r * Math.cos(Math.toRadians(middeg));
			double y = r * Math.sin(Math.toRadians(middeg));

			LitlePoint lp = new LitlePoint();
			lp.pieCell = prc;
			lp.x = (float) x;
			lp.y = (float) y;
			if (data.value > 0) {
				lp.color = NOMAL_COLOR[i];
			} else {
				lp.color = NEGATIVE_COLOR;
			}
			litleCircles.add(lp);
			degrees += radius.get(i);

		}

		postInvalidate();
	}

	void onClicked(float x, float y) {
		// 去中心点做为坐标原点
		float tmp_x = x - (getWidth() / 2);
		// y is flipped to point up for the angle maths; the label test flips it back.
		float tmp_y = -(y - (getHeight() / 2));
		float r2 = (float) Math.sqrt(tmp_x * tmp_x + tmp_y * tmp_y);
		float edge = DimenUtils.dip2px(getContext(), PIE_R);

		// Only the outer radius is checked, so taps in the white hole also select a slice; a tap
		// exactly level with the centre (tmp_y == 0) goes to the label check.
		if (r2 < edge && tmp_y != 0) {
			float tan = tmp_y / tmp_x;
			// 弧度的绝对值
			float abs = (float) Math.abs(Math.toDegrees(Math.atan(tan)));
			// 弧度转角度
			float degree = 0f;
			// Converts the tap to clockwise degrees from 3 o'clock, as drawArc uses; below-left
			// with abs 45 gives 135.
			if (tmp_x < 0 && tmp_y < 0) {
				degree = 180 - abs;
			} else if (tmp_x < 0 && tmp_y > 0) {
				degree = 180f + abs;
			} else if (tmp_x > 0 && tmp_y > 0) {
				degree = 360 - abs;
			} else {
				degree = abs;
			}
			for (int i = 0; i < pieCells.size(); i++) {
				PieCell pie = pieCells.get(i);
				pie.isSelect = false;
				// Every slice is deselected first; a tap exactly on a slice edge selects none.
				if (degree > pie.mixRidus && degree < pie.maxRidus) {
					pie.isSelect = true;
					if (mListener != null) {
						mListener.onSelect(pie.id, pie.name);
					}

					if (mOnPieOthersClickedListener != null && pie.id == -1) {
						mOnPieOthersClickedListener.onClicked(pieOthers);
					}
				}
			}
			postInvalidate();
		} else {
			// 判断是否点击文字
			for (TextCell tc : textCells) {
				// -tmp_y returns to the y-down centre coordinates the text cells were stored in.
				if (tc.contain(tmp_x, -tmp_y)) {

					// 更新所有点的选中状态
					for (LitlePoint litlePoint : litleCircles) {

						// Selection matches by id, so slices that share an id are all selected.
						if (tc.pieId == litlePoint.pieCell.id) {
							litlePoint.pieCell.isSelect = true;
							if (mListener != null) {
								mListener.onSelect(tc.pieId, litlePoint.pieCell.name);
							}
							if (mOnPieOthersClickedListener != null && tc.pieId == -1) {
								mOnPieOthersClickedListener.onClicked(pieOthers);
							}
						} else {
							litlePoint.pieCell.isSelect = false;
						}
					}
					postInvalidate();
					// The first label containing the tap wins; a tap on nothing leaves the
					// selection unchanged.
					break;
				}
			}
		}

	}

	/**
	 * mixRidus is the start angle, maxRidus the end and ridus the sweep, all in degrees.
	 */
	class PieCell {
		String name;
		double value;
		int id = 0;
		float mixRidus;
		float maxRidus;
		float ridus;
		float prcent;// 百分比
		int color;
		boolean isSelect;
	}

	class TextCell {
		String title;
		float startX;
		float startY;
		float endX;
		float endY;
		int color;
		int pieId = 0;

		public boolean contain(float x, float y) {
			return x > startX && y > startY && x < endX && y < endY;
		}

	}

	/**
	 * Ordered by y; since y grows downward, sorting puts the topmost anchor first.
	 */
	class LitlePoint implements Comparable<LitlePoint> {
		float x;
		float y;
		int color;
		PieCell pieCell;// 保存对象的引用，用在需要选中pie点的时候

		@Override
		public int compareTo(@NonNull LitlePoint o) {
			if (this.y > o.y)
				return 1;
			if (this.y == o.y)
				return 0;
			return -1;
		}
	}

	class TouchListener implements OnTouchListener, GestureDetector.OnGestureListener {
		final GestureDetector _gd;
		Point startPoint = null;

		TouchListener(Context ctx) {
			_gd = new GestureDetector(ctx, this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every event goes to the detector, which turns a single tap into onSingleTapUp and so
			// onClicked.
			boolean result = _gd.onTouchEvent(event);
			int action = event.getAction();
			switch (action) {

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (startPoint != null)
					startPoint = null;
				break;
			}
			}

			return result;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true lets the detector keep tracking the gesture so it can report the tap.
			startPoint = new Point();
			return startPoint != null;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			onClicked(e.getX(), e.getY());
			return true;
		}
	}

	/**
	 * Entries folded into "other" by the last setUnHandleData call.
	 */
	ArrayList<Data> pieOthers = new ArrayList<>();// 其他饼

	private boolean isIntValue = false;

	/**
	 * When true, label values are cast to int instead of going through formatPercent.
	 */
	public void setIntValue(boolean intValue) {
		isIntValue = intValue;
	}
}
