/*
 * Drives the customer create form and the SMS send screen against the scripted server, opening
 * each through the app's own entry points. Each validation rule shows its toast and posts no full
 * patient. A name the server already knows is posted only after a yes in a dialog. The SMS counts
 * follow the server's preview and then the user's edits. Before saving, the tests wait until the
 * server's private id has reached the view model's patient, so the toast they check belongs to the
 * rule under test.
 */
package cn.zenrorel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.customer.fragment.CustomerEditFragment;
import cn.zenrorel.customer.fragment.CustomerSmsSendFragment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ShortMessageTemplate;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules the create form and the SMS screen rest on. */
@Config(qualifiers = "w360dp-h640dp")
public class CustomerRulesTest extends CustomerTestBase {

    /**
     * Scripts the field config, which the form needs before it builds its pages. A private id
     * answer is scripted only when privateId is non-null. The form is then started as the app
     * starts it and returned once its ViewPager has pages.
     */
    CustomerEditFragment newCustomerForm(String privateId) throws Exception {
        server.put("proxy/v3/patients/field-configs", CustomerJobsTest.FIELDS);
        // The route answers a bare JSON string, so the id is wrapped in double quotes to form that
        // body.
        if (privateId != null) server.put("proxy/v3/patients/privateid", "\"" + privateId + "\"");
        Patient fresh = new Patient();
        // The new patient belongs to the office the base class took from the signed-in user's
        // first working office.
        fresh.setOfficeId(office.getId());
        FragmentHelpCustomer.startCustomerEditFragment(fresh);
        Activity form = openStarted();
        CustomerEditFragment edit = fragment(form, CustomerEditFragment.class);
        waitUntil(() -> formShown(form));
        return edit;
    }

    void save(CustomerEditFragment edit) {
        tap(edit.getActivity().findViewById(R.id.action_bar_right));
        waitUntil(() -> true);
    }

    @Test
    public void nameIsRequired() throws Exception {
        CustomerEditFragment edit = newCustomerForm("P-0002");
        waitUntil(() -> "P-0002".equals(edit.getMViewModel().getMPatient().privateId));
        save(edit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(received("POST", "proxy/v3/patients/full", null));
    }

    @Test
    public void privateIdIsRequiredWhenTheServerGivesNone() throws Exception {
        // Passing null leaves the private-id route unscripted, so the patient has no private id.
        // The name is typed so the name rule passes and the private-id rule is the one reached.
        CustomerEditFragment edit = newCustomerForm(null);
        ((CommonTitleEditView) edit.getView().findViewById(R.id.customer_name)).getContent().setText("郑一");
        save(edit);
        assertEquals("请输入病例号", ShadowToast.getTextOfLatestToast());
        assertFalse(received("POST", "proxy/v3/patients/full", null));
    }

    @Test
    public void mobileIsRequiredAndTheFormTurnsToTheContactPage() throws Exception {
        CustomerEditFragment edit = newCustomerForm("P-0003");
        waitUntil(() -> "P-0003".equals(edit.getMViewModel().getMPatient().privateId));
        ((CommonTitleEditView) edit.getView().findViewById(R.id.customer_name)).getContent().setText("王二");
        save(edit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Besides the toast, a missing mobile moves the ViewPager to page index 1, the contact
        // page.
        assertEquals(1, ((ViewPager) edit.getView().findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(received("POST", "proxy/v3/patients/full", null));
    }

    @Test
    public void aNameTheServerKnowsIsSavedOnlyWhenConfirmed() throws Exception {
        // POST proxy/patients answers with an existing patient of the same name and private id
        // A-0077. Saving that name therefore raises a YesNoDialogFragment quoting that private id.
        server.post("proxy/patients", "{\"id\":77,\"name\":\"孙八\",\"privateId\":\"A-0077\"}");
        CustomerEditFragment edit = newCustomerForm("P-0004");
        Patient patient = edit.getMViewModel().getMPatient();
        // The telephone list is awaited as well, because its first entry is written next.
        waitUntil(() -> "P-0004".equals(patient.privateId) && patient.getTelephoneNumberList() != null);
        ((CommonTitleEditView) edit.getView().findViewById(R.id.customer_name)).getContent().setText("孙八");
        patient.getTelephoneNumberList().get(0).setNumber("13700000008");
        save(edit);
        // The dialog is a child fragment of the form and appears only after the save request
        // answers, so the test waits for it before reading its Dialog.
        waitUntil(() -> edit.getChildFragmentManager().getFragments().stream().anyMatch(YesNoDialogFragment.class::isInstance));
        Dialog dialog = edit.getChildFragmentManager().getFragments().stream().filter(YesNoDialogFragment.class::isInstance)
                .map(f -> ((YesNoDialogFragment) f).getDialog()).findFirst().get();
        assertTrue(((TextView) dialog.findViewById(R.id.text)).getText().toString().contains("病历号:A-0077"));
        // No full POST is sent before the yes tap. After it, a full POST whose body carries the
        // form's own private id P-0004 must arrive.
        assertFalse(received("POST", "proxy/v3/patients/full", null));
        tap(dialog.findViewById(R.id.yes));
        waitUntil(() -> received("POST", "proxy/v3/patients/full", "P-0004"));
    }

    @Test
    public void smsPreviewIsShownAndRecountedOnEdit() throws Exception {
        Patient p = new Patient();
        p.setId(901);
        ShortMessageTemplate template = new ShortMessageTemplate();
        template.id = 41;
        // Scripts the message text, SMS count, length and remaining count that the screen shows
        // before any edit.
        server.put("proxy/v2/short-message/wholepreview", "{\"message\":\"您好\",\"count\":1,\"length\":2,\"remainedCount\":57}");
        Activity send = open(CustomerSmsSendFragment.Companion.buildIntent(context, p, 0, template));
        CustomerSmsSendFragment sms = fragment(send, CustomerSmsSendFragment.class);
        waitUntil(() -> "您好".equals(sms.getMBinding().messageContent.getText().toString()));
        assertEquals("57", sms.getMBinding().remainedCount.getText().toString());
        // codeCount shows the server's length of 2 until the text is edited.
        assertEquals("2", sms.getMBinding().codeCount.getText().toString());
        // The edit is counted on the device rather than taken from the scripted preview. Its 71
        // characters give codeCount 71 instead of 2, and messageCount 2.
        sms.getMBinding().messageContent.setText("短".repeat(71));
        assertEquals("2", sms.getMBinding().messageCount.getText().toString());
        assertEquals("71", sms.getMBinding().codeCount.getText().toString());
    }

    /** The form's gender picker has no title, so it adds one 取消 row; turning the phone (the picker made again) adds no second one. */
    @Test
    public void genderPickerKeepsOneCancelRowWhenTurned() throws Exception {
        CustomerEditFragment edit = newCustomerForm("P-0005");
        edit.getMViewModel().onGenderClicked(); // what a tap on the form's gender field calls
        // onGenderClicked starts the picker as an activity, so the test builds the picker from the
        // intent the application recorded.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> picker = Robolectric.buildActivity(host, intent).setup();
        assertEquals(4, ((RecyclerView) picker.get().findViewById(cn.zenrorel.service.R.id.list)).getAdapter().getItemCount());
        // recreate builds the picker again, as turning the phone does. The count staying at 4
        // shows that no second cancel row was added.
        picker.recreate();
        assertEquals(4, ((RecyclerView) picker.get().findViewById(cn.zenrorel.service.R.id.list)).getAdapter().getItemCount());
    }
}
