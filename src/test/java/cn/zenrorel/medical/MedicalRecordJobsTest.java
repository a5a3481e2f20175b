/*
 * Exercises the medical-record screens against the test server: the customer record list, saving a
 * record, its detail view, deletion and the tooth-chart editor. Screen tests seed replies with put
 * or post, start a screen through an intent or a route, then wait until given text shows or a
 * matching request reaches the server. Every screen test opens the sample record built by record,
 * laid out by the single template T1 in TEMPLATES. The last test runs the tooth-chart model alone,
 * with no screen.
 */
package cn.zenrorel.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;

import cn.zenrorel.eky.fragment.medicalrecord.CustomerDetailMedicalRecordListFragment;
import cn.zenrorel.medical.fragment.MedicalRecordEditFragment;
import cn.zenrorel.medical.model.ToothModel;
import cn.zenrorel.medical.view.VoicePanelView;
import cn.zenrorel.medical.view.WordsPanelView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.YesNoDialogFragment;
import cn.zenrorel.service.bean.Patient;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.bean.system.VersionConfig;
import cn.zenrorel.service.fragment.FragmentHelpMedical;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class MedicalRecordJobsTest extends PartTest {

    /**
     * One template, T1, with a 主诉 field of inputType 301 and an oral check field of inputType 304,
     * both in category a; words is empty, so no phrase list exists until the tooth editor test
     * adds one by string replacement.
     */
    private static final String TEMPLATES = "{\"templates\":[{\"templateCode\":\"T1\",\"templateName\":\"通用病历\",\"templateType\":1,"
            + "\"rootFields\":[{\"fieldCode\":\"f301\",\"fieldName\":\"主诉\",\"inputType\":301,\"category\":\"a\"},"
            + "{\"fieldCode\":\"f304\",\"fieldName\":\"口腔检查\",\"inputType\":304,\"category\":\"a\"}]}],\"words\":[]}";

    /**
     * Parses the record with the app's own Gson setup, so it passes through the same field mapping
     * as server replies. Doctor and office come from the account PartTest signed in; the one oral
     * check entry lists teeth 21 and 53, with extra region text only on 21. Every caller passes 0
     * as the id.
     */
    private MedicalRecord record(long id) {
        return GSONUtil.buildGson().fromJson("{\"id\":" + id + ",\"patientId\":9,\"patientName\":\"王五\",\"officeId\":" + officeId
                + ",\"doctorId\":" + user.getProvider().getId() + ",\"doctorName\":\"李医生\",\"layoutTemplateCode\":\"T1\","
                + "\"chiefComplaint\":\"牙痛三天\",\"appointDateTime\":\"2030-01-02T09:00:00\","
                + "\"oralCheckRecordList\":[{\"description\":\"龋坏\",\"fdiToothCodes\":\"21,53\",\"fdiToothRegions\":\"21M_D,53\"}]}",
                MedicalRecord.class);
    }

    /** A customer's records, as customer detail opens the list. */
    @Test
    public void customerRecordListShowsRecords() {
        // Seeds one record for patient 9, the patient whose id the list must send below.
        server.post("proxy/medical-records", record(0).toJsonString());
        Patient patient = new Patient();
        patient.id = 9;
        patient.name = "王五";
        FragmentActivity activity = Robolectric.buildActivity(ContainerActivity.class,
                CustomerDetailMedicalRecordListFragment.buildIntent(context, patient, new ArrayList<>())).setup().get();
        // The record's appointDateTime must appear with slashes and without seconds, next to the
        // patient's name.
        waitUntil(() -> shows(activity, "2030/01/02 09:00") && shows(activity, "王五"));
        // Passes only if some request to the list path carried the customer's id in its query.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("proxy/medical-records") && r.query.contains("patientId=9")));
    }

    /** Turned: a customer's record list, made again (the phone turned), still shows the records it fetched. */
    @Test
    public void turnedCustomerRecordListKeepsItsRecords() {
        server.post("proxy/medical-records", record(0).toJsonString());
        Patient patient = new Patient();
        patient.id = 9;
        patient.name = "王五";
        ActivityController<ContainerActivity> list = Robolectric.buildActivity(ContainerActivity.class,
                CustomerDetailMedicalRecordListFragment.buildIntent(context, patient, new ArrayList<>())).setup();
        waitUntil(() -> shows(list.get(), "2030/01/02 09:00"));
        // recreate destroys and rebuilds the activity as a configuration change does; the second
        // wait checks the rebuilt list shows the record again.
        FragmentActivity turned = list.recreate().get();
        waitUntil(() -> shows(turned, "2030/01/02 09:00"));
    }

    /** A new record written from its template is saved with its text and tooth chart. */
    @Test
    public void newRecordIsSavedWithItsToothCodes() {
        server.put("proxy/v2/medical-record/layout-templates", TEMPLATES);
        // The helper starts the edit screen through a route; startedActivity then builds the
        // activity that start asked for.
        FragmentHelpMedical.startMedicalRecordEditFragment(record(0));
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "牙痛三天"));
        tap(activity.findViewById(R.id.action_bar_right));
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("POST") && r.path.equals("proxy/medical-records")));
        // Reads back what the server holds under the list path and takes the first record, the one
        // just posted.
        JsonObject saved = JsonParser.parseString(server.get("proxy/medical-records")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("牙痛三天", saved.get("chiefComplaint").getAsString());
        assertEquals("T1", saved.get("layoutTemplateCode").getAsString());
        JsonObject tooth = saved.getAsJsonArray("oralCheckRecordList").get(0).getAsJsonObject();
        assertEquals("21,53", tooth.get("fdiToothCodes").getAsString());
        // Both tooth strings must reach the server unchanged from the record handed to the editor.
        assertEquals("21M_D,53", tooth.get("fdiToothRegions").getAsString());
    }

    /** Text: the 主诉 row opens its editor on a phone; the text typed there and kept with its 保存 is sent with the record. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void typedChiefComplaintIsSavedWithTheRecord() {
        server.put("proxy/v2/medical-record/layout-templates", TEMPLATES);
        FragmentHelpMedical.startMedicalRecordEditFragment(record(0));
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "牙痛三天"));
        // Tapping the displayed complaint starts its editor for a result; the started intent is
        // kept so the result can be delivered against it.
        tap(find(activity.getWindow().getDecorView(), "牙痛三天"));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        FragmentActivity editor = startedActivity();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("左下后牙冷痛一周");
        tap(editor.findViewById(R.id.action_bar_right));
        // Robolectric does not pass a result between two separately built activities, so the
        // editor's result code and data are handed to the form by hand.
        shadowOf(activity).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitUntil(() -> shows(activity, "左下后牙冷痛一周"));
        tap(activity.findViewById(R.id.action_bar_right));
        // The posted body must carry the typed text rather than the complaint the record started
        // with.
        waitUntil(() -> received("POST", "proxy/medical-records", "左下后牙冷痛一周"));
    }

    /** With e-sign on for the clinic: the title bar offers no save (its empty slot takes no room), and 保存 below the fields saves the record. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void esignClinicSavesFromBelowTheFields() {
        VersionConfig config = new VersionConfig();
        // The test turns on both the version flag in the session and the clinic's isEsignEnabled
        // preset served below.
        config.saas_emr_esign_enable_v1 = true;
        Session.getInstance(context).setV2Config(config);
        server.put("proxy/v2/officePreset", "{\"officeId\":" + officeId + ",\"isEsignEnabled\":true}");
        server.put("proxy/v2/medical-record/layout-templates", TEMPLATES);
        FragmentHelpMedical.startMedicalRecordEditFragment(record(0));
        FragmentActivity activity = startedActivity();
        // Waiting for the lower save button's click listener keeps the tap below from landing
        // before the button is wired.
        waitUntil(() -> shows(activity, "牙痛三天") && activity.findViewById(R.id.save).hasOnClickListeners());
        assertFalse(onScreen(activity.findViewById(R.id.action_bar_right)));
        tap(activity.findViewById(R.id.save));
        waitUntil(() -> received("POST", "proxy/medical-records", "牙痛三天"));
    }

    /** A saved record opened from the list shows its content through the template. */
    @Test
    public void recordDetailShowsContent() {
        server.put("proxy/v2/medical-record/layout-templates", TEMPLATES);
        // The post's reply is the stored record, parsed so the screen opens what the server holds,
        // such as the id read again for deletion.
        String saved = server.post("proxy/medical-records", record(0).toJsonString());
        MedicalRecord record = GSONUtil.buildGson().fromJson(saved, MedicalRecord.class);
        FragmentHelpMedical.startMedicalRecordDetailFragment(record);
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "牙痛三天") && shows(activity, "主诉"));
    }

    /** A saved record's delete, tapped below its fields and confirmed, removes it on the server. */
    @Test
    public void savedRecordIsDeletedWhenConfirmed() {
        // Sets the account's permissions to the single deleteMedicalRecords entry.
        Permission.getInstance(context).setPermissions(Collections.singletonList("deleteMedicalRecords"));
        server.put("proxy/v2/medical-record/layout-templates", TEMPLATES);
        String saved = server.post("proxy/medical-records", record(0).toJsonString());
        FragmentHelpMedical.startMedicalRecordEditFragment(GSONUtil.buildGson().fromJson(saved, MedicalRecord.class));
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "牙痛三天"));
        tap(activity.findViewById(R.id.delete));
        MedicalRecordEditFragment fragment = fragment(activity);
        // The confirmation is a child fragment of the edit fragment, not of the activity, so it is
        // looked for there.
        waitUntil(() -> fragment.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof YesNoDialogFragment));
        // Takes the first child fragment as the dialog, which holds while it is the only child.
        YesNoDialogFragment question = (YesNoDialogFragment) fragment.getChildFragmentManager().getFragments().get(0);
        tap(question.getDialog().findViewById(R.id.yes));
        long id = GSONUtil.buildGson().fromJson(saved, MedicalRecord.class).getId();
        // The delete goes to the record's own path, built from the id the server gave it.
        waitUntil(() -> received("DELETE", "proxy/medical-records/" + id, null));
    }

    /** Tooth chart: the oral check row opens its editor, whose bar switches between the word list and dictation. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void toothEditorSwitchesBetweenWordsAndVoice() {
        // Gives the 304 field phraseType P1 and adds a P1 word group with one item, so the tooth
        // editor has a word list to show.
        server.put("proxy/v2/medical-record/layout-templates", TEMPLATES.replace("\"inputType\":304,", "\"inputType\":304,\"phraseType\":\"P1\",")
                .replace("\"words\":[]", "\"words\":[{\"mainType\":\"P1\",\"subTypes\":[{\"subType\":\"常用\",\"items\":[{\"itemContent\":\"冷刺激痛\"}]}]}]"));
        // The microphone permission is granted up front, so switching to dictation is not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentHelpMedical.startMedicalRecordEditFragment(record(0));
        FragmentActivity activity = startedActivity();
        waitUntil(() -> shows(activity, "龋坏"));
        android.widget.TextView caries = find(activity.getWindow().getDecorView(), "龋坏");
        // On the 360 by 640 screen the oral check row can sit below the fold, so it is scrolled
        // into view before the tap.
        scrollTo(caries);
        tap(caries);
        FragmentActivity tooth = startedActivity();
        WordsPanelView words = tooth.findViewById(R.id.word_panel_view);
        VoicePanelView voice = tooth.findViewById(R.id.voice_panel_view);
        // word_change must show the words panel; voice_change then must show the voice panel and
        // hide the words panel.
        tap(tooth.findViewById(R.id.word_change));
        assertTrue(words.isShow());
        tap(tooth.findViewById(R.id.voice_change));
        waitUntil(() -> voice.isShow() && !words.isShow());
    }

    /** Tooth codes: permanent and deciduous teeth with their surfaces survive the chart's model. */
    @Test
    public void toothCodesRoundTrip() {
        ToothModel model = new ToothModel();
        // Parses three entries; the list assertion checks the model's own form of each, which
        // differs from the text it was given.
        model.paresCode("21M_D,53,48O");
        assertEquals("[11_M,D,, 0C, 38_O,]", model.codes.toString());
        Record record = model.toRecord();
        // Codes drop the region letters, so 21M_D, 53 and 48O give 21,53,48, while the regions
        // come back exactly as parsed.
        assertEquals("21,53,48", record.getFdiToothCodes());
        assertEquals("21M_D,53,48O", record.getFdiToothRegions());
    }
}
