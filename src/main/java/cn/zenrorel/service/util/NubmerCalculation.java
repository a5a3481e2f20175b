/*
 * Does arithmetic on a long holding the value times one million, keeping six decimals; each
 * conversion from double truncates toward zero. Methods change this object and return it:
 * create(1.5).ride(2).getValue() gives 3.0.
 */
package cn.zenrorel.service.util;

public class NubmerCalculation {
    long _value;

    NubmerCalculation(double d) {
        _value = (long) (d * 1000000);
    }

    public static NubmerCalculation create(double d) {
        return new NubmerCalculation(d);
    }

    public NubmerCalculation add(double d) {
        _value += create(d)._value;
        return this;
    }

    public NubmerCalculation sub(double d) {
        _value -= create(d)._value;
        return this;
    }

    public NubmerCalculation ride(int d) {
        _value *= d;
        return this;
    }

    public NubmerCalculation ride(double d) {
        _value = (long) (_value * d);
        return this;
    }

    public NubmerCalculation div(int d) {
        _value /= d;
        return this;
    }

    public NubmerCalculation div(double d) {
        _value = (long) (_value / d);
        return this;
    }

    public double getValue() {
        return _value / 1000000.0;
    }

    /**
     * Rounds to the nearest hundredth, 3.149 giving 3.15; NumberFormat truncates toward zero
     * instead, giving 3.14.
     */
    public static double getTwoPointNumber(double total){
        return Math.round(total * 100) / 100.0;
    }

    public static double NumberFormat(double total){
        return ((int) (total * 100)) / 100.0;
    }
}
