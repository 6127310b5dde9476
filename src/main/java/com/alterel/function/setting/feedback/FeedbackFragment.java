/*
 * Feedback screen that gathers a description, a contact with its type, a question type and up to
 * three pictures, then uploads them together with a zipped log bundle. The commit button calls
 * submit(), which validates the fields in order; on success it starts log collection and
 * sendFeedback(), which builds the form map and posts UploadRunnable to a background handler.
 * uploadReport() zips logs through LogCollector, attaches cached images, uploads everything and
 * passes an UploadResult to onEventInUiThread for the UI thread. handleUploadResult() turns that
 * result into a toast, and either finishes the activity or re-enables commit. Picked images are
 * shared through three temp JPEGs in the cache directory, indexed 0 to 2.
 */
package com.alterel.function.setting.feedback;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.core.model.Event;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.kinfoc.FilePart;
import com.alterel.kinfoc.base.HttpUploader;
import com.alterel.prefs.BoostRecordStore;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.AppFilter;
import com.alterel.util.DeviceInfo;
import com.alterel.util.ImageUtils;
import com.alterel.util.PermissionUtils;
import com.alterel.util.PreferenceHelper;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment
extends BaseFragment {
    /**
     * Argument key for the page number that opened this screen; the value is sent as source_page.
     */
    public static String FROM_PAGE_KEY = "from_page";
    public static String EXTRA_TAG_KEY = "extra_tag";
    private Button commitButton;
    private EditText descEdit;
    EditText connectEdit;
    FeedBackData feedBackData;
    private View connectTypeLayout;
    String[] connectTypes;
    TextView connectTypeText;
    /**
     * -1 means no contact type has been chosen; any other value indexes connectTypes, 0 to 3.
     */
    int connectTypeIndex;
    private RelativeLayout commonQuestionLayout;
    private TextView questionTypeText;
    private LinearLayout contentLayout;
    private LinearLayout imageLayout;
    FeedbackAddView.OnFeedbackOperListener addViewListener;
    View.OnClickListener commitClickListener;
    /**
     * Starts as a fresh bean. submit() refuses to send until its isChecked flag is true, and its
     * id is sent as question_type.
     */
    private FeedBackDataBean questionData;
    private int sourcePage;
    TextView addTextView;
    FeedbackAddView addView0;
    FeedbackAddView addView1;
    private FeedbackAddView addView2;
    ProgressBar progressBar;
    /**
     * Message 0 is scheduled 39 seconds after each send and removed when a result is handled.
     */
    private Handler timeoutHandler;
    /** The page title of the feedback screen. */
    String title;

    /**
     * Puts fromPage into the arguments bundle so that a(Bundle) can restore sourcePage from it.
     */
    public static FeedbackFragment newInstance(int fromPage) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FROM_PAGE_KEY, fromPage);
        feedbackFragment.setArguments(bundle);
        return feedbackFragment;
    }

    /**
     * Wires the shared listeners and the timeout handler once per instance. The title string is
     * read through the application context rather than through the fragment itself.
     */
    public FeedbackFragment() {
        this.connectTypeIndex = -1;
        this.questionData = new FeedBackDataBean();
        this.sourcePage = 0;
        this.addViewListener = new AddViewOperListener(this);
        this.commitClickListener = new CommitClickListener(this);
        this.timeoutHandler = new TimeoutHandler(this);
        this.setTitle(MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.feedback_tag_feedback_i_want_to_talk));
    }

    /**
     * Restores the source page, which defaults to 0 when there are no arguments, and creates
     * FeedBackData. It then deletes temp images left from an earlier screen so that stale pictures
     * are not uploaded.
     */
    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        Bundle arguments = this.i();
        if (arguments != null) {
            this.sourcePage = arguments.getInt(FROM_PAGE_KEY, 0);
        }
        this.feedBackData = new FeedBackData(this.n());
        FeedbackFragment.clearTempImages(this.n());
    }

    /**
     * Clears all three image slots, indexes 0 to 2, matching the three add views.
     */
    public static void clearTempImages(Context context) {
        for (int i = 0; i < 3; ++i) {
            FeedbackFragment.deleteTempImage(context, i);
        }
    }

    public static void deleteTempImage(Context context, int index) {
        File file = new File(context.getCacheDir(), FeedbackFragment.tempImageName(index));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Index 1 gives cmlite_feedback_tmp_1.jpg. Saving, previewing, clearing and uploading all
     * build the slot file from this name.
     */
    public static String tempImageName(int index) {
        return "cmlite_feedback_tmp_" + index + ".jpg";
    }

    /**
     * initConnectType calls into feedBackData, so that object must already exist when the view is
     * built.
     */
    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.feedback_tag_fragment_feedback, viewGroup, false);
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress);
        this.bindViews(view);
        this.initConnectType(view);
        return view;
    }

    private void bindViews(View view) {
        this.commitButton = (Button)view.findViewById(R.id.btn_commit);
        this.descEdit = (EditText)view.findViewById(R.id.edit_des);
        this.commonQuestionLayout = (RelativeLayout)view.findViewById(R.id.feedback_common_question_layoutid);
        this.questionTypeText = (TextView)view.findViewById(R.id.feedback_quetypeid);
        this.contentLayout = (LinearLayout)view.findViewById(R.id.content_layout);
        this.imageLayout = (LinearLayout)view.findViewById(R.id.image_layout);
        this.connectEdit = (EditText)view.findViewById(R.id.edit_connect);
        this.commitButton.setOnClickListener(this.commitClickListener);
        this.addTextView = (TextView)view.findViewById(R.id.add_text2);
        this.addView0 = (FeedbackAddView)view.findViewById(R.id.feed_add_0);
        // The add views get ids 0, 1 and 2, the same indexes used for temp image slots and for
        // request codes in a(int, int, Intent).
        this.addView0.setId(0);
        this.addView1 = (FeedbackAddView)view.findViewById(R.id.feed_add_1);
        this.addView1.setId(1);
        this.addView2 = (FeedbackAddView)view.findViewById(R.id.feed_add_2);
        this.addView2.setId(2);
        this.addView0.setOnFeedbackOperListener(this.addViewListener);
        this.addView1.setOnFeedbackOperListener(this.addViewListener);
        this.addView2.setOnFeedbackOperListener(this.addViewListener);
        // Fixes the commit button at 130 by 35 dp, converted to pixels for this device.
        this.commitButton.setLayoutParams(new LinearLayout.LayoutParams(DeviceInfo.dpToPx(this.n(), 130.0f), DeviceInfo.dpToPx(this.n(), 35.0f)));
        // Prefills the contact that an earlier sendFeedback() saved.
        this.connectEdit.setText(BoostRecordStore.getInstance(this.m()).getFeedbackContact());
        this.updateViews(this.questionData);
        this.commonQuestionLayout.setOnClickListener(new QuestionTypeClickListener(this));
    }

    private void initConnectType(View view) {
        this.connectTypeLayout = view.findViewById(R.id.edit_connect_type_layout);
        this.connectTypes = new String[]{"Whatsapp", "Line", "Skype", "Email"};
        this.connectTypeText = (TextView)view.findViewById(R.id.edit_connect_type_text);
        // A stored value outside 0 to 3, including -1, leaves the type text unset but still
        // becomes connectTypeIndex.
        this.connectTypeIndex = BoostRecordStore.getInstance(this.n()).getFeedbackContactType();
        if (this.connectTypeIndex >= 0 && this.connectTypeIndex < this.connectTypes.length) {
            this.connectTypeText.setText(this.connectTypes[this.connectTypeIndex]);
        }
        this.feedBackData.setItemListener(new QuestionSelectedListener(this));
        this.connectTypeLayout.setOnClickListener(new ConnectTypeLayoutClickListener(this));
    }

    /**
     * A null bean is ignored. The hint changes only while the description is empty. getStringSafe
     * returns an empty string when a resource is missing, so toUpperCase always gets a string.
     */
    final void setQuestionData(FeedBackDataBean feedBackDataBean) {
        if (feedBackDataBean == null) {
            return;
        }
        this.questionData = feedBackDataBean;
        this.questionTypeText.setText(this.getStringSafe(this.questionData.itemContentId).toUpperCase());
        if (TextUtils.isEmpty(this.descEdit.getText().toString())) {
            this.descEdit.setHint(this.getStringSafe(this.questionData.contentHintId));
        }
        this.updateViews(this.questionData);
    }

    @Override
    public void d(Bundle bundle) {
        super.d(bundle);
    }

    /**
     * Returns null for any index other than 0, 1 or 2.
     */
    private FeedbackAddView getAddView(int index) {
        switch (index) {
            case 0: {
                return this.addView0;
            }
            case 1: {
                return this.addView1;
            }
            case 2: {
                return this.addView2;
            }
        }
        return null;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: empty description, missing
     * contact type, empty contact, then no question type chosen. A null questionData returns with
     * no message. Logs are collected and feedback is sent only when every check passes.
     */
    final void submit() {
        boolean ready;
        if (TextUtils.isEmpty(this.descEdit.getEditableText().toString())) {
            this.showErrorDialog(this.a(R.string.feedback_tag_feedback_no_content));
            ready = false;
        } else if (this.isConnectTypeMissing()) {
            this.showErrorDialog(this.a(R.string.feedback_tag_feedback_select_contact_type));
            ready = false;
        } else if (TextUtils.isEmpty(this.connectEdit.getEditableText().toString())) {
            this.showNoContactError();
            ready = false;
        } else {
            if (this.questionData == null) return;
            ready = this.questionData.isChecked;
            if (!ready) {
                this.showErrorDialog(this.a(R.string.feedback_tag_feedback_nochoose_quetype));
            }
        }
        if (!ready) return;
        this.uploadLogs();
        this.sendFeedback();
    }

    /**
     * A contact type is required only while both the layout and its text are visible (0 is
     * View.VISIBLE); then -1 means none was picked. A null layout or text means no type is
     * required.
     */
    private boolean isConnectTypeMissing() {
        if (this.connectTypeLayout == null) return false;
        if (this.connectTypeLayout.getVisibility() != 0) return false;
        return this.connectTypeText != null && this.connectTypeText.getVisibility() == 0 && this.connectTypeIndex == -1;
    }

    /**
     * Log collection starts only with read-storage permission and mounted external storage. The
     * feedback is still sent when this step is skipped.
     */
    private void uploadLogs() {
        if (!PermissionUtils.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) return;
        if (!"mounted".equals(Environment.getExternalStorageState())) return;
        new CollectLogThread(this).start();
    }

    private void showErrorDialog(String message) {
        new MyAlertDialog.Builder(this.n()).setTitle(this.a(R.string.feedback_tag_feedback_title)).setMessage(message).setPositiveButton(this.a(R.string.btn_ok), null).show();
    }

    /**
     * Focuses the contact field so the user can type straight away; a duration of 0 is
     * Toast.LENGTH_SHORT.
     */
    private void showNoContactError() {
        this.connectEdit.requestFocus();
        Toast.makeText(this.n(), this.n().getString(R.string.feedback_tag_feedback_no_contact), 0).show();
    }

    /**
     * Restarts the timeout: any pending message 0 is dropped and a new one is due in 39 seconds.
     */
    private void sendFeedback() {
        this.timeoutHandler.removeMessages(0);
        this.timeoutHandler.sendEmptyMessageDelayed(0, 39000L);
        this.progressBar.setVisibility(0);
        String description = this.descEdit.getText().toString();
        String contact = this.connectEdit.getText().toString();
        String connectType = null;
        // The type label is used only while it is visible. The contact is saved before the label
        // is prefixed, so the stored value stays bare. For example, Skype and abc send Skype:abc
        // but store abc.
        if (this.connectTypeText != null && this.connectTypeText.getVisibility() == 0) {
            connectType = this.connectTypeText.getText().toString();
        }
        if (!TextUtils.isEmpty(contact)) {
            BoostRecordStore.getInstance(this.n()).setFeedbackContact(contact);
        }
        if (!TextUtils.isEmpty(connectType)) {
            contact = connectType + ":" + contact;
        }
        int questionType = this.questionData != null ? this.questionData.id : 0;
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("app_id", 25);
        hashMap.put("chanel", 0);
        hashMap.put("source_page", this.sourcePage);
        hashMap.put("question_type", questionType);
        hashMap.put("uuid", AppFilter.getUuid());
        // The content is the question id, then "# ", then the text. For example, id 3 and "app
        // crashes" give "3# app crashes".
        hashMap.put("content", questionType + "# " + description);
        hashMap.put("contact", contact);
        hashMap.put("model", Build.BRAND + "(" + Build.MODEL + ")");
        hashMap.put("sysversion", Build.VERSION.RELEASE);
        hashMap.put("version", String.valueOf(AppInfo.getBuildNumber()));
        hashMap.put("syslang", PreferenceHelper.getInstance().getSystemLanguage());
        hashMap.put("type", "feedback");
        hashMap.put("havelog", "yes");
        hashMap.put("haveimage", "yes");
        hashMap.put("image_num", 3);
        // The upload runs off the UI thread. Disabling commit prevents a second send until
        // handleUploadResult re-enables it on failure.
        BackgroundThread.getHandler().post(new UploadRunnable(this, hashMap));
        if (this.commitButton != null) {
            this.commitButton.setEnabled(false);
        }
        // The contact type is saved only when one was actually picked.
        if (this.connectTypeIndex != -1) {
            BoostRecordStore.getInstance(this.n()).setFeedbackContactType(this.connectTypeIndex);
        }
    }

    /**
     * Runs log collection synchronously with no listener, then fills four file slots: slot 0 holds
     * the log and slots 1 to 3 hold images 0 to 2. A missing or empty file leaves its slot null.
     * startTime is taken before collection, so UploadResult's elapsed time includes the log
     * gathering.
     */
    final void uploadReport(HashMap<String, Object> params) {
        long startTime = System.currentTimeMillis();
        Context context = this.m();
        File archive = null;
        LogCollector.collectLogs(context, null);
        FilePart[] parts = new FilePart[4];
        FilePart logPart = new FilePart();
        if (AppFilter.getLogArchivePath() != null) {
            File file = new File(AppFilter.getLogArchivePath());
            // archives above 2 MB are replaced by the plain log
            if (file.length() <= 2097152L) {
                archive = file;
            }
        }
        // When the archive is absent or too large, the part falls back to logs/0.log under the app
        // cache path; 2097152 bytes is 2 MiB.
        if (archive != null && archive.exists()) {
            logPart.setFile(archive);
        } else if (Environment.getExternalStorageDirectory() != null) {
            logPart.setFile(new File(AppInfo.getCacheDirPath(), "/logs/0.log"));
        }
        logPart.setName("log");
        if (logPart.getFile().exists() && logPart.getFile().length() > 0L) {
            parts[0] = logPart;
        }
        String[] imagePaths = FeedbackFragment.getCachedImagePaths(MoSecurityApplication.getInstance().getApplicationContext());
        if (imagePaths != null && imagePaths.length > 0) {
            for (int i = 0; i < imagePaths.length; ++i) {
                String path = imagePaths[i];
                if (!TextUtils.isEmpty(path)) {
                    FilePart imagePart = new FilePart();
                    imagePart.setFile(new File(path));
                    // Part names follow the image slot, image_0 to image_2, while the array index
                    // is shifted one past the log slot.
                    imagePart.setName(this.imagePartName(i));
                    if (imagePart.getFile().exists() && imagePart.getFile().length() > 0L) {
                        parts[i + 1] = imagePart;
                    }
                }
            }
        }
        // Whatever the upload returns, even null, is wrapped with startTime and handed to the UI
        // thread.
        String response = HttpUploader.upload("https://upload.example/report", params, parts);
        this.onEventInUiThread(new UploadResult(response, startTime));
    }

    private String imagePartName(int index) {
        return "image_" + index;
    }

    /**
     * Always returns an array of three. A slot whose file is missing or empty stays null, so
     * callers must skip null entries, as uploadReport does with TextUtils.isEmpty.
     */
    public static String[] getCachedImagePaths(Context context) {
        String[] paths = new String[3];
        for (int i = 0; i < 3; ++i) {
            File file = new File(context.getCacheDir(), FeedbackFragment.tempImageName(i));
            if (!file.exists() || file.length() <= 0L) continue;
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    @Override
    public void E() {
        super.E();
    }

    /**
     * The request code names the image slot. The picked image is re-encoded into that slot's temp
     * file and then decoded again with argument 200 for the preview. A code outside 0 to 2, a
     * failed save or a missing file shows the load-failure toast. A null preview returns silently,
     * and a null intent or URI does nothing.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            ContentResolver contentResolver = this.n().getContentResolver();
            try {
                if (requestCode >= 0 && requestCode < 3 && this.saveImage(contentResolver.openInputStream(uri), requestCode)) {
                    File file = new File(this.n().getCacheDir(), FeedbackFragment.tempImageName(requestCode));
                    Bitmap bitmap = ImageUtils.decodeBitmap(new FileInputStream(file), 200);
                    if (bitmap == null) {
                        return;
                    }
                    FeedbackAddView addView = this.getAddView(requestCode);
                    if (addView != null) {
                        addView.showImage(bitmap);
                    }
                    return;
                }
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Toast.makeText(this.n(), this.n().getString(R.string.feedback_tag_feedback_load_image_fail), 0).show();
        }
    }

    /**
     * Decodes the source with argument 600, deletes the old slot file and writes the bitmap as a
     * JPEG at quality 90. The bitmap is recycled and the stream closed in finally, whether writing
     * succeeds or fails. Returns false when decoding gives null or writing throws.
     */
    private boolean saveImage(InputStream inputStream, int index) {
        Bitmap bitmap = ImageUtils.decodeBitmap(inputStream, 600);
        if (bitmap == null) {
            return false;
        }
        FeedbackFragment.deleteTempImage(this.n(), index);
        FileOutputStream outputStream = null;
        try {
            File file = new File(this.n().getCacheDir(), FeedbackFragment.tempImageName(index));
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        }
        catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Deletes the temp images before delegating, so picked pictures do not outlive the screen.
     */
    @Override
    public void F() {
        FeedbackFragment.clearTempImages(this.n());
        super.F();
    }

    /**
     * The event is dropped when n() is null; otherwise handling is posted to the UI thread.
     */
    public void onEventInUiThread(Event event) {
        Activity activity = this.n();
        if (activity != null) {
            activity.runOnUiThread(new UploadResultRunnable(this, event));
        }
    }

    /**
     * A result that took more than 30 seconds is dropped without touching the UI. Otherwise the
     * timeout is cancelled, and a result arriving after the fragment is detached is ignored. An
     * empty response, a non-zero code or unparsable JSON shows the failure toast and re-enables
     * commit. Code 0 shows success, hides the keyboard through the host, which must be a
     * FeedBackActivity, and finishes it.
     */
    final void handleUploadResult(UploadResult uploadResult) {
        if (uploadResult.isTimedOut()) return;
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeMessages(0);
        }
        if (!this.isAdded()) return;
        if (this.n() == null) return;
        this.progressBar.setVisibility(8);
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getResponse())) {
            Toast.makeText(this.n(), this.a(R.string.feedback_tag_feedback_fail), 0).show();
            if (this.commitButton == null) return;
            this.commitButton.setEnabled(true);
            return;
        }
        try {
            JSONObject json = new JSONObject(uploadResult.getResponse());
            if (json.getInt("code") == 0) {
                Toast.makeText(this.n(), this.a(R.string.feedback_tag_feedback_success), 0).show();
                ((FeedBackActivity)this.n()).hideKeyboard();
                this.n().finish();
                return;
            }
            Toast.makeText(this.n(), this.a(R.string.feedback_tag_feedback_fail), 0).show();
            if (this.commitButton == null) return;
            this.commitButton.setEnabled(true);
            return;
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this.n(), this.a(R.string.feedback_tag_feedback_fail), 0).show();
            if (this.commitButton != null) {
                this.commitButton.setEnabled(true);
            }
            return;
        }
    }

    /**
     * Ignores its argument and always shows the description field and the image row.
     */
    private void updateViews(FeedBackDataBean feedBackDataBean) {
        this.descEdit.setVisibility(0);
        this.imageLayout.setVisibility(0);
    }

    private String getStringSafe(int resId) {
        String string = "";
        try {
            // setQuestionData calls toUpperCase on the result, which relies on this method
            // returning a string rather than null.
            string = this.o().getString(resId);
        }
        catch (Exception exception) {
            // a missing resource yields an empty string
        }
        return string;
    }

    void setTitle(String title) {
        this.title = title;
    }
}
