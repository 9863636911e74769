/*
 * Drives the app's secondary screens end to end under Robolectric: training lessons and PDFs, the
 * quiz with its score and preview, feedback with and without a picture, notifications, the
 * resignation form, the channel-expansion form and the profile web page. Each test logs in through
 * the base class, taps a view to open a screen, waits for data from the test server, then acts on
 * the UI and checks both the views and the rows in server.store. The static helpers at the end
 * read view text, lay out RecyclerViews so their rows exist, find shown dialogs and read private
 * fields by reflection. PostRecordingWebView captures postUrl arguments for the profile test only.
 */
package in.co.valnenix.voltas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import in.co.valnenix.voltas.ChannelExpReq.ChannelExpReqActivity;
import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.FeedbackAapKiAwazPackage.AppKiAwaz;
import in.co.valnenix.voltas.Login.LoginScreen;
import in.co.valnenix.voltas.Notification.NotificationScreen;
import in.co.valnenix.voltas.ProfileActivity.ProfileWebViewActivity;
import in.co.valnenix.voltas.ResignationScreen.Resignation;
import in.co.valnenix.voltas.SurveyStar.Fresh;
import in.co.valnenix.voltas.SurveyStar.PreviewActivity;
import in.co.valnenix.voltas.SurveyStar.Survey.SurveyFrag;
import in.co.valnenix.voltas.TrainingPackage.Training;
import in.co.valnenix.voltas.TrainingPackage.TrainingMainScreen;
import in.co.valnenix.voltas.WebView.PDFViewActivity;
import portal.Upload;

/** Training, tests, feedback, notifications, resignation, channel expansion, profile and the PDF viewer. */
public class MiscTest extends AppTestBase {

    @Test
    public void trainingTabsTilesAndOffersList() {
        TrainingMainScreen hub = tapAndOpen(loginAs("E1001", "pass1001"), R.id.piel_training_score_ripple_layout, TrainingMainScreen.class);
        idleFor(300);
        // All five module tiles must be present on the first tab before any tab is switched.
        for (int id : new int[]{R.id.voltas_product_module_layout, R.id.voltas_training_Module_layout, R.id.voltas_offers_n_scheme_layout,
                R.id.voltas_campaign_module_layout, R.id.voltas_planogram_module_layout}) {
            assertNotNull(hub.findViewById(id));
        }
        // The second tab segment switches the hub to the other product line, which the toolbar
        // title then names.
        hub.findViewById(R.id.upper_tab_layout_two_seg_second_linear_layout).performClick();
        idleFor(300);
        assertEquals("VOLTAS.Beko", text(hub, R.id.toolbar_title));
        Training beko = tapAndOpen(hub, R.id.voltas_beko_product_module_layout, Training.class);
        RecyclerView bekoList = beko.findViewById(R.id.training_recyclerview);
        // count gives -1 while no adapter is set, so waiting for exactly 1 also waits for the list
        // to be loaded.
        idleUntil("beko list", () -> count(bekoList) == 1);
        assertEquals("Frost-free refrigerators", text(row(bekoList, 0), R.id.training_recycler_content_model_number_textview));

        // Goes back to the first tab before opening the offers tile, which was checked on that
        // tab.
        hub.findViewById(R.id.upper_tab_layout_two_seg_first_linear_layout).performClick();
        idleFor(300);
        Training offers = tapAndOpen(hub, R.id.voltas_offers_n_scheme_layout, Training.class);
        assertEquals("Offers and Schemes", text(offers, R.id.toolbar_title));
        RecyclerView list = offers.findViewById(R.id.training_recyclerview);
        idleUntil("offers list", () -> count(list) == 1);
        assertEquals("Summer offer", text(row(list, 0), R.id.training_recycler_content_model_number_textview));
    }

    @Test
    public void trainingCategoryFilterThumbnailAndPdf() throws Exception {
        TrainingMainScreen hub = tapAndOpen(loginAs("E1001", "pass1001"), R.id.piel_training_score_ripple_layout, TrainingMainScreen.class);
        idleFor(300);
        Training training = tapAndOpen(hub, R.id.voltas_product_module_layout, Training.class);
        RecyclerView list = training.findViewById(R.id.training_recyclerview);
        // The unfiltered lesson list has two rows; the category filter below narrows it to one.
        idleUntil("training list", () -> count(list) == 2);
        ImageView thumb = row(list, 0).findViewById(R.id.thumbnail_img_id);
        // The thumbnail loads asynchronously, so the row's ImageView has no drawable until it
        // arrives.
        idleUntil("thumbnail", () -> thumb.getDrawable() != null);

        AutoCompleteTextView category = training.findViewById(R.id.training_category_autocomplete_textview);
        assertEquals(2, category.getAdapter().getCount());
        // No real drop-down is shown here, so a ListView carrying the same adapter is handed to
        // the click listener with position 1, as if the second of the two categories were picked.
        ListView dropDown = new ListView(training);
        dropDown.setAdapter(category.getAdapter());
        category.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        idleUntil("filtered list", () -> count(list) == 1);
        assertEquals("Window AC range", text(row(list, 0), R.id.training_recycler_content_model_number_textview));

        row(list, 0).findViewById(R.id.pdf_show_main_layout).performClick();
        // peek rather than get leaves the intent queued so startNext can still launch it.
        Intent open = shadowOf(training).peekNextStartedActivity();
        String url = open.getStringExtra("URL");
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith(".pdf"));
        PDFViewActivity pdf = startNext(training, PDFViewActivity.class);
        com.github.barteksc.pdfviewer.PDFView view = pdf.findViewById(R.id.pdfview);
        // PDFView keeps its loading task in a private field, which is only set once the document
        // has been handed over.
        idleUntil("pdf handed to the view", () -> field(view, "decodingAsyncTask") != null);
        // Walks task, then docSource, then inputStream; a BufferedInputStream there shows the view
        // was given a stream source.
        Object stream = field(field(field(view, "decodingAsyncTask"), "docSource"), "inputStream");
        assertTrue("the served file's stream", stream instanceof java.io.BufferedInputStream);
        pdf.onBackPressed();
        // Back does not close the viewer at once; it first sends the lesson-viewed flag and waits
        // for the reply.
        assertFalse("back waits for the flag's answer", pdf.isFinishing());
        idleUntil("lesson flag", () -> server.store.first("lessonViews", "empId", "E1001", "tflag", "Y") != null);
        idleUntil("closed on the answer", pdf::isFinishing);
        // The stored lesson view carries the same URL the viewer was started with.
        assertEquals(url, server.store.first("lessonViews", "empId", "E1001").get("pdfUrl"));
    }

    @Test
    public void quizTakenQuestionByQuestionThenScoreAndPreview() {
        SurveyFrag survey = tapAndOpen(loginAs("E1001", "pass1001"), R.id.piel_feedback_ripple_layout, SurveyFrag.class);
        RecyclerView tests = survey.findViewById(R.id.survey_recyclerview);
        idleUntil("quiz list", () -> count(tests) == 1);
        assertEquals("Total Questions : 2", text(row(tests, 0), R.id.one));
        // The second tab lists scores; before any test is taken its adapter holds zero rows, not
        // -1.
        survey.findViewById(R.id.upper_tab_layout_two_seg_second_linear_layout).performClick();
        idleFor(500);
        assertEquals(0, count(tests));

        survey.findViewById(R.id.upper_tab_layout_two_seg_first_linear_layout).performClick();
        idleUntil("quiz list again", () -> count(tests) == 1);
        row(tests, 0).findViewById(R.id.test_lay).performClick();
        Fresh fresh = startNext(survey, Fresh.class);
        idleUntil("question 1", () -> text(fresh, R.id.question_id).startsWith("Q 1 : "));
        // The fourth option is hidden for the first question.
        assertEquals(View.GONE, fresh.findViewById(R.id.op4).getVisibility());
        // Saving with no option checked is refused with a toast and the question stays.
        fresh.findViewById(R.id.save_id).performClick();
        assertEquals("Please select a suitable answer", ShadowToast.getTextOfLatestToast());

        ((android.widget.RadioButton) fresh.findViewById(R.id.op1)).setChecked(true);
        fresh.findViewById(R.id.save_id).performClick();
        idleUntil("question 2", () -> text(fresh, R.id.question_id).startsWith("Q 2 : "));
        ((android.widget.RadioButton) fresh.findViewById(R.id.op3)).setChecked(true);
        fresh.findViewById(R.id.save_id).performClick();
        idleUntil("test done", fresh::isFinishing);
        // Finishing the last question closes the quiz and starts BlankActivity.
        assertEquals(BlankActivity.class.getName(), shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, server.store.where("answers", "empId", "E1001", "testId", "T1").size());

        survey.findViewById(R.id.upper_tab_layout_two_seg_second_linear_layout).performClick();
        idleUntil("score list", () -> count(tests) == 1 && tests.getAdapter() != null);
        View score = row(tests, 0);
        // Worked case: op1 (A) was chosen for Q1 and op3 (C) for Q2; the preview shows B was
        // correct for Q2, so the score is 1 correct, 1 wrong, 0 unattempted.
        assertEquals("Correct Answer : 1", text(score, R.id.two));
        assertEquals("Unattempted : 0", text(score, R.id.three));
        assertEquals("Wrong Answer : 1", text(score, R.id.four));
        score.findViewById(R.id.preview_id).performClick();
        PreviewActivity preview = startNext(survey, PreviewActivity.class);
        RecyclerView given = preview.findViewById(R.id.preview_recyclerview);
        idleUntil("preview", () -> count(given) == 2);
        // texts joins every TextView in the row, so both the given and the correct answer can be
        // checked in one string.
        String second = texts(row(given, 1));
        assertTrue(second, second.contains("Given Answer - C. Weight") && second.contains("Correct Answer - B. Energy efficiency"));
    }

    @Test
    public void aFailedAnswerSaveKeepsTheSameQuestion() {
        SurveyFrag survey = tapAndOpen(loginAs("E1001", "pass1001"), R.id.piel_feedback_ripple_layout, SurveyFrag.class);
        RecyclerView tests = survey.findViewById(R.id.survey_recyclerview);
        idleUntil("quiz list", () -> count(tests) == 1);
        row(tests, 0).findViewById(R.id.test_lay).performClick();
        Fresh fresh = startNext(survey, Fresh.class);
        idleUntil("question 1", () -> text(fresh, R.id.question_id).startsWith("Q 1 : "));

        // Takes Q1's row out of the store's question list so the next save is refused, then puts
        // it back at index 0 for the retry.
        List<Map<String, String>> questions = server.store.rows("questions");
        Map<String, String> q1 = questions.remove(0);
        ((android.widget.RadioButton) fresh.findViewById(R.id.op1)).setChecked(true);
        fresh.findViewById(R.id.save_id).performClick();
        idleUntil("refused save", () -> "oops!!.Try again after sometime".equals(ShadowToast.getTextOfLatestToast()));
        questions.add(0, q1);

        fresh.findViewById(R.id.save_id).performClick();
        idleUntil("question 2", () -> text(fresh, R.id.question_id).startsWith("Q 2 : "));
        // A refused save neither advances nor closes the quiz; only the retry moves on to question
        // 2.
        assertFalse(fresh.isFinishing());
        // op1 is stored as answer A.
        assertNotNull(server.store.first("answers", "empId", "E1001", "questionId", "Q1", "answer", "A"));
    }

    @Test
    public void feedbackWithAndWithoutImageListedAndDeleted() throws IOException {
        AppKiAwaz aka = tapAndOpen(loginAs("E1001", "pass1001"), R.id.aap_ki_awaz_ripple_layout, AppKiAwaz.class);
        RecyclerView list = aka.findViewById(R.id.aap_ki_awaz_recyclerview);
        idleFor(500);
        // With no feedback the list gets no adapter at all, rather than an empty one.
        assertNull("no feedback yet", list.getAdapter());

        aka.findViewById(R.id.aap_ki_awaz_write_issue_write_button).performClick();
        Dialog dialog = dialogWith(R.id.aap_ki_awaz_dialog_save_textview);
        dialog.findViewById(R.id.aap_ki_awaz_dialog_save_textview).performClick();
        // The dialog refuses to save an empty issue.
        assertEquals("Please enter your issue", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.aap_ki_awaz_dialog_issue_edittext)).setText("Display stand is broken");
        dialog.findViewById(R.id.aap_ki_awaz_dialog_save_textview).performClick();
        idleUntil("first listed", () -> count(list) == 1);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.aap_ki_awaz_recycler_content_imageview).getVisibility());
        // A feedback saved without a picture stores the literal "No image" as its file name.
        assertEquals("No image", server.store.first("feedback", "empId", "E1001").get("fnImg"));

        // Permissions are granted first so that tapping the picture row opens the document picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppKiAwaz.permissions1());
        aka.findViewById(R.id.aap_ki_awaz_write_issue_write_button).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.aap_ki_awaz_dialog_select_pic_layout).performClick();
        Intent pick = shadowOf(aka).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File photo = new File(aka.getFilesDir(), "image_shelf.jpg");
        // Writes a real 1200 x 700 JPEG with the desktop ImageIO API, available because the test
        // runs on the JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 700, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Delivers the picker result with a file URI, as the system picker would on success.
        shadowOf(aka).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idleFor(1000);
        assertEquals("image_shelf.jpg", text(second.findViewById(R.id.aap_ki_awaz_dialog_select_pic_textview)));
        ((EditText) second.findViewById(R.id.aap_ki_awaz_dialog_issue_edittext)).setText("Shelf photo");
        second.findViewById(R.id.aap_ki_awaz_dialog_save_textview).performClick();
        idleUntil("second listed", () -> count(list) == 2);
        Map<String, String> saved = server.store.first("feedback", "description", "Shelf photo");
        // The server keeps the upload under /uploads/ and records tmp.jpg, the name of the resized
        // copy, not the picked file's name.
        assertTrue(saved.get("file").startsWith("/uploads/"));
        assertEquals("the downscaled copy is sent", "tmp.jpg", saved.get("fnImg"));
        // Fetches the uploaded file back over HTTP to prove bytes were actually sent.
        assertTrue(uploaded(saved.get("file")).data.length > 0);
        View withImage = row(list, 1);
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.aap_ki_awaz_recycler_content_imageview).getVisibility());

        // Deletes the first, picture-less entry; the picture entry remains as the only row.
        row(list, 0).findViewById(R.id.aap_ki_awaz_recycler_content_delete_imageview).performClick();
        idleUntil("deleted", () -> count(list) == 1);
        assertNull(server.store.first("feedback", "description", "Display stand is broken"));

        aka.findViewById(R.id.aap_ki_awaz_write_issue_write_button).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        ((EditText) third.findViewById(R.id.aap_ki_awaz_dialog_issue_edittext)).setText("Price tags missing");
        third.findViewById(R.id.aap_ki_awaz_dialog_save_textview).performClick();
        idleUntil("third listed", () -> count(list) == 2);
        // A later feedback with no picked picture must not reuse the previous one.
        assertEquals("the earlier image is not sent again", "No image",
                server.store.first("feedback", "description", "Price tags missing").get("fnImg"));
    }

    @Test
    public void notificationsOpenedAndClearedUntilNoneList() {
        NotificationScreen screen = tapAndOpen(loginAs("E1001", "pass1001"), R.id.drawer_notification_textview, NotificationScreen.class);
        RecyclerView list = screen.findViewById(R.id.notification_recyclerview);
        idleUntil("notifications", () -> count(list) == 2);
        // Opening a row shows its detail dialog and marks it viewed on the server, which answers
        // with a toast.
        row(list, 0).findViewById(R.id.notification_recycler_content_main_layout).performClick();
        Dialog dialog = dialogWith(R.id.notification_dialog_title);
        assertEquals("Stock update", text(dialog.findViewById(R.id.notification_dialog_title)));
        idleUntil("viewed", () -> "Success viewed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Y", server.store.first("notifications", "title", "Stock update").get("isView"));
        dialog.findViewById(R.id.notification_dialog_close_textview).performClick();

        row(list, 0).findViewById(R.id.notification_recycler_content_clear_textview).performClick();
        // After a clear the list is rebuilt, so the wait also needs a non-null adapter and a
        // visible list.
        idleUntil("one left", () -> list.getAdapter() != null && count(list) == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals("Meeting", text(row(list, 0), R.id.notification_recycler_content_title_textview));
        assertNull(server.store.first("notifications", "title", "Stock update"));

        row(list, 0).findViewById(R.id.notification_recycler_content_clear_textview).performClick();
        // With nothing left the list view is hidden rather than shown empty.
        idleUntil("none left", () -> list.getVisibility() == View.GONE);
        assertTrue(server.store.rows("notifications").isEmpty());
    }

    @Test
    public void resignationStateFormChecksPasswordAndLogout() {
        // Seeds an existing resignation so the screen opens in its status state; the team-lead id
        // here is expected again on the new row.
        server.store.insert("resignations", row("empId", "E1001", "tlId", "E1002", "status", "Accepted"));
        Resignation form = tapAndOpen(loginAs("E1001", "pass1001"), R.id.resignation_ripple_layout, Resignation.class);
        idleUntil("state", () -> form.findViewById(R.id.register_status_button).getVisibility() == View.VISIBLE);
        // A stored status of Accepted is shown as Approved.
        assertEquals("Resignation Status - Approved", text(form, R.id.register_status_button));

        View submit = form.findViewById(R.id.register_register_button);
        submit.performClick();
        // Validation reports the first empty field as an error on that EditText.
        assertEquals("Please enter name", ((EditText) form.findViewById(R.id.register_name_edittext)).getError().toString());
        type(form, R.id.register_name_edittext, "Asha Verma");
        type(form, R.id.register_email_edittext, "asha.verma@mail");
        type(form, R.id.register_loginid_edittext, "E1001");
        type(form, R.id.register_phone_edittext, "9000010001");
        type(form, R.id.register_password_edittext, "wrong");
        ((Spinner) form.findViewById(R.id.register_reason_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.register_notice_period)).setSelection(2);
        // Lets the spinners' selection callbacks run before submitting.
        idleFor(200);
        submit.performClick();
        // An address without a dotted domain is rejected; the same name with a dotted domain
        // passes.
        assertEquals("Please enter valid email id", ((EditText) form.findViewById(R.id.register_email_edittext)).getError().toString());
        type(form, R.id.register_email_edittext, "asha.verma@mail.example");
        submit.performClick();
        // A wrong password is refused by the server and no new row is added.
        idleUntil("refused", () -> "Invalid userid or password!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.rows("resignations").size());

        type(form, R.id.register_password_edittext, "pass1001");
        // With the right password the resignation is saved, the local login record is removed and
        // the app returns to LoginScreen.
        submit.performClick();
        idleUntil("logged out", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(LoginScreen.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new Database().data_exists("UserLoginVolt"));
        Map<String, String> saved = server.store.first("resignations", "empId", "E1001", "status", "Pending");
        assertEquals("Personal", saved.get("resignReason"));
        assertEquals("Y", saved.get("npServed"));
        assertEquals("E1002", saved.get("tlId"));
    }

    @Test
    public void channelExpansionClassesChecksAndSave() {
        ChannelExpReqActivity form = tapAndOpen(loginAs("E1003", "pass1003"), R.id.rso_channel_exp_ripple_layout, ChannelExpReqActivity.class);
        AutoCompleteTextView classes = form.findViewById(R.id.calassification_edittext);
        // The classification suggestions come from the server; two are expected.
        idleUntil("classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
        type(form, R.id.calassification_edittext, "Modern Retail");
        type(form, R.id.dealer_name_edittext, "Cool Homes");
        type(form, R.id.address_edittext, "12 MG Road");
        // A five-digit dealer contact is rejected; the ten-digit one below is accepted.
        type(form, R.id.dealer_contac_number_edittext, "98765");
        type(form, R.id.distributor_name_edittext, "North Distributors");
        type(form, R.id.distributor_ID_edittext, "DS7");
        type(form, R.id.distributor_Contact_Number_edittext, "9876500002");
        type(form, R.id.remarks_id, "Busy market");
        form.findViewById(R.id.save_button).performClick();
        assertEquals("Please enter dealer contact", ShadowToast.getTextOfLatestToast());
        type(form, R.id.dealer_contac_number_edittext, "9876500001");
        form.findViewById(R.id.save_button).performClick();
        // A successful save closes the form.
        idleUntil("saved", form::isFinishing);
        Map<String, String> saved = server.store.first("channelExpansions", "empId", "E1003");
        assertEquals("Modern Retail", saved.get("channelClassification"));
        assertEquals("9876500001", saved.get("dealerContactno"));
    }

    @Test
    @Config(shadows = MiscTest.PostRecordingWebView.class)
    public void profilePostsTheStoredLoginToTheHrPortal() {
        BlankActivity home = loginAs("E1001", "pass1001");
        idleFor(300);
        ProfileWebViewActivity profile = tapAndOpen(home, R.id.profile_ripple_layout, ProfileWebViewActivity.class);
        WebView web = profile.findViewById(R.id.webview);
        PostRecordingWebView shadow = org.robolectric.shadow.api.Shadow.extract(web);
        // The profile page logs in by posting to an https endpoint whose path contains
        // performLoginByMobileApi.
        assertTrue(shadow.postedUrl, shadow.postedUrl.startsWith("https://") && shadow.postedUrl.contains("performLoginByMobileApi"));
        // The post body is form-encoded from the stored login id and password.
        assertEquals("username=E1001&password=pass1001", shadow.postedData);

        // For this second user the profile tile is hidden.
        BlankActivity other = loginAs("E1011", "pass1011");
        idleFor(300);
        assertEquals(View.GONE, other.findViewById(R.id.profile_ripple_layout).getVisibility());
    }

    /** Records WebView.postUrl, which Robolectric's WebView does not keep. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both stay null until postUrl is called; each call overwrites them.
         */
        String postedUrl, postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decodes the body with the platform default charset, enough for the ASCII form data
            // checked above.
            postedData = new String(postData);
        }
    }

    private Upload uploaded(String path) throws IOException {
        // Drops the path's leading slash before appending it to baseUrl; for "/uploads/a.jpg" the
        // request goes to baseUrl + "uploads/a.jpg".
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path.substring(1)).openConnection();
        byte[] data = readAll(c.getInputStream());
        // Wraps the fetched bytes with the path and the response content type.
        return new Upload(path, c.getContentType(), data);
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8192-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Dialog dialogWith(int viewId) {
        // Returns the first shown dialog that contains the view; none found is a test failure.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(viewId) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with view " + viewId);
    }

    /**
     * Builds an ordered row from key, value pairs; a trailing key without a value is dropped, so
     * ("a", "1", "b") gives {a=1}.
     */
    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField only looks at the object's own class, so a field declared in a
            // superclass fails with an AssertionError.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(RecyclerView rv) {
        // -1 means no adapter yet, which keeps "not loaded" apart from an empty list.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row at a position. */
    private static View row(RecyclerView rv, int position) {
        // Measures and lays the list out at 1080 x 4000 px so its rows are bound; a row beyond
        // that height has no holder and fails the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View v) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    private static String texts(View v) {
        // Walks the tree depth first, adding each TextView's text and a newline, so a row holding
        // "A" then "B" gives "A\nB\n".
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
