/*
 * Screen for creating a meeting. The user enters a name, picks begin and end times with two wheel
 * pickers, and can turn on a password and a single attached document. Tapping the cover image
 * opens a picture selector; the chosen image is shown at once as a circle and uploaded. A document
 * picked from the file picker is first copied into the external cache, then sent through the same
 * upload call, and the copy is deleted afterwards. The uploaded URLs live on view tags until
 * submitMeeting gathers every field into one request. A successful reply opens the share screen
 * and closes this one.
 */
package com.jalvonor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import droidninja.filepicker.FilePickerBuilder;
import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CreateConferenceDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.UploadImgVo;
import com.wildma.pictureselector.FileUtils;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import androidx.lifecycle.ViewModelProvider;

import app.common.StatusBarHelper;
import app.common.ViewUtils;
import app.viewmodel.MeetingSetupViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.common.widget.v3.picker.TimePicker;
import app.common.widget.v3.picker.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CreateMeetingActivity extends SimpleActivity {

    @BindView(R.id.btn_create_meeting)
    public Button btnCreateMeeting;
    @BindView(R.id.et_broadcast_name)
    public EditText etMeetingName;
    @BindView(R.id.tv_begin_time)
    public TextView tvBeginTime;
    @BindView(R.id.tv_select_begin_time)
    public TextView tvSelectBeginTime;
    @BindView(R.id.tv_end_time)
    public TextView tvEndTime;
    @BindView(R.id.tv_select_end_time)
    public TextView tvSelectEndTime;
    @BindView(R.id.sw_password)
    public Switch swPassword;
    @BindView(R.id.et_password)
    public EditText etPassword;

    @BindView(R.id.sw_upload_doc)
    public Switch swUploadDoc;
    @BindView(R.id.tv_select_doc)
    public TextView tvSelectDoc;
    @BindView(R.id.tv_back)
    public TextView tvBack;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_creator)
    public TextView tvCreator;
    @BindView(R.id.iv_cover_pic)
    public ImageView ivCoverPic;
    /**
     * Both pickers come from createTimePicker and write into tvBeginTime and tvEndTime
     * respectively.
     */
    public TimePicker beginTimePicker;
    public TimePicker endTimePicker;

    public MeetingSetupViewModel meetingViewModel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_create_meeting;
    }

    private void onCreateClick(View v) {
        submitMeeting();
    }

    private void onIvBackClick(View v) {
        finish();
    }

    private void onTvBackClick(View v) {
        finish();
    }

    /**
     * Turning the switch off clears the text, so submitMeeting then sends an empty password.
     * Turning it on focuses the field and shows a hint.
     */
    private void onPasswordSwitchChanged(CompoundButton button, boolean checked) {
        etPassword.setEnabled(checked);
        if (checked) {
            etPassword.requestFocus();
            etPassword.setHint("请输入密码");
        } else {
            etPassword.setText("");
            etPassword.setHint("");
        }
    }

    /**
     * The document label is clickable only while the switch is on. It starts disabled in
     * initParams.
     */
    private void onDocSwitchChanged(CompoundButton button, boolean checked) {
        tvSelectDoc.setEnabled(checked);
    }

    private void onSelectDocClick(View v) {
        pickDoc();
    }

    private void onCoverClick(View v) {
        pickCoverPic();
    }

    private void onSelectBeginTimeClick(String time, View v) {
        beginTimePicker.show(time);
    }

    private void onSelectEndTimeClick(String time, View v) {
        endTimePicker.show(time);
    }

    // picture selector for the cover picture, result arrives with request code 21
    public final void pickCoverPic() {
        PictureSelector
                .create(this, 21)
                .selectPicture(false);
    }

    // document picker, result arrives with request code 234
    public final void pickDoc() {
        FilePickerBuilder filePicker = FilePickerBuilder.getInstance();
        // Only one file can be chosen, which is why onActivityResult reads just the first URI.
        filePicker.setMaxCount(1);
        filePicker.setActivityTheme(R.style.MyLibAppTheme);
        filePicker.pickFile(this);
    }

    /**
     * Uploads the local picture path. Its URL ends up on ivCoverPic's tag in onCoverUploadResult.
     */
    public final void uploadCover(String imagePath) {
        UploadImgVo uploadImgVo = new UploadImgVo();
        uploadImgVo.setFile(imagePath);
        meetingViewModel.uploadImage(uploadImgVo).observe(this, uploadImgDto -> onCoverUploadResult(uploadImgDto));
    }

    /**
     * Only the tag is set here, because onActivityResult already showed the preview before the
     * upload began. On success the picture selector's cached images are cleared.
     */
    private void onCoverUploadResult(BaseDto<UploadImgDto> uploadImgDto) {
        if (uploadImgDto.isSuccess()) {
            String fileName = uploadImgDto.getData().getFileName();
            String filePath = uploadImgDto.getData().getFileUrl();
            showToast("上传图片成功");
            FileUtils.deleteAllCacheImage(this);
            ivCoverPic.setTag(filePath);
        } else {
            showToast(uploadImgDto.getMsg());
        }
    }

    /**
     * The document goes through the same uploadImage call as the cover picture. path is the cache
     * copy from copyUriToCache.
     */
    public final void uploadDoc(String path) {
        UploadImgVo uploadImgVo = new UploadImgVo();
        uploadImgVo.setFile(path);
        meetingViewModel.uploadImage(uploadImgVo).observe(this, uploadImgDto -> onDocUploadResult(path, uploadImgDto));
    }

    /**
     * On success the URL is stored on tvSelectDoc's tag for submitMeeting.
     */
    private void onDocUploadResult(String path, BaseDto<UploadImgDto> uploadImgDto) {
        if (uploadImgDto.isSuccess()) {
            String fileName = uploadImgDto.getData().getFileName();
            String filePath = uploadImgDto.getData().getFileUrl();
            showToast("上传文档成功");
            tvSelectDoc.setTag(filePath);
        } else {
            showToast(uploadImgDto.getMsg());
        }
        // The cache copy is deleted after every reply, whether it succeeded or not, so retries
        // need a fresh pick.
        File file = new File(path);
        file.delete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            if (data != null) {
                PictureBean pictureBean = data.getParcelableExtra(PictureSelector.PICTURE_RESULT);
                // A cropped result is loaded from its file path, otherwise from its original URI,
                // and shown circle-cropped in the cover view.
                Glide.with(this).load(pictureBean.isCut() ? pictureBean.getPath() : pictureBean.getUri()).apply(RequestOptions.circleCropTransform()).into(ivCoverPic);
                uploadCover(pictureBean.getPath());
            }
        } else if (requestCode == 2020) {
            if (data != null) {
                String path = copyUriToCache(data.getData());
                if (!TextUtils.isEmpty(path)) {
                    uploadDoc(path);
                }
            }
        } else if (requestCode == 234 && resultCode == RESULT_OK && data != null) {
            List<Uri> docs = new ArrayList<>();
            ArrayList<Uri> selectedDocs = data.getParcelableArrayListExtra("SELECTED_DOCS");
            docs.addAll(selectedDocs);
            // Only the first selected document is used, which matches the picker's maximum of one.
            String path = copyUriToCache(docs.get(0));
            if (!TextUtils.isEmpty(path)) {
                uploadDoc(path);
            }
        }
    }

    /**
     * Copies the content behind srcUri into the external cache dir and returns the copy's absolute
     * path. The file extension comes from the URI's MIME type. For example, a PDF becomes
     * doc_cache_<current millis>.pdf. Any exception is printed and "" is returned, which callers
     * treat as failure. Both streams are closed in finally on every path.
     */
    public final String copyUriToCache(Uri srcUri) {
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = getContentResolver().openInputStream(srcUri);
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(srcUri));
            file = new File(getExternalCacheDir().getAbsolutePath(), "doc_cache_" + System.currentTimeMillis() + "." + ext);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int len;
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buf, 0, 2048)) >= 0) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @Override
    public void initParams(Bundle bundle) {
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
        StatusBarHelper.fitStatusBar(this);
        // The view model is scoped to this activity, as in the broadcast screen.
        meetingViewModel = new ViewModelProvider(this).get(MeetingSetupViewModel.class);
        //初始化时间选择器
        beginTimePicker = createTimePicker(tvBeginTime);
        endTimePicker = createTimePicker(tvEndTime);
        // The creator line uses the logged-in user's true name from the application singleton.
        tvCreator.setText(BaseApplication.getInstance().getUserInfo().getTrueName() + "预订的会议室");
        tvSelectDoc.setEnabled(false);
    }

    @Override
    public void initView() {
        btnCreateMeeting.setOnClickListener(v -> onCreateClick(v));
        ivBack.setOnClickListener(v -> onIvBackClick(v));
        tvBack.setOnClickListener(v -> onTvBackClick(v));
        swPassword.setOnCheckedChangeListener((button, checked) -> onPasswordSwitchChanged(button, checked));
        swUploadDoc.setOnCheckedChangeListener((button, checked) -> onDocSwitchChanged(button, checked));
        tvSelectDoc.setOnClickListener(v -> onSelectDocClick(v));
        ivCoverPic.setOnClickListener(v -> onCoverClick(v));

        // Both pickers open on the same default: one hour ahead with minutes at zero. For example,
        // 09:20 becomes 10:00.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR, 1);
        now.set(Calendar.MINUTE, 0);
        String defaultTime = TimeUtils.format(now.getTimeInMillis(), true);

        tvSelectBeginTime.setOnClickListener(v -> onSelectBeginTimeClick(defaultTime, v));
        tvSelectEndTime.setOnClickListener(v -> onSelectEndTimeClick(defaultTime, v));
    }

    /**
     * The create button is disabled until a reply arrives. Only a failure enables it again, which
     * blocks duplicate meetings.
     */
    public final void submitMeeting() {
        ViewUtils.hideKeyboard(btnCreateMeeting);
        btnCreateMeeting.setEnabled(false);
        int expertUserId = ((BaseApplication) getApplication()).getConfig().getUserId();
        String name = etMeetingName.getText().toString().trim();
        String beginTime = tvBeginTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        String password = etPassword.getText().toString();
        // The tags hold the uploaded URLs; with no successful upload they are null and nothing is sent.
        String imageUrl = (String) ivCoverPic.getTag();
        String docUrl = (String) tvSelectDoc.getTag();
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId(String.valueOf(expertUserId));
        vo.setName(name);
        vo.setBeginTime(beginTime);
        vo.setEndTime(endTime);
        vo.setPwd(password);
        vo.setCoverPic(imageUrl);
        Gson gson = new Gson();
        // The resource is a one-element JSON array holding the uploaded document URL, e.g.
        // ["<url>"], and is set only while the document switch is on and a document was uploaded.
        if (swUploadDoc.isChecked() && docUrl != null) {
            vo.setResource(gson.toJson(Arrays.asList(docUrl)));
        }
        meetingViewModel.createMeeting(vo).observe(this, result -> onCreateResult(result));
    }

    /**
     * On success the share screen opens with room_id and this activity finishes, so going back
     * does not return to the form. On failure the server message is shown and the button is
     * enabled again.
     */
    private void onCreateResult(BaseDto<CreateConferenceDto> bd) {
        if (bd.isSuccess()) {
            String channelId = bd.getData().getChannelId();
            String roomId = bd.getData().getRoomId();
            String channelName = bd.getData().getChannelName();
            Bundle bundle = new Bundle();
            bundle.putString("room_id", roomId);
            navigateToWithExtras(ShareConferenceActivity.class, bundle);
            finish();
        } else {
            showToast(bd.getMsg());
            btnCreateMeeting.setEnabled(true);
        }
    }

    /**
     * Same picker setup as in the broadcast screen: limited to 2010 through 2030, wrapping wheels,
     * dismissible, and each selected timestamp is formatted into target.
     */
    public final TimePicker createTimePicker(TextView target) {
        TimePicker tp = new TimePicker(this, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(long ts) {
                target.setText(TimeUtils.format(ts, true));
            }
        }, "2010-01-01 00:00", "2030-12-31 23:59");
        tp.setCyclic(true);
        tp.setScrollLoop(true);
        tp.setCancelable(true);
        tp.setDrawShadow(true);
        return tp;
    }
}
