/*
 * Drives a form's validation with a single named input field. The scheme pairs the field's name
 * with a required-string rule, so validateForm returns that rule's message while the field is
 * empty and an empty list once the field holds text.
 */
package cn.zenrorel.lib.widget.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import cn.zenrorel.lib.widget.R;
import cn.zenrorel.lib.widget.field.InputField;
import cn.zenrorel.lib.widget.form.validate.BaseScheme;
import cn.zenrorel.lib.widget.form.validate.ValidateError;
import cn.zenrorel.lib.widget.form.validate.ValidateSchemeFactory;
import cn.zenrorel.testing.AppTestBase;
import java.util.List;
import kotlin.Pair;
import org.junit.Test;

/** A form with a required input field: empty it fails with the field's message, filled it passes. */
public class FormValidationTest extends AppTestBase {

    @Test
    public void requiredFieldIsInvalidUntilFilled() {
        FormView form = new FormView(context);
        InputField field = new InputField(context);
        // This name is the key the scheme's pair uses below.
        field.setName("name");
        form.addView(field);
        form.setValidationScheme(ValidateSchemeFactory.INSTANCE.form().shape(
                new Pair<String, BaseScheme>("name", ValidateSchemeFactory.INSTANCE.string().required("请输入名称"))));

        assertEquals(List.of(new ValidateError("请输入名称")), form.validateForm());
        assertFalse(form.isValid());

        ((EditText) field.findViewById(R.id.etInput)).setText("Li Lei");
        // Setting text on the field's inner EditText is the only step taken before validating
        // again.
        assertEquals(List.of(), form.validateForm());
        assertTrue(form.isValid());
    }
}
