/*
 * Inflates item_medicine_chocie and binds it to a MedicineChocieModel built from an IdName. The
 * first child must show the model's name and the third its check icon. The model's name is then
 * set and the second child clicked, and both views must follow once the pending bindings run
 * again.
 */
package cn.zenrorel.customer.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import cn.zenrorel.customer.DataBinderMapperImpl;
import cn.zenrorel.customer.R;
import cn.zenrorel.customer.bean.IdName;
import cn.zenrorel.customer.mvvm.viewmodel.MedicineChocieModel;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;

/** The committed binding of item_medicine_chocie shows its model and follows the model's observable fields. */
public class ItemMedicineChocieBindingTest extends AppTestBase {

    @Test
    public void showsTheModelAndFollowsItsChanges() {
        IdName item = new IdName();
        item.setName("Aspirin");
        MedicineChocieModel model = new MedicineChocieModel(context, item);
        // Bound through the customer module's own generated mapper, as DataBindingUtil does with the app's mapper.
        ItemMedicineChocieBinding binding = (ItemMedicineChocieBinding) new DataBinderMapperImpl().getDataBinder(null,
                LayoutInflater.from(context).inflate(R.layout.item_medicine_chocie, null), R.layout.item_medicine_chocie);
        binding.setViewModel(model);
        // Bindings are applied now rather than on the next frame, so the views can be read at
        // once. The same call follows the changes below.
        binding.executePendingBindings();
        ViewGroup root = (ViewGroup) binding.getRoot();
        TextView name = (TextView) root.getChildAt(0);
        ImageView check = (ImageView) root.getChildAt(2);
        assertEquals("Aspirin", name.getText().toString());
        // The drawable is identified by the resource id the shadow recorded. A new item starts
        // with the unchecked icon.
        assertEquals(R.drawable.ic_blue_uncheck, shadowOf(check.getDrawable()).getCreatedFromResId());

        model.getName().set("Ibuprofen");
        // Clicking the middle child is what switches the icon to ic_blue_checked.
        root.getChildAt(1).performClick();
        binding.executePendingBindings();
        assertEquals("Ibuprofen", name.getText().toString());
        assertEquals(R.drawable.ic_blue_checked, shadowOf(check.getDrawable()).getCreatedFromResId());
    }
}
