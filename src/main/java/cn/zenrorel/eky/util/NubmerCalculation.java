/*
 * Stores a value as a long scaled by 1000 and truncates at each step; for example, 1.2345f becomes
 * 1234 and reads back as 1.234. In div(int), 1.0 / 3 gives 1000/3 = 333, or 0.333.
 */
package cn.zenrorel.eky.util;

/**
 * 浮点型精度运算类，将浮点型转换为Long进行运算来避免浮点数精度丢失
 */
public class NubmerCalculation {

    long _value;

    NubmerCalculation(float v) {
        _value = (long) (v * 1000);
    }

    public static NubmerCalculation create(float v) {
        return new NubmerCalculation(v);
    }

    public NubmerCalculation add(float v) {
        _value += create(v)._value;
        return this;
    }

    public NubmerCalculation sub(float v) {
        _value -= create(v)._value;
        return this;
    }

    public NubmerCalculation ride(int v) {
        _value *= v;
        return this;
    }

    /**
     * The compound assignment truncates the product back to a long.
     */
    public NubmerCalculation ride(float v) {
        _value *= v;
        return this;
    }

    public NubmerCalculation div(int v) {
        _value /= v;
        return this;
    }

    public NubmerCalculation div(float v) {
        _value /= v;
        return this;
    }

    public float getValue() {
        return (float) _value / 1000;
    }
    
    /**
     * Truncates toward zero to two decimals; for example, 3.14159 becomes 314, which gives 3.14.
     */
    public static float NumberFormat(float number){
      
     int tempNumber = (int) (number * 100); 
     
     return tempNumber/100.0f;
    }

}
