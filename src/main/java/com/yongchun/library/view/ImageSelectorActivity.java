/*
 * Shows local media in a grid with an optional leading camera tile, or only opens the camera, and
 * returns the chosen file paths. onCreate reads the options from the Intent and starts a
 * LocalMediaLoader whose first folder fills medias. A tap either starts the camera, finishes at
 * once in single mode, or toggles the path in selected up to maxSelectNum. cameraPath survives
 * recreation through the saved state, so the camera result can still be returned.
 */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yongchun.library.R;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.utils.Constants;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.utils.LocalMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片（和视频），或直接拍一张照片；结果放在"outputList"里返回
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "outputList";
    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_MEDIA_TYPE = "MediaType";
    public static final String EXTRA_CAMERA_ONLY = "CameraOnly";

    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;
    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    public static final int REQUEST_CAMERA = 67;

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private String cameraPath;
    private LocalMediaLoader mediaLoader;
    private final List<LocalMedia> medias = new ArrayList<>();
    /**
     * Paths chosen in multiple mode, in tap order; returned by the done button.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private BaseAdapter adapter;

    /**
     * enablePreview、enableCrop：预览和裁剪页没有，参数保留
     */
    public static Intent getInitIntent(Context context, int maxSelectNum, int mode, boolean showCamera,
                                       boolean enablePreview, boolean enableCrop, int mediaType, boolean cameraOnly) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_MEDIA_TYPE, mediaType);
        intent.putExtra(EXTRA_CAMERA_ONLY, cameraOnly);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to nine items, multiple mode and a visible camera tile.
        maxSelectNum = intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        if (savedInstanceState != null) {
            // 相机在前台时页面被重建：照片路径从保存的状态取回
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        // Camera-only mode sets no layout and starts no loader, so mediaLoader stays null and
        // onDestroy skips it.
        if (intent.getBooleanExtra(EXTRA_CAMERA_ONLY, false)) {
            // 只拍照（重建时相机已经打开，不再打开一次）
            if (savedInstanceState == null) {
                startCamera();
            }
            return;
        }
        setContentView(R.layout.activity_image_selector);
        GridView grid = findViewById(R.id.media_grid);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        findViewById(R.id.done_text).setOnClickListener(v -> {
            // Pressing done with nothing selected does nothing.
            if (selected.size() > 0) {
                finishWithResult(selected);
            }
        });
        findViewById(R.id.back_text).setOnClickListener(v -> finish());
        mediaLoader = new LocalMediaLoader(this, intent.getIntExtra(EXTRA_MEDIA_TYPE, Constants.TYPE_IMAGE));
        // folders.get(0) requires the loader to report at least one folder; its images replace
        // medias wholesale.
        mediaLoader.loadAllImage(folders -> {
            // 排序后第一个是"所有图片"
            medias.clear();
            medias.addAll(folders.get(0).getImages());
            adapter.notifyDataSetChanged();
        });
    }

    private void onItemClick(int position) {
        // With the camera tile shown, grid positions are shifted by one: position 3 is medias[2].
        if (showCamera && position == 0) {
            startCamera();
            return;
        }
        String path = medias.get(showCamera ? position - 1 : position).getPath();
        // Single mode returns the tapped path immediately without touching selected.
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            finishWithResult(list);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxSelectNum) {
            // Once maxSelectNum is reached, further new paths are ignored silently, while removal
            // still works.
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
    }

    private void startCamera() {
        File file = FileUtils.createCameraFile(this);
        // cameraPath is stored before the camera launches so onActivityResult can return it,
        // including after recreation.
        cameraPath = file.getAbsolutePath();
        // The authority is the package name plus .opener.provider and must match a FileProvider
        // declared in the manifest.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".opener.provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs write permission on the content Uri to save the photo.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A successful capture returns just the photo path; a cancel closes the page only in
        // camera-only mode and leaves the grid open otherwise.
        if (resultCode == RESULT_OK) {
            ArrayList<String> list = new ArrayList<>();
            list.add(cameraPath);
            finishWithResult(list);
        } else if (getIntent().getBooleanExtra(EXTRA_CAMERA_ONLY, false)) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("cameraPath", cameraPath);
    }

    private void finishWithResult(ArrayList<String> paths) {
        // The ArrayList is stored as a Serializable extra under outputList.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, paths));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaLoader != null) {
            mediaLoader.release();
        }
    }

    class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra slot for the camera tile when it is shown.
            return medias.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_media, parent, false);
            ImageView image = view.findViewById(R.id.media_image);
            TextView text = view.findViewById(R.id.media_text);
            CheckBox check = view.findViewById(R.id.media_check);
            // Views are recycled, so the camera tile clears any thumbnail and hides the checkbox,
            // and media tiles below set the image, text, visibility and checked state every time.
            if (showCamera && position == 0) {
                image.setImageDrawable(null);
                text.setText(R.string.take_pic);
                check.setVisibility(View.GONE);
                return view;
            }
            LocalMedia media = medias.get(showCamera ? position - 1 : position);
            // Picasso decodes a 200 by 200 centre-cropped thumbnail from the file.
            Picasso.with(ImageSelectorActivity.this).load(new File(media.getPath()))
                    .resize(200, 200).centerCrop().into(image);
            // Durations show whole seconds, e.g. 65432 ms as 65s; images, with 0, show empty text.
            text.setText(media.getDuration() > 0 ? media.getDuration() / 1000 + "s" : "");
            // The checkbox appears only in multiple mode and shows whether the path is in
            // selected.
            check.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(media.getPath()));
            return view;
        }
    }
}
