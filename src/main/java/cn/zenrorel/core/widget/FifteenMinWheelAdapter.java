/*
 * Supplies a wheel picker with the four quarter-hour minute values 0, 15, 30 and 45, mapping each
 * index straight into a fixed list. indexOf returns -1 for any other value, such as 10.
 */
package cn.zenrorel.core.widget;

import com.contrarywind.adapter.WheelAdapter;

import java.util.Arrays;
import java.util.List;

public class FifteenMinWheelAdapter implements WheelAdapter {

    public static final List<Integer> min = Arrays.asList(0, 15, 30, 45);

    @Override
    public Object getItem(int index) {
        return min.get(index);
    }

    @Override
    public int getItemsCount() {
        return min.size();
    }

    @Override
    public int indexOf(Object item) {
        return min.indexOf(item);
    }
}
