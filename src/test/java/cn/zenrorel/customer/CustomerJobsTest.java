/*
 * Robolectric tests that drive the customer screens on a 360x640dp phone configuration, each
 * starting its screen through the app's own start helpers. Each test first sets the test server's
 * replies, then waits for text, taps views and checks one of three things: what is shown, which
 * intent was started, or which requests the server recorded. cardFromList opens a record card and
 * stores its controller in lastCard, which answer and chooseNumber later pause, resume and feed
 * results to, so those two only work after cardFromList. nextStarted consumes intents from the
 * application's started queue in order, so any started intent that is never read shifts what later
 * calls see.
 */
package cn.zenrorel.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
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
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.eky.fragment.customer.CustomerDetailFragment;
import cn.zenrorel.imlib.ImCache;
import cn.zenrorel.imlib.ImConversationCenter;
import cn.zenrorel.imlib.ImService;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.SassUser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** One test a job of the customer part, each started the way the app starts it, on a phone's screen. */
@Config(qualifiers = "w360dp-h640dp")
public class CustomerJobsTest extends CustomerTestBase {

    /**
     * Field configuration with three enabled, required items. The only "]}" is at its very end, so
     * appending an item with replace puts it inside the items array.
     */
    static final String FIELDS = "{\"items\":[{\"name\":\"patientName\",\"isEnabled\":true,\"isRequired\":true},"
            + "{\"name\":\"privateId\",\"isEnabled\":true,\"isRequired\":true},"
            + "{\"name\":\"mobile\",\"isEnabled\":true,\"isRequired\":true}]}";

    /**
     * Builds a patient in the base's office with one mobile number tagged 本人. That number and tag
     * later appear in the number chooser as "13912345678(本人)".
     */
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
        // Wrapped in an ArrayList because Collections.singletonList is immutable, so code that
        // adds or removes numbers would throw on it.
        p.setTelephoneNumberList(new ArrayList<>(Collections.singletonList(mobile)));
        return p;
    }

    /** The signed-in user as a clinic (saas) account holding the card's rights and these. */
    void clinicAccount(String... rights) {
        // The session user is read, changed and written back, so the session holds the new type
        // whether or not the getter hands out a shared object.
        SassUser me = Session.getInstance(context).getSassUser();
        me.setType("saas");
        Session.getInstance(context).setSassUser(me);
        // Replaces the whole permission set: the base PERMISSIONS plus the given rights, dropping
        // any rights set earlier in the test.
        List<String> all = new ArrayList<>(Arrays.asList(PERMISSIONS));
        all.addAll(Arrays.asList(rights));
        Permission.getInstance(context).setPermissions(all);
    }

    /** The patient list as the Home grid opens it (entrance patient), the patient's row tapped: the record card. */
    Activity cardFromList(Patient p) throws Exception {
        // No filter conditions, and the patient is put on both list endpoints, so the row appears
        // whichever one the list calls.
        server.put("proxy/patient/searchCondtions", "{\"items\":[]}");
        server.post("proxy/patients/search", p.toJsonString());
        server.post("proxy/patients", p.toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        waitUntil(() -> shows(list, p.name));
        // Taps the view that carries the patient's name, which starts the record card.
        tap(find(list.getWindow().getDecorView(), p.name));
        // The controller is kept in lastCard so later steps can deliver activity results to this
        // card or recreate it.
        lastCard = controller(nextStarted());
        Activity card = lastCard.get();
        // The record-number line appears only once the card has loaded its patient. The
        // turned-card test relies on this text changing when the server's record number changes.
        waitUntil(() -> shows(card, "病历号：" + p.privateId));
        return card;
    }

    /** The record card {@link #cardFromList} opened last. */
    ActivityController<?> lastCard;

    @SuppressWarnings("unchecked")
    static ActivityController<?> controller(Intent intent) throws Exception {
        // Builds the activity class named by the intent's component and runs Robolectric's setup
        // through create, start and resume. An intent without a component throws
        // NullPointerException here, and an unknown class name throws ClassNotFoundException.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Opens the choice the screen asked for, taps the word there and hands the answer back to the screen, which resumes. */
    void answer(ActivityController<?> screen, String word) throws Exception {
        // Reads the screen's pending startActivityForResult. If the screen asked for nothing,
        // asked is null and the next line throws.
        ShadowActivity.IntentForResult asked = shadowOf(screen.get()).getNextStartedActivityForResult();
        // Clears the application's started queue so a later nextStarted does not return this
        // choice intent again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity choice = controller(asked.intent).get();
        waitUntil(() -> shows(choice, word));
        tap(find(choice.getWindow().getDecorView(), word));
        // Pausing before receiveResult and resuming after it mimics the screen coming back from
        // another activity. The code and intent are whatever the choice screen set as its result.
        screen.pause();
        shadowOf(screen.get()).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        screen.resume();
    }

    /** The screen an intent opens: its fragment, its route or its activity. */
    static String screen(Intent i) {
        // The class-name extra wins over the route extra, and both win over the component. A
        // component prints as "ComponentInfo{package/Class}", which is why tile checks also accept
        // a trailing "}".
        String name = i.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME);
        if (name == null) name = i.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME);
        return name != null ? name : String.valueOf(i.getComponent());
    }

    Intent nextStarted() {
        // peek does not consume, so the wait leaves the intent queued. getNextStartedActivity then
        // removes it, so each intent is returned once.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void tapWord(Activity screen, String word) {
        // Views outside the visible area are scrolled to before the tap.
        TextView view = find(screen.getWindow().getDecorView(), word);
        if (!onScreen(view)) scrollTo(view);
        tap(view);
    }

    /** Filter: 筛选 opens the panel of the server's conditions; a picked chip and 确定 list the patients that match. */
    @Test
    public void filterListsThePatientsOfThePickedCondition() throws Exception {
        // One single-choice condition, sex, with values 1 and 2.
        server.put("proxy/patient/searchCondtions", "{\"items\":[{\"title\":\"性别\",\"multiSel\":false,\"paramName\":\"sex\","
                + "\"items\":[{\"title\":\"男\",\"value\":1},{\"title\":\"女\",\"value\":2}]}]}");
        Patient him = patient(503, "赵大", "A-503"), her = patient(504, "钱二", "A-504");
        // The two patients differ only in sex, so picking value 2 must drop the first row and keep
        // the second.
        him.setSex(1);
        her.setSex(2);
        server.post("proxy/patients/search", him.toJsonString());
        // Both patients are given to the search endpoint, so the unfiltered list shows both rows.
        server.post("proxy/patients/search", her.toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        waitUntil(() -> shows(list, "赵大") && shows(list, "钱二"));
        tap(find(list.getWindow().getDecorView(), "筛选"));
        // The chip must exist and the confirm button must be on screen before either is tapped.
        waitUntil(() -> find(list.getWindow().getDecorView(), "女") != null && onScreen(find(list.getWindow().getDecorView(), "确定")));
        tap(find(list.getWindow().getDecorView(), "女"));
        tap(find(list.getWindow().getDecorView(), "确定"));
        waitUntil(() -> !shows(list, "赵大") && shows(list, "钱二"));
        // The picked chip's value has to reach the server as sex=2 in a search request's query.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("patients/search") && String.valueOf(r.query).contains("sex=2")));
    }

    /**
     * The plain list path: conditions are empty and one patient comes from the search endpoint.
     */
    @Test
    public void listShowsThePatientsOfTheServer() throws Exception {
        server.put("proxy/patient/searchCondtions", "{\"items\":[]}");
        server.post("proxy/patients/search", patient(501, "王小明", "A-501").toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        waitUntil(() -> shows(list, "王小明"));
    }

    /** The row of a patient without a record number shows its clinic with no "null" before it. */
    @Test
    public void rowWithoutRecordNumberShowsItsClinic() throws Exception {
        server.put("proxy/patient/searchCondtions", "{\"items\":[]}");
        // A null record number makes the row fall back to showing the clinic name.
        Patient p = patient(505, "孙小雨", null);
        p.setOfficeName(office.getName());
        server.post("proxy/patients/search", p.toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        waitUntil(() -> shows(list, "孙小雨"));
        // The separator and clinic name must be shown, so the row does not read "null · clinic".
        assertTrue(shows(list, " · " + office.getName()));
    }

    /** Search: the list's search box opens the search, whose field takes typing and lists the server's match for the typed name. */
    @Test
    public void typedNameFindsThePatient() throws Exception {
        // The base rights plus patientMgmt.globalSearch are set before the list opens.
        java.util.List<String> rights = new ArrayList<>(java.util.Arrays.asList(PERMISSIONS));
        rights.add("patientMgmt.globalSearch");
        cn.zenrorel.service.util.Permission.getInstance(context).setPermissions(rights);
        server.put("proxy/patient/searchCondtions", "{\"items\":[]}");
        // The patient is on the plain patients endpoint only, which the search screen queries with
        // a searchString parameter.
        server.post("proxy/patients", patient(502, "李小红", "A-502").toJsonString());
        FragmentHelpWorkflow.startSelectCustomerList();
        Activity list = openStarted();
        waitUntil(() -> onScreen(list.findViewById(R.id.search_box))); // once the list's first page arrived
        tap(list.findViewById(R.id.search_box));
        // The search box starts the search screen for a result, and that intent is opened
        // directly.
        Activity search = open(shadowOf(list).getNextStartedActivityForResult().intent);
        android.widget.TextView name = search.findViewById(R.id.search_name);
        assertTrue(tappable(name));
        assertTrue(name.onCheckIsTextEditor()); // the keyboard types into it
        name.setText("李小红");
        // Typing alone must bring the match into the result list; nothing is tapped.
        waitUntil(() -> find(search.findViewById(R.id.detail_list), "李小红") != null);
        // At least one request to the plain patients endpoint carried a searchString parameter.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/patients") && String.valueOf(r.query).contains("searchString=")));
    }

    /** A patient's row of the list opens the record card, which shows the server's patient. */
    @Test
    public void recordCardShowsTheServersPatient() throws Exception {
        Activity card = cardFromList(patient(601, "李四", "A-0601"));
        assertTrue(shows(card, "李四"));
    }

    /** Turned: the record card, made again (the phone turned), shows the patient it kept and asks the server for it again. */
    @Test
    public void turnedCardStillShowsThePatient() throws Exception {
        cardFromList(patient(613, "吴三", "A-613"));
        // The server's reply for this patient now has a different record number. Seeing it after
        // recreate proves the card fetched the patient again rather than only restoring it.
        server.put("proxy/patients/613", patient(613, "吴三", "A-0613").toJsonString()); // changed on the server meanwhile
        Activity card = lastCard.recreate().get();
        waitUntil(() -> shows(card, "吴三") && shows(card, "病历号：A-0613"));
    }

    /** Each tile of a clinic's card, tapped on a phone, opens its own screen. */
    @Test
    public void cardTilesOpenTheirScreens() throws Exception {
        // The rights and the document flag below make every tile in the table appear on the card.
        clinicAccount("scheduleCenter.calendar", "patientFollowup.history", "patientMedicalRecord.list", "patientCharge.history",
                "patientDocument.list");
        VersionConfig config = new VersionConfig();
        config.saas_patient_doc_enable_v1 = true;
        Session.getInstance(context).setV2Config(config);
        Activity card = cardFromList(patient(611, "刘一", "A-611"));
        // Pairs of tile label and the class-name suffix of the screen it must open.
        String[][] tiles = {{"详细信息", "CustomerDetailInfoFragment"}, {"会员信息", "CustomerPurchaseHistoryFragment"},
                {"预约记录", "CustomerApptNotesFragment"}, {"随访记录", "CustomerFollowupListFragmentV2"},
                {"病历记录", "CustomerDetailMedicalRecordListFragment"}, {"影像记录", "CustomerDetailImagingListFragment"},
                {"收费记录", "ChargeHistoryListFragment"}, {"亲友关系", "CustomerRelationshipFragment"}, {"文档记录", "CustomerDocListAct"}};
        // Each tap consumes exactly one started intent, so a tile that starts nothing leaves
        // nextStarted waiting.
        for (String[] tile : tiles) {
            tapWord(card, tile[0]);
            String opened = screen(nextStarted());
            // The failure message names both the tile and what it actually opened.
            assertTrue(tile[0] + " opened " + opened, opened.endsWith(tile[1]) || opened.endsWith(tile[1] + "}"));
        }
    }

    /** Contacts: 打电话 and 发短信 offer the patient's numbers and hand the chosen one to the dialer or to messages; 编辑 opens the patient's form. */
    @Test
    public void cardCallsTextsAndEdits() throws Exception {
        // chooseNumber depends on lastCard, which this call sets.
        Activity card = cardFromList(patient(612, "陈二", "A-612"));
        Intent dial = chooseNumber(card, "打电话");
        // The dial intent's data must carry the chosen number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().contains("13912345678"));
        Intent sms = chooseNumber(card, "发短信");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getDataString().contains("13912345678"));
        // The edit action starts the form without asking for a result.
        tapWord(card, "编辑");
        assertTrue(screen(nextStarted()).endsWith("CustomerEditFragment"));
    }

    /** Taps the card's action, picks the patient's number in the list it opens and returns what the card then starts. */
    Intent chooseNumber(Activity card, String action) throws Exception {
        tapWord(card, action);
        // The chooser row shows the number followed by its tag in parentheses, as built by
        // patient().
        answer(lastCard, "13912345678(本人)");
        return nextStarted();
    }

    /** Full info: the record card's 详细信息 opens the patient's full information with the patient's phone. */
    @Test
    public void fullInfoShowsThePatientsPhone() throws Exception {
        Activity card = cardFromList(patient(605, "孙五", "A-605"));
        tapWord(card, "详细信息");
        Activity info = openStarted();
        waitUntil(() -> shows(info, "13912345678"));
        // The photo on the information screen must accept taps.
        assertTrue(tappable(info.findViewById(R.id.photo)));
    }

    @Test
    public void checkInFromTheCardOpensTheRegistration() throws Exception {
        // Only the check-in right is set, replacing every other right.
        Permission.getInstance(context).setPermissions(Collections.singletonList("patientMgmt.checkIn"));
        VersionConfig config = new VersionConfig();
        config.saas_appt_patient_direct_checkin_v1 = true;
        Session.getInstance(context).setV2Config(config);
        server.post("proxy/patients", patient(605, "孙八", "A-605").toJsonString());
        // One check-in entry with id 77 for this patient in the base's office.
        server.put("proxy/appointment/patient/directCheckIn/timeList", "{\"items\":[{\"id\":77,\"officeId\":" + office.getId()
                + ",\"patient\":{\"id\":605,\"name\":\"孙八\"}}]}");
        // Opened directly rather than from the list, so lastCard is not set here.
        FragmentHelpWorkflow.startCustomerDetailFragment(patient(605, "孙八", "A-605"));
        Activity card = openStarted();
        waitUntil(() -> shows(card, "病历号：A-605"));

        // The card's own "+" menu (its pages have action bars too), then 挂号.
        ViewGroup screen = (ViewGroup) fragment(card, CustomerDetailFragment.class).getView();
        // Only direct children of the fragment's view are checked, so action bars nested inside
        // the card's pages are not matched.
        for (int i = 0; i < screen.getChildCount(); i++)
            if (screen.getChildAt(i).getId() == cn.zenrorel.eky.R.id.action_bar) tap(screen.getChildAt(i).findViewById(cn.zenrorel.eky.R.id.action_bar_right));
        // The latest popup is the menu the "+" just opened, and its check-in item is tapped.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(cn.zenrorel.eky.R.id.add_checkIn));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity registration = openStarted();
        waitUntil(() -> shows(registration, "确认挂号"));
    }

    @Test
    public void imagesShowTheServersCategories() throws Exception {
        // One image category, which must appear beside the 全部 tab.
        server.put("proxy/v2/imagings/categoryList", "{\"items\":[{\"categoryId\":13,\"categoryName\":\"X光片\"}]}");
        Activity images = open(cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment.buildPickIntent(context,
                patient(602, "张三", "A-602"), new ArrayList<>()));
        waitUntil(() -> shows(images, "X光片"));
        assertTrue(shows(images, "全部"));
    }

    /** Picking for a clinic with no image categories (a patient list's 影像): 完成 leaves the picker open. */
    @Test
    public void pickerWithoutCategoriesStaysOpenOnDone() throws Exception {
        // No image categories at all.
        server.put("proxy/v2/imagings/categoryList", "{\"items\":[]}");
        Activity images = open(cn.zenrorel.eky.fragment.customer.CustomerImagingListHomeFragment.buildSelectIntent(context,
                patient(608, "钱八", "A-608")));
        // The tap waits until the category request has been received, so the picker is tested
        // after its reply.
        waitUntil(() -> shows(images, "完成") && received("GET", "proxy/v2/imagings/categoryList", null));
        tap(find(images.getWindow().getDecorView(), "完成"));
        // With no categories, 完成 must not finish the picker.
        assertFalse(images.isFinishing());
    }

    /** Picking: the patient's images opened to pick some (a patient list's 影像), made again (the phone turned), stay in picking, 完成, and ask for that patient's images again. */
    @Test
    public void turnedImagePickerStillPicks() throws Exception {
        // The controller is kept so the same screen can be recreated later.
        ActivityController<?> images = controller(cn.zenrorel.eky.fragment.customer.CustomerDetailImagingListFragment
                .buildSelectIntent(context, patient(607, "郑七", "A-607")));
        // The first load asks for this patient's images once, and the recreated screen must ask a
        // second time.
        waitUntil(() -> shows(images.get(), "完成") && imagingsAsked(607) == 1);
        Activity turned = images.recreate().get();
        waitUntil(() -> shows(turned, "完成") && imagingsAsked(607) == 2);
    }

    /**
     * Counts image-list GETs whose query contains patientId= followed by the given id.
     */
    long imagingsAsked(long patientId) {
        return server.requests().stream().filter(r -> r.method.equals("GET") && r.path.equals("proxy/imagings")
                && r.query.contains("patientId=" + patientId)).count();
    }

    /**
     * Upload: the card's "+" 上传影像 takes an album image; sent as X光片 for the patient's visit, it is uploaded and shows
     * in the upload grid, then in the customer's images (the card's 影像记录) under that visit.
     */
    @Test
    public void uploadedImageShowsInTheCustomersImages() throws Exception {
        // Upload needs the upload right plus storage and camera permissions granted to the
        // application.
        clinicAccount("patientImaging.upload");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A phone's storage is mounted: the upload screen writes its corrected copy to the app's external cache.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // One appointment with id 86 for this patient, used as the visit the image is sent for.
        server.post("proxy/patients/606/appts", "{\"id\":86,\"patientId\":606,\"officeId\":" + office.getId()
                + ",\"startTime\":\"2024-05-01T09:00:00\",\"endTime\":\"2024-05-01T10:00:00\"}");
        cardFromList(patient(606, "周六", "A-606"));
        ActivityController<?> cardScreen = lastCard;
        // The card's "+" opens a popup menu, and its 上传影像 item leads to a choice screen answered
        // with the album option.
        tap(cardScreen.get().findViewById(R.id.action_bar_right));
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "上传影像"));
        answer(cardScreen, "从相册选择");

        // The album intent the card asked for next, whose picked-photo result is relayed back
        // below.
        Intent album = shadowOf(cardScreen.get()).getNextStartedActivityForResult().intent;
        Activity picker = albumWithPickedPhoto(album);
        // Cleared so the next started intent read is the upload screen and not the album.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(cardScreen.get()).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ActivityController<?> upload = controller(nextStarted());
        // The visit's start time appears once the upload screen has loaded the patient's
        // appointment.
        waitUntil(() -> shows(upload.get(), "2024/05/01 09:00"));
        // The picked image joins the grid (before its add tile) once its corrected copy is written.
        waitUntil(() -> ((android.widget.GridView) upload.get().findViewById(R.id.release_image_grid)).getAdapter().getCount() > 1);
        // The image type is chosen through its own choice screen, and the upload screen receives
        // the answer.
        tapWord(upload.get(), "影像类型");
        answer(upload, "X光片");
        // Sending must finish the upload screen with RESULT_OK.
        tap(upload.get().findViewById(R.id.action_bar_right));
        waitUntil(() -> upload.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload.get()).getResultCode());
        // The upload request carries apptId=86, which ties it to the appointment set up above,
        // plus the expected category id.
        assertTrue(server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("proxy/imagings")
                && r.query.contains("apptId=86") && r.query.contains("categoryId=3")));
        android.widget.GridView grid = upload.get().findViewById(R.id.release_image_grid);
        // Idling the main looper lets the grid lay out its children before they are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount()); // the uploaded image, then the add tile

        // Back on the card, 影像记录 opens the customer's images, where the new category must show.
        tapWord(cardScreen.get(), "影像记录");
        Activity images = controller(nextStarted()).get();
        waitUntil(() -> shows(images, "X光片"));
    }

    /** From the card: 发微信 opens the chat with the patient's WeChat user (as the chat server names it); its 患者 lists the patients bound to that user. */
    @Test
    public void cardChatListsThePatientsBoundToItsWeChatUser() throws Exception {
        // Chat needs the consulting right, the scrm2 binding and a clean chat cache. Clearing
        // conversationMap drops conversations left over from earlier tests.
        clinicAccount("manageConsulting");
        Session.getInstance(context).setBoundToScrm2(true);
        ImCache.getInstance().setToken("");
        ImCache.getInstance().conversationMap.clear();
        Robolectric.buildService(ImService.class).create();
        ImUser me = new ImUser();
        SassUser user = Session.getInstance(context).getSassUser();
        me.setTenantId(user.getTenantId());
        // The chat user id joins tenant id and provider id with "_". For example, tenant t and
        // provider 5 give "t_5".
        me.setId(user.getTenantId() + "_" + user.getProvider().getId());
        ImConversationCenter.getInstance().register(me, Session.getInstance(context).getAccessToken());
        // The chat server names the user wx613, and the bindings endpoint lists the patients bound
        // to it.
        server.post("im/users", "{\"id\":\"wx613\",\"name\":\"微信吴三\"}");
        server.put("proxy/v2/marketcenter/customers/wx613/bindings", "{\"items\":[{\"id\":613,\"name\":\"吴三\",\"sex\":1}]}");
        Patient p = patient(613, "吴三", "A-613");
        // The market-center account links this patient to the chat user wx613.
        p.setMarketCenterAccount("wx613");
        Activity card = cardFromList(p);
        tapWord(card, "发微信");
        Activity chat = controller(nextStarted()).get();
        waitUntil(() -> shows(chat, "微信吴三"));
        tap(chat.findViewById(R.id.patient));
        Activity bound = controller(nextStarted()).get();
        waitUntil(() -> shows(bound, "吴三"));
        // The bound-patients screen must have asked the server for that user's bindings.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/v2/marketcenter/customers/wx613/bindings")));
    }

    @Test
    public void membershipShowsThePrepaidTotal() throws Exception {
        // Membership figures whose balance and present price add to the expected total.
        server.put("proxy/v2/patients/603/membership", "{\"cardNo\":\"VIP-603\",\"advancePaymentBalance\":100,"
                + "\"advancePaymentPresentPrice\":20,\"recharge\":300,\"consumption\":180}");
        Activity card = open(cn.zenrorel.eky.fragment.customer.CustomerPurchaseHistoryFragment.buildPickIntent(context,
                patient(603, "赵五", "A-603")));
        // 100 balance plus 20 present price gives the ¥120.00 shown.
        waitUntil(() -> shows(card, "¥120.00"));
    }

    @Test
    public void bindWeChatShowsTheServersQrCode() throws Exception {
        clinicAccount("manageConsulting");
        Session.getInstance(context).setBoundToScrm2(true);
        // The QR link sits in a url object nested inside the reply.
        server.put("scrm2/saas/patient/604/qrcode", "{\"url\":{\"url\":\"https://qr.example/604\"}}");
        Activity card = cardFromList(patient(604, "钱七", "A-604"));
        tapWord(card, "绑定微信");
        // Read from the card's own started queue rather than the application's.
        waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent popup = shadowOf(card).getNextStartedActivity();
        // The started popup carries the nested url under "url" in its fragmentArgs bundle.
        assertEquals("https://qr.example/604", popup.getBundleExtra("fragmentArgs").getString("url"));
    }

    @Test
    public void newCustomerIsPostedToTheServer() throws Exception {
        // The form gets its field configuration and a new record number, the latter as a bare JSON
        // string.
        server.put("proxy/v3/patients/field-configs", FIELDS);
        server.put("proxy/v3/patients/privateid", "\"P-0001\"");
        Patient fresh = new Patient();
        fresh.setOfficeId(office.getId());
        FragmentHelpCustomer.startCustomerEditFragment(fresh);
        Activity form = openStarted();
        CustomerEditFragment edit = fragment(form, CustomerEditFragment.class);
        // Typing waits until the view model holds the server's record number and a phone list, so
        // the mobile field below exists.
        waitUntil(() -> formShown(form) && "P-0001".equals(edit.getMViewModel().getMPatient().privateId)
                && edit.getMViewModel().getMPatient().getTelephoneNumberList() != null);
        ViewPager pages = form.findViewById(R.id.view_pager);
        EditText name = ((CommonTitleEditView) pages.findViewById(R.id.customer_name)).getContent();
        assertTrue(onScreen(name)); // the first page of the form
        name.setText("孙八");
        // The 联系方式 tab moves the pager to its second page, index 1.
        tap(find(form.getWindow().getDecorView(), "联系方式"));
        // The phone field of the first row in the mobile list.
        EditText mobile = ((ViewGroup) pages.findViewById(R.id.mobile_number_wrap)).getChildAt(0).findViewById(R.id.phone_number);
        waitUntil(() -> pages.getCurrentItem() == 1 && onScreen(mobile));
        mobile.setText("13700000008");
        tap(form.findViewById(R.id.action_bar_right));
        // A new patient is sent as a POST whose body holds the typed name, the server's record
        // number and the typed mobile.
        waitUntil(() -> received("POST", "proxy/v3/patients/full", "孙八"));
        assertTrue(received("POST", "proxy/v3/patients/full", "P-0001"));
        assertTrue(received("POST", "proxy/v3/patients/full", "13700000008"));
    }

    @Test
    public void editedCustomerIsPutToTheServer() throws Exception {
        server.put("proxy/v3/patients/field-configs", FIELDS);
        // A patient with an id is saved as a PUT to that id's path.
        FragmentHelpCustomer.startCustomerEditFragment(patient(701, "周九", "A-701"));
        Activity form = openStarted();
        waitUntil(() -> formShown(form));
        ((CommonTitleEditView) form.findViewById(R.id.customer_name)).getContent().setText("周久");
        tap(form.findViewById(R.id.action_bar_right));
        waitUntil(() -> received("PUT", "proxy/v3/patients/full/701", "周久"));
    }

    /** The form, once closed, no longer hears the app's auth problems. */
    @Test
    public void closedFormLeavesTheAuthListeners() throws Exception {
        server.put("proxy/v3/patients/field-configs", FIELDS);
        FragmentHelpCustomer.startCustomerEditFragment(patient(704, "钱三", "A-704"));
        ActivityController<?> form = controller(nextStarted());
        waitUntil(() -> formShown(form.get()));
        CustomerEditFragment edit = fragment(form.get(), CustomerEditFragment.class);
        // Creator's static listener list is read once by reflection. The check after destroy looks
        // at this same list object.
        List<?> listeners = ReflectionHelpers.getStaticField(Creator.class, "_listeners");
        assertTrue(listeners.contains(edit));
        // Runs the form through its whole teardown before checking that it was removed.
        form.pause().stop().destroy();
        assertFalse(listeners.contains(edit));
    }

    /** With the clinic's email required: a filled-in email lets the customer be saved. */
    @Test
    public void requiredEmailFilledInIsSaved() throws Exception {
        // The email item is appended inside the items array, making email a fourth required field.
        server.put("proxy/v3/patients/field-configs", FIELDS.replace("]}",
                ",{\"name\":\"email\",\"isEnabled\":true,\"isRequired\":true}]}"));
        Patient p = patient(702, "郑一", "A-702");
        // The email is set in advance, so saving succeeds without typing.
        p.email = "zheng@example.com";
        FragmentHelpCustomer.startCustomerEditFragment(p);
        Activity form = openStarted();
        waitUntil(() -> formShown(form));
        tap(form.findViewById(R.id.action_bar_right));
        waitUntil(() -> received("PUT", "proxy/v3/patients/full/702", "zheng@example.com"));
    }

    /** With no contact field in the clinic's form: the required-only view turns on and back off, and the form saves. */
    @Test
    public void requiredOnlyViewTurnsBackWithoutContactSection() throws Exception {
        // Name and record number only; no contact field is configured.
        server.put("proxy/v3/patients/field-configs", "{\"items\":[{\"name\":\"patientName\",\"isEnabled\":true,\"isRequired\":true},"
                + "{\"name\":\"privateId\",\"isEnabled\":true,\"isRequired\":true}]}");
        FragmentHelpCustomer.startCustomerEditFragment(patient(703, "王二", "A-703"));
        Activity form = openStarted();
        waitUntil(() -> formShown(form));
        // Two taps turn the required-only view on and then off again before saving.
        tap(form.findViewById(R.id.iv_chooser_view));
        tap(form.findViewById(R.id.iv_chooser_view));
        tap(form.findViewById(R.id.action_bar_right));
        waitUntil(() -> received("PUT", "proxy/v3/patients/full/703", "王二"));
    }

    @Test
    public void smsFromTemplateIsSent() throws Exception {
        // One template, plus a preview reply from the server with the final message text.
        ShortMessageTemplate template = new ShortMessageTemplate();
        template.id = 31;
        template.name = "复诊提醒";
        template.content = "请按时复诊";
        server.put("proxy/v2/short-message/wholepreview", "{\"message\":\"吴十您好，请按时复诊\",\"count\":1,\"length\":10,\"remainedCount\":99}");
        FragmentHelpCustomer.startCustomerPhoneTemplateFragment(patient(801, "吴十", "A-801"), 0, Collections.singletonList(template));
        Activity templates = openStarted();
        waitUntil(() -> shows(templates, "复诊提醒"));
        // Choosing the template starts the send screen, read from the templates screen's own
        // queue.
        tap(templates.findViewById(R.id.choice));
        Intent sendIntent = shadowOf(templates).getNextStartedActivity();
        Activity send = open(sendIntent);
        CustomerSmsSendFragment sms = fragment(send, CustomerSmsSendFragment.class);
        // The send screen must show the server's preview text, not the template's raw content.
        waitUntil(() -> "吴十您好，请按时复诊".equals(sms.getMBinding().messageContent.getText().toString()));
        tap(sms.getMBinding().send);
        // The send request carries the patient's number and the previewed message.
        waitUntil(() -> received("POST", "proxy/v2/short-message/send", "13912345678"));
        assertTrue(received("POST", "proxy/v2/short-message/send", "吴十您好"));
    }
}
