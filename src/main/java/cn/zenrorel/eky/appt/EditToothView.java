/*
 * Shows a tappable tooth chart laid out along an ellipse, with a 4x8 grid of permanent teeth
 * numbered 1 to 8 and a 4x5 grid of deciduous teeth lettered E down to A, one row per quadrant.
 * Each label's tag holds its Boolean selected state. Taps and the select helpers flip tags, and
 * updateToothList then restyles every label from its tag. paseCodesToString and parseCodes turn
 * the selection into and back from comma-separated two-digit codes, which the Icepick injector
 * uses to save and restore the view. isVisablePermanentTeeth shows one set and hides the other,
 * and it also picks which set the select-all and isAll methods act on.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.RoundRectDrawable;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 牙位图 view ,设定 变量之后,自动绘制
 *
 */

public class EditToothView extends RelativeLayout{

    /**
     * Both grids are built in every constructor, before any layout, so onLayout, parseCodes and
     * the select methods can index them right away.
     */
    public EditToothView(Context context) {
        super(context);
        initDeciduousToothView();
        initPermanentTeeth();
    }

    public EditToothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDeciduousToothView();
        initPermanentTeeth();
    }

    public EditToothView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDeciduousToothView();
        initPermanentTeeth();
    }

    /**
     * A B C D E 的view
     */
    TextView[][]  deciduousTooth ;

    /**
     * 8*4的view
     */
    TextView[][]  permanentTeeth ;
    /**
     * Assigned in reverse: column j gets deciduousToothName[4 - j], so column 0 shows "E" and
     * column 4 shows "A".
     */
    private String[] deciduousToothName  = new String[]{"A","B","C","D","E"};
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutToothViews(deciduousTooth,false);
        layoutToothViews(permanentTeeth,true);
    }

    public void setToothClickCallBack(ToothClickCallBack callBack){
        _toothClickCallBack = callBack;
    }


    /**
     * 初始化乳牙
     */
    void initDeciduousToothView(){
        // Rows 0 to 3 are the four quadrants; in codes a deciduous row appears as its index + 5,
        // that is 5 to 8.
        deciduousTooth = new TextView[4][5];
        for(int i = 0 ;i < deciduousTooth.length ; i++){
            for(int j = 0 ;j < deciduousTooth[i].length ; j ++){
                final TextView txt = new TextView(getContext());
                txt.setTextColor(getResources().getColor(R.color.color_a4a5a9));
                txt.setBackground(new RoundRectDrawable(getResources().getColor(R.color.color_f7f7f7)));
                txt.setGravity(Gravity.CENTER);
                txt.setTextSize(10);
                // false means unselected. Every setTag call in this class passes a Boolean, and
                // readers cast the tag to boolean.
                txt.setTag(false);
                txt.setText(deciduousToothName[deciduousToothName.length - j - 1]);
                // Each label is 25dp square, the same size layoutToothViews uses to place it.
                addView(txt,new LayoutParams(DimenUtils.dip2px(getContext(),25),DimenUtils.dip2px(getContext(),25)));

                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        // The tap flips the tag, restyles all labels, then notifies the callback;
                        // the final call reports the click to the analytics helper.
                        if(txt.getTag() != null){
                            if((boolean)txt.getTag()){
                                txt.setTag(false);
                            }
                            else{
                                txt.setTag(true);
                            }

                            updateToothList();

                            if(_toothClickCallBack != null){
                                _toothClickCallBack.callBack();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                deciduousTooth[i][j] = txt;
            }
        }
    }


    /**
     * 初始化恒牙
     */
    void initPermanentTeeth(){
        // In codes a permanent tooth is its row + 1 (1 to 4) followed by its column + 1 (1 to 8).
        permanentTeeth = new TextView[4][8];
        for(int i = 0; i< permanentTeeth.length;i++){
            for(int j = 0 ;j <permanentTeeth[i].length ; j ++){
                final TextView txt = new TextView(getContext());
                txt.setTextColor(getResources().getColor(R.color.color_a4a5a9));
                txt.setBackground(new RoundRectDrawable(getResources().getColor(R.color.color_f7f7f7)));
                txt.setGravity(Gravity.CENTER);
                txt.setTextSize(10);
                txt.setText(( j+ 1 )+"");
                txt.setTag(false);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(txt.getTag() != null){
                            if((boolean)txt.getTag()){
                                txt.setTag(false);
                            }
                            else{
                                txt.setTag(true);
                            }

                            updateToothList();

                            if(_toothClickCallBack != null){
                                _toothClickCallBack.callBack();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                addView(txt,new LayoutParams(DimenUtils.dip2px(getContext(),25),DimenUtils.dip2px(getContext(),25)));
                permanentTeeth[i][j] = txt;
            }
        }
    }

    /**
     * 沿椭圆布局 牙齿 view
     */
    void layoutToothViews(TextView[][] mTeeth,boolean is_permanent_tooth){
        // The quarter turn is split into size steps and only steps 1 to size - 1 are kept, giving
        // one point per column. Eight permanent columns give size 9 and a 10-degree step, so
        // points fall at 10 to 80 degrees; five deciduous columns give 15 to 75 degrees.
        int size = mTeeth[0].length+1 ;//90度的等分数
        double w = getWidth() / 2;//半椭圆形宽
        double h = getHeight() / 2;//半椭圆形高

        // 90 / size is integer division, and it is exact for both 9 and 6.
        double  a =  90/size; // 角度步长

        double[][] points =  new double[size-1][2];

        for(int i = 0; i < size ; i ++){
            double angle = a * i;

            // 绕圆心转动90度步骤, 求椭圆上该角度对应的点
            if(i != 0) {
                angle = Math.toRadians(angle);
                // Intersecting the line y = kx, with k = tan(angle), with the ellipse x²/w² +
                // y²/h² = 1 gives x² = w²h² / (w²k² + h²), and y follows from the ellipse.
                // Example: w = h = 100 at 45 degrees gives k² = 1 and x = sqrt(10^8 / 20000) ≈
                // 70.7, y ≈ 70.7.
                double k_square = Math.tan(angle) * Math.tan(angle);

                double x =   Math.sqrt((( w * w) * ( h * h )/( (w * w) * k_square + (h * h) ) ));
                double y =   Math.sqrt((h * h - ( (h * h) / (w * w) ) * (x * x ) ));

                points[i-1][0] = x;
                points[i-1][1] = y;
            }
        }


        double sourceX = points[0][0]; //起始 x点
        double sourceY = points[0][1]; //起始 y点
        double lastStartX = points[1][0];//第二个x点
        double lastStartY= points[1][1];//第二个y点

        /**
         * 规则：恒牙 8  乳牙 5 , 恒牙按相反顺序排列, 四行分别放在四个象限
         */
        for(int i = 0 ; i < points.length;i ++){

            float left = (float)points[i][0] ;
            float top = (float)points[i][1];
            int _view_length = DimenUtils.dip2px(getContext(),25);
            int _index; //循环过程 当前角标

            // Permanent columns are placed in reverse, so column 7 (tooth 8) gets the smallest
            // angle, near the side, and column 0 (tooth 1) the largest, near the vertical centre
            // line; deciduous column 0 ("E") likewise takes the side position.
            if(is_permanent_tooth) {
                _index = points.length - i - 1;
            }else{ _index = i ;}

            // Each point is mirrored around the centre (w, h) into four quadrants. Row 0 is upper
            // left, row 1 upper right, row 2 lower right and row 3 lower left, and right and lower
            // labels are shifted one label size inward. Example: w = 150, h = 100, point (120,
            // 40), label 25 gives row 0 at (30, 60) and row 2 from (245, 115) to (270, 140).
            int _left = (int)(-left) + (int)(w - 0f);
            int _top = (int)(-top) + (int)h;
            int _right = (int)left + (int)(w - _view_length);
            int _bottom = (int)top + (int)h;
            // A  B   C   D

            mTeeth[0][_index].layout(_left ,_top, _left +_view_length,_top + _view_length);  /////layout_A/////

            mTeeth[1][_index].layout(_right ,_top, _right +_view_length,_top + _view_length);  /////layout_B/////

            mTeeth[2][_index].layout(_right ,_bottom- _view_length, _right +_view_length,_bottom);     /////layout_C/////

            mTeeth[3][_index].layout(_left ,_bottom- _view_length, _left+_view_length,_bottom);    /////layout_D/////
        }

    }


    /**
     * 更新所有的牙齿view
     */
    void updateToothList(){
        // Called after every tag change, because tags alone do not change how a label looks.
        for(int i = 0 ;i < deciduousTooth.length;i++){
            for(int j = 0 ;j < deciduousTooth[i].length ; j++){
                TextView txt = deciduousTooth[i][j];
                if(txt.getTag() != null) {
                    updateTextStyle(txt, (boolean) txt.getTag());
                }
            }
        }
        for(int i = 0 ;i < permanentTeeth.length;i++){
            for(int j = 0 ;j < permanentTeeth[i].length ; j++){
                TextView txt = permanentTeeth[i][j];
                if(txt.getTag() != null) {
                    updateTextStyle(txt, (boolean) txt.getTag());
                }
            }
        }
    }

    /**
     * 解析 此view 状态
     * @return
     */
    public String paseCodesToString(){
        StringBuilder sb = new StringBuilder();

        // Permanent codes come first, then deciduous ones. Example: permanent row 0 column 2 plus
        // deciduous row 1 column 4 (label "A") give "13,61".
        for(int i = 0 ;i < permanentTeeth.length; i ++){
            for(int j = 0 ;j < permanentTeeth[i].length ; j ++){
                TextView txt = permanentTeeth[i][j];
                if( txt.getTag() != null && (boolean)txt.getTag()) {
                    // A comma goes only before the second and later codes, so nothing selected
                    // yields an empty string.
                    if(!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    sb.append(""+(i+1)+(j+1));
                }
            }
        }
        for(int i = 0 ;i < deciduousTooth.length; i ++){
            for(int j = 0 ;j < deciduousTooth[i].length ; j ++){
                TextView txt = deciduousTooth[i][j];
                if( txt.getTag() != null && (boolean)txt.getTag()  ) {
                    if(!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",");
                    }
                    // The second digit is 5 - j, so "A" becomes 1 and "E" becomes 5, matching the
                    // letter order.
                    sb.append(""+(i+5)+(deciduousTooth[i].length-j));
                }
            }
        }

        return sb.toString();
    }


    /**
     * 解析 code
     */
    public void parseCodes(String codes){
        String[] caches = new String[4];
        for(int i = 0 ;i < caches.length ; i ++){
            caches[i] = "";
        }
        if(!TextUtils.isEmpty(codes)) {

            String[] codeArray = codes.split(",");
            for (String code : codeArray) {
                /**
                 如果长度不为2的 不使用
                 */
                if(code.length() != 2){continue;}
                if (!TextUtils.isEmpty(code) && code.length() >= 2 &&
                        Tools.isNumeric(String.valueOf(code.charAt(0))) && Tools.isNumeric(String.valueOf(code.charAt(1)))) {
                    int big = Integer.parseInt(String.valueOf(code.charAt(0)));
                    // The second digit becomes a 0-based column, and a 0 digit gives -1, which is
                    // skipped.
                    int small = Integer.parseInt(String.valueOf(code.charAt(1))) - 1;

                    if (small < 0) {
                        continue;
                    }
                    else if(big == 1) {
                        if(small < permanentTeeth[0].length) {
                            permanentTeeth[0][small].setTag(true);
                        }
                    }
                    else if( big == 2) {
                        if(small < permanentTeeth[1].length) {
                            permanentTeeth[1][small].setTag(true);
                        }
                    }
                    else if( big == 3) {
                        if(small < permanentTeeth[2].length) {
                            permanentTeeth[2][small].setTag(true);
                        }
                    }
                    else if( big == 4) {
                        if(small < permanentTeeth[3].length) {
                            permanentTeeth[3][small].setTag(true);
                        }
                    }
                    else if( big == 5) {
                        if(small < deciduousTooth[0].length) {
                            int _small = deciduousTooth[0].length - 1 - small;
                            deciduousTooth[0][_small].setTag(true);
                        }
                    }
                    else if( big == 6) {
                        if(small < deciduousTooth[1].length) {
                            int _small =  deciduousTooth[0].length -1 - small;
                            deciduousTooth[1][_small].setTag(true);
                        }
                    }
                    else if( big == 7) {
                        if(small < deciduousTooth[2].length) {
                            int _small =  deciduousTooth[0].length -1 - small;
                            deciduousTooth[2][_small].setTag(true);
                        }
                    }
                    else if( big == 8) {
                        if(small < deciduousTooth[3].length) {
                            int _small =  deciduousTooth[0].length -1- small;
                            deciduousTooth[3][_small].setTag(true);
                        }
                    }

                }
            }

        }
        // Runs even for null or empty codes, which restyles the current tags.
        updateToothList();
    }


    /**
     * 要改变 标记 的  value
     * @param view
     * @param isSelect
     */
    void updateTextStyle(TextView view,boolean isSelect){

        // The unselected style matches the one the init methods give new labels.
        if(isSelect){
            view.setTextColor(getResources().getColor(R.color.color_m_primary));
            view.setBackground(new RoundRectDrawable(Color.parseColor("#1900a6c9")));
        }else{
            view.setTextColor(getResources().getColor(R.color.color_a4a5a9));
            view.setBackground(new RoundRectDrawable(getResources().getColor(R.color.color_f7f7f7)));
        }
    }


    //恒牙是否通过修改 view状态显示
    boolean isVisablePermanent = false;
    /**
     * true, 外部 此view 直接展示 恒牙
     * false  外部 显示 此view 直接展示 乳牙
     * @param is_visable_permanent_teeth
     */
    public void isVisablePermanentTeeth(boolean is_visable_permanent_teeth){

        // Stored so the select-all and isAll methods work on the set that is now shown.
        isVisablePermanent = is_visable_permanent_teeth;
        for(int i = 0 ;i < permanentTeeth.length; i ++){
            for(int j = 0 ;j < permanentTeeth[i].length ; j ++){
                TextView txt = permanentTeeth[i][j];
                if(is_visable_permanent_teeth){
                    txt.setVisibility(View.VISIBLE);
                }else{
                    txt.setVisibility(View.GONE);
                }

            }
        }

        for(int i = 0 ;i < deciduousTooth.length; i ++) {
            for (int j = 0; j < deciduousTooth[i].length; j++) {
                TextView txt = deciduousTooth[i][j];
                if (is_visable_permanent_teeth) {
                    txt.setVisibility(View.GONE);
                } else {
                    txt.setVisibility(View.VISIBLE);
                }

            }
        }
    }


    /**
     * 全选上牙
     */
    public void selectAllTop(){
        // Rows 0 and 1 are placed above the centre by layoutToothViews, and rows 2 and 3 below it.
        select(isVisablePermanent,0,1);
    }

    /**
     * 全选上下牙
     */
    public void selectAll(){
        select(isVisablePermanent,0,1,2,3);
    }

    /**
     * 全选 下牙
     */
    public void selectAllButtom(){
        select(isVisablePermanent,2,3);
    }


    public boolean isAllTopSelect(){
        return isSelect(isVisablePermanent,0,1);
    }
    public boolean isAllBottomSelect(){
        return isSelect(isVisablePermanent,2,3);
    }
    public boolean isAllSelect(){
        return isSelect(isVisablePermanent,0,1,2,3);
    }

    /**
     * Returns true only if every label in every listed row has tag true; break leaves only the
     * inner loop, but the result stays false once cleared. An empty index list returns true.
     */
    public boolean isSelect(boolean is_select_permanent_teeth,int... indexs){

        boolean isSelectAll = true;
        if(is_select_permanent_teeth){
            for(int _top : indexs) {
                for (int i = 0; i < permanentTeeth[_top].length; i++) {
                    TextView txt = permanentTeeth[_top][i];
                    if(!(boolean)txt.getTag()){
                        isSelectAll = false;
                        break;
                    }
                }
            }
        }else{
            for(int _top : indexs) {
                for (int i = 0; i < deciduousTooth[_top].length; i++) {
                    TextView txt = deciduousTooth[_top][i];
                    if(!(boolean)txt.getTag()){
                        isSelectAll = false;
                        break;
                    }
                }
            }
        }
        return isSelectAll;
    }

    /**
     * Toggles the listed rows as a group: if all of them are already selected, all are cleared;
     * otherwise all are selected. Example: rows 0 and 1 with one label unselected set every label
     * in both rows to true. Unlike a tap, it does not call the ToothClickCallBack.
     */
    private void select(boolean is_select_permanent_teeth,int... indexs){

        boolean isSelectAll = true;
        if(is_select_permanent_teeth){
            for(int _top : indexs) {
                for (int i = 0; i < permanentTeeth[_top].length; i++) {
                    TextView txt = permanentTeeth[_top][i];
                    if(!(boolean)txt.getTag()){
                        isSelectAll = false;
                        break;
                    }
                }
            }
        }else{
            for(int _top : indexs) {
                for (int i = 0; i < deciduousTooth[_top].length; i++) {
                    TextView txt = deciduousTooth[_top][i];
                    if(!(boolean)txt.getTag()){
                        isSelectAll = false;
                        break;
                    }
                }
            }
        }

        //当前为全部选择,状态 则全部去掉选中状态
        if(is_select_permanent_teeth){
            for(int _top : indexs) {
                for (int i = 0; i < permanentTeeth[_top].length; i++) {
                    TextView txt = permanentTeeth[_top][i];
                    txt.setTag(!isSelectAll);
                }
            }
        }else {
            for(int _top : indexs) {
                for (int i = 0; i < deciduousTooth[_top].length; i++) {
                    TextView txt = deciduousTooth[_top][i];
                    txt.setTag(!isSelectAll);
                }
            }
        }

        updateToothList();

    }


    public interface ToothClickCallBack{
        public void callBack();
    }
    /**
     * Null until setToothClickCallBack is called; the tap handlers check it before calling back.
     */
    ToothClickCallBack _toothClickCallBack;
}
