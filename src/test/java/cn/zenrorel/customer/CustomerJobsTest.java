package cn.zenrorel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;
import cn.zenrorel.customer.fragment.CustomerEditFragment;
import cn.zenrorel.customer.fragment.CustomerSmsSendFragment;
import cn.zenrorel.core.widget.CommonTitleEditView;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.ShortMessageTemplate;
import cn.zenrorel.service.bean.TelephoneNumber;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.fragment.FragmentHelpCustomer;
import cn.zenrorel.service.fragment.FragmentHelpWorkflow;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** One test a job of the customer part, each started the way the app starts it. */
public class CustomerJobsTest extends CustomerTestBase {

    static final String FIELDS = "{\"items\":[{\"name\":\"patientName\",\"isEnabled\":true,\"isRequired\":true},"
            + "{\"name\":\"privateId\",\"isEnabled\":true,\"isRequired\":true},"
            + "{\"name\":\"mobile\",\"isEnabled\":true,\"isRequired\":true}]}";

    Patient patient(long id, String name, String privateId) {
        Patient p = new Patient();
        p.setId(id);
        p.name = name;
        p.privateId = privateId;
        p.setOfficeId(office.getId());
        TelephoneNumber mobile = new TelephoneNumber();
        mobile.setIsMobile(true);
        mobile.setTag("本人");
        mobile.setNumber("13912345678");
        p.setTelephoneNumberList(new ArrayList<>(Collections.singletonList(mobile)));
        return p;
    }

    @Test
    public void m5_listShowsThePatientsOfTheServer() throws Exception {
        server.put("proxy/patient/searchCondtions", "{\"items\":[]}");
        server.post("proxy/patients/search", patient(501, "王小明", "A-501").toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        waitUntil(() -> shows(list, "王小明"));
    }

    /** M5 search: the list's search box opens the search, whose field takes typing and lists the server's match for the typed name. */
    @Test
    public void m5_typedNameFindsThePatient() throws Exception {
        java.util.List<String> rights = new ArrayList<>(java.util.Arrays.asList(PERMISSIONS));
        rights.add("patientMgmt.globalSearch");
        cn.zenrorel.service.util.Permission.getInstance(context).setPermissions(rights);
        server.put("proxy/patient/searchCondtions", "{\"items\":[]}");
        server.post("proxy/patients", patient(502, "李小红", "A-502").toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        list.findViewById(R.id.search_box).performClick();
        Activity search = open(shadowOf(list).getNextStartedActivityForResult().intent);
        android.widget.TextView name = search.findViewById(R.id.search_name);
        assertTrue(tappable(name));
        assertTrue(name.onCheckIsTextEditor()); // the keyboard types into it
        name.setText("李小红");
        waitUntil(() -> find(search.findViewById(R.id.detail_list), "李小红") != null);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/patients") && String.valueOf(r.query).contains("searchString=")));
    }

    @Test
    public void c1_recordCardShowsTheServersPatient() throws Exception {
        server.post("proxy/patients", patient(601, "李四", "A-0601").toJsonString());
        FragmentHelpWorkflow.startCustomerDetailFragment(patient(601, "李四", ""));
        Activity card = openStarted();
        waitUntil(() -> shows(card, "病历号：A-0601"));
        assertTrue(shows(card, "李四"));
    }

    /** CU2 full info: the record card's 详细信息 opens the patient's full information with the patient's phone. */
    @Test
    public void cu2_fullInfoShowsThePatientsPhone() throws Exception {
        server.post("proxy/patients", patient(605, "孙五", "A-605").toJsonString());
        FragmentHelpWorkflow.startCustomerDetailFragment(patient(605, "孙五", ""));
        Activity card = openStarted();
        waitUntil(() -> shows(card, "病历号：A-605"));
        android.widget.TextView tile = find(card.getWindow().getDecorView(), "详细信息");
        ((View) tile.getParent()).performClick();
        Activity info = openStarted();
        waitUntil(() -> shows(info, "13912345678"));
        assertTrue(tappable(info.findViewById(R.id.photo)));
    }

    @Test
    public void c1_checkInFromTheCardOpensTheRegistration() throws Exception {
        Permission.getInstance(context).setPermissions(Collections.singletonList("patientMgmt.checkIn"));
        VersionConfig config = new VersionConfig();
        config.saas_appt_patient_direct_checkin_v1 = true;
        Session.getInstance(context).setV2Config(config);
        server.post("proxy/patients", patient(605, "孙八", "A-605").toJsonString());
        server.put("proxy/appointment/patient/directCheckIn/timeList", "{\"items\":[{\"id\":77,\"officeId\":" + office.getId()
                + ",\"patient\":{\"id\":605,\"name\":\"孙八\"}}]}");
        FragmentHelpWorkflow.startCustomerDetailFragment(patient(605, "孙八", "A-605"));
        Activity card = openStarted();
        waitUntil(() -> shows(card, "病历号：A-605"));

        // The card's own "+" menu (its pages have action bars too), then 挂号.
        ViewGroup screen = (ViewGroup) fragment(card, CustomerDetailFragment.class).getView();
        for (int i = 0; i < screen.getChildCount(); i++)
            if (screen.getChildAt(i).getId() == cn.zenrorel.eky.R.id.action_bar) screen.getChildAt(i).findViewById(cn.zenrorel.eky.R.id.action_bar_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(cn.zenrorel.eky.R.id.add_checkIn).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity registration = openStarted();
        waitUntil(() -> shows(registration, "确认挂号"));
    }

    @Test
    public void c2_imagesShowTheServersCategories() throws Exception {
        server.put("proxy/v2/imagings/categoryList", "{\"items\":[{\"categoryId\":13,\"categoryName\":\"X光片\"}]}");
        Activity images = open(cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment.buildPickIntent(context,
                patient(602, "张三", "A-602"), new ArrayList<>()));
        waitUntil(() -> shows(images, "X光片"));
        assertTrue(shows(images, "全部"));
    }

    @Test
    public void c3_membershipShowsThePrepaidTotal() throws Exception {
        server.put("proxy/v2/patients/603/membership", "{\"cardNo\":\"VIP-603\",\"advancePaymentBalance\":100,"
                + "\"advancePaymentPresentPrice\":20,\"recharge\":300,\"consumption\":180}");
        Activity card = open(cn.zenrorel.eky.fragment.customer.CustomerPurchaseHistoryFragment.buildPickIntent(context,
                patient(603, "赵五", "A-603")));
        waitUntil(() -> shows(card, "¥120.00"));
    }

    @Test
    public void c4_bindWeChatShowsTheServersQrCode() throws Exception {
        server.post("proxy/patients", patient(604, "钱七", "A-604").toJsonString());
        server.put("scrm2/saas/patient/604/qrcode", "{\"url\":{\"url\":\"https://qr.example/604\"}}");
        FragmentHelpWorkflow.startCustomerDetailFragment(patient(604, "钱七", "A-604"));
        Activity card = openStarted();
        waitUntil(() -> shows(card, "病历号：A-604"));
        card.findViewById(cn.zenrorel.eky.R.id.tv_send_weichat).performClick();
        waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent popup = shadowOf(card).getNextStartedActivity();
        assertEquals("https://qr.example/604", popup.getBundleExtra("fragmentArgs").getString("url"));
    }

    @Test
    public void cu1_newCustomerIsPostedToTheServer() throws Exception {
        server.put("proxy/v3/patients/field-configs", FIELDS);
        server.put("proxy/v3/patients/privateid", "\"P-0001\"");
        Patient fresh = new Patient();
        fresh.setOfficeId(office.getId());
        FragmentHelpCustomer.startCustomerEditFragment(fresh);
        Activity form = openStarted();
        CustomerEditFragment edit = fragment(form, CustomerEditFragment.class);
        waitUntil(() -> formShown(form) && "P-0001".equals(edit.getMViewModel().getMPatient().privateId)
                && edit.getMViewModel().getMPatient().getTelephoneNumberList() != null);
        ViewPager pages = form.findViewById(R.id.view_pager);
        EditText name = ((CommonTitleEditView) pages.findViewById(R.id.customer_name)).getContent();
        assertTrue(onScreen(name)); // the first page of the form
        name.setText("孙八");
        tap(find(form.getWindow().getDecorView(), "联系方式"));
        EditText mobile = ((ViewGroup) pages.findViewById(R.id.mobile_number_wrap)).getChildAt(0).findViewById(R.id.phone_number);
        waitUntil(() -> pages.getCurrentItem() == 1 && onScreen(mobile));
        mobile.setText("13700000008");
        form.findViewById(R.id.action_bar_right).performClick();
        waitUntil(() -> received("POST", "proxy/v3/patients/full", "孙八"));
        assertTrue(received("POST", "proxy/v3/patients/full", "P-0001"));
        assertTrue(received("POST", "proxy/v3/patients/full", "13700000008"));
    }

    @Test
    public void cu2_editedCustomerIsPutToTheServer() throws Exception {
        server.put("proxy/v3/patients/field-configs", FIELDS);
        FragmentHelpCustomer.startCustomerEditFragment(patient(701, "周九", "A-701"));
        Activity form = openStarted();
        waitUntil(() -> formShown(form));
        ((CommonTitleEditView) form.findViewById(R.id.customer_name)).getContent().setText("周久");
        form.findViewById(R.id.action_bar_right).performClick();
        waitUntil(() -> received("PUT", "proxy/v3/patients/full/701", "周久"));
    }

    @Test
    public void cu3_smsFromTemplateIsSent() throws Exception {
        ShortMessageTemplate template = new ShortMessageTemplate();
        template.id = 31;
        template.name = "复诊提醒";
        template.content = "请按时复诊";
        server.put("proxy/v2/short-message/wholepreview", "{\"message\":\"吴十您好，请按时复诊\",\"count\":1,\"length\":10,\"remainedCount\":99}");
        FragmentHelpCustomer.startCustomerPhoneTemplateFragment(patient(801, "吴十", "A-801"), 0, Collections.singletonList(template));
        Activity templates = openStarted();
        waitUntil(() -> shows(templates, "复诊提醒"));
        templates.findViewById(R.id.choice).performClick();
        Intent sendIntent = shadowOf(templates).getNextStartedActivity();
        Activity send = open(sendIntent);
        CustomerSmsSendFragment sms = fragment(send, CustomerSmsSendFragment.class);
        waitUntil(() -> "吴十您好，请按时复诊".equals(sms.getMBinding().messageContent.getText().toString()));
        sms.getMBinding().send.performClick();
        waitUntil(() -> received("POST", "proxy/v2/short-message/send", "13912345678"));
        assertTrue(received("POST", "proxy/v2/short-message/send", "吴十您好"));
    }
}
