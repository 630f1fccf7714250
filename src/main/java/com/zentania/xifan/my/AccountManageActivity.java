/*
 * Lets the user manage their account. It shows the cached name, phone and head image and opens the
 * nickname and password screens. It also replaces the head image in four steps: a bottom dialog
 * offers gallery or camera, the chosen image goes to CropImageActivity, the crop is scaled and
 * recompressed into temp.jpg, and that file is uploaded as multipart. The steps are linked by
 * request codes in onActivityResult. The usableImage field carries the compressed bitmap from the
 * crop step to the upload callback, which shows it.
 */
package com.zentania.xifan.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zentania.xifan.R;
import com.zentania.xifan.activity.CropImageActivity;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.utils.BitmapUtil;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;
import com.zentania.xifan.views.RoundImageLoaderUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.TreeMap;

/**
 * 账号管理
 */
@SuppressLint("ResourceAsColor")
public class AccountManageActivity extends BaseActivity {


    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_centertext)
    private TextView centertext;
    @ViewInject(R.id.iv_headphoto)
    private ImageView iv_headphoto;

    /* 头像选择与裁剪的请求码 */
    private static final int IMAGE_REQUEST_CODE = 13;
    /**
     * Request codes for the camera and crop steps; all are matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CODE = 14;
    private static final int CROPREQUESTCODE = 15;

    /**
     * Result code that CropImageActivity must return for a crop to count as finished; RESULT_OK
     * from it is not treated as a crop result.
     */
    private static final int CROPRESULTCODE = 20;

    /**
     * Shared by both dialog buttons; each click builds a new Intent here before starting it.
     */
    Intent intent;
    String userHeadurl = "";
    String phone="";
    /**
     * Bitmap made from the crop; the upload success callback shows it, so it must be set before
     * uploadHeadPortrait runs.
     */
    private Bitmap usableImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_account_manage);
        ViewUtils.inject(this);
        saveSharedPreferencesValue(SPManager.ISChang, "3");
        init();
    }

    private void init() {
        setTitle("账号管理", getResources().getColor(R.color.black), getResources().getColor(R.color.white_color));
        setLeftShowOrHidden(true);
        iv_arrow.setBackgroundResource(R.drawable.arrow_left_black2);
        initData();
    }

    private void initData() {
        // Reads the values MyFragment cached from its profile response; before that they come back
        // from preferences unset.
        userHeadurl = getSharedPreferencesValueString(SPManager.USERHEADURL);
        phone = getSharedPreferencesValueString(SPManager.USER_PHONE);
        RoundImageLoaderUtil.getInstance(mContext, iv_headphoto.getWidth()).loadImage(userHeadurl, iv_headphoto);
        RoundImageLoaderUtil.getInstance(mContext, iv_headphoto.getWidth()).loadImage(userHeadurl, iv_headphoto);
        String name = getSharedPreferencesValueString(SPManager.NAME);
        tv_username.setText(name);
        tv_phone.setText(phone);
    }


    @OnClick({R.id.rl_headPortrait, R.id.rl_modifyName, R.id.rl_modifyPassword,R.id.rl_phone})
    private void Onclick(View v) {
        switch (v.getId()) {
            case R.id.rl_headPortrait: {
                showDialog_touxiang();
            }
            break;
            case R.id.rl_modifyName:
                startActivity(this, ModifyNickNameActivity.class, false);
                break;
            case R.id.rl_modifyPassword:
                startActivity(this, ModifyPasswordActivity.class, false);

                break;
        }
    }

    /**
     * 更换头像
     */
    private void showDialog_touxiang() {
        // Builds a bottom sheet from photo_choose_dialog with gallery, camera and cancel buttons.
        View view = View.inflate(mContext, R.layout.photo_choose_dialog, null);
        Button btn_tulu = (Button) view.findViewById(R.id.tuku);
        Button btn_paizhao = (Button) view.findViewById(R.id.paizhao);
        Button btn_quxiao = (Button) view.findViewById(R.id.quxiao);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets y to the display height so the window is positioned at the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed position and size to the dialog window.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        btn_tulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_PICK这个Action */
                intent.setAction("android.intent.action.PICK");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        btn_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera writes to avatar.jpg at the external storage root; any old file is
                // deleted first so the path read back in onActivityResult holds only the new
                // photo.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //获取SD卡下的照片文件目录
                File file = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
                //判断文件是否存在
                if (file.exists()) {
                    file.delete();
                }
                /* 拍照结果保存到该文件 */
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, PHOTO_REQUEST_CODE);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result sends the resolved path to CropImageActivity; the crop itself
        // returns CROPRESULTCODE and is handled below.
        if (resultCode == RESULT_OK) {
            String path = "";
            if (requestCode == IMAGE_REQUEST_CODE) {
                // For the gallery pick, the chosen image's Uri comes in data and is resolved to a
                // file path by BitmapUtil.
                Uri imageUri = data.getData();
                path = BitmapUtil.getAbsolutePath(this, imageUri);

            }
            if (requestCode == PHOTO_REQUEST_CODE) {//获取本地上传的头像
                // The camera result is read from the file passed as EXTRA_OUTPUT, so this name
                // must match the one used in the camera button.
                File file = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
                path = file.getAbsolutePath();

            }

            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("imagePath", path);
            startActivityForResult(intent, CROPREQUESTCODE);

        }
        if (requestCode == CROPREQUESTCODE && resultCode == CROPRESULTCODE) {

            String imagePath = data.getStringExtra("cropImagePath");
            // The cropped image is loaded at a requested size of 256 by 256 before it is
            // recompressed.
            usableImage = BitmapUtil.getUsableImage(imagePath, 256, 256);

            //创建压缩后临时裁剪文件并保存
            File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            try {
                // Writes the bitmap to temp.jpg with 45 passed as the compression setting; write
                // errors are only printed.
                BitmapUtil.bitmap2File(file.getPath(), 45, usableImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The upload starts only if temp.jpg exists after the write.
            if (file.exists()) {

                uploadHeadPortrait(file);

            }
        }
    }

    private void uploadHeadPortrait(File file) {
        final String uuid = SPManager.getUUID();
        String url = NetConfig.USER_HEADPORTRAIT;
        RequestParams params = new RequestParams("utf-8");
        // The client is given 60000 ms as its timeout.
        HttpUtils httpUtils = new HttpUtils(60000);
        new FileUploadEntity(file, "image/jpeg");
        // Makes sure the upload part name ends in .jpg: temp.jpg is sent unchanged, while a file
        // named "avatar" would be sent as "avatar.jpg".
        if (!file.getName().contains(".jpg")) {
            params.addBodyParameter("fileName", file, file.getName() + ".jpg", "image/jpeg", "utf-8");
        } else {
            params.addBodyParameter("fileName", file, file.getName(), "image/jpeg", "utf-8");
        }
        //生成签名值
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uuid", uuid);
        String times = DateUtil.get8Times();
        String uid = UIDUtils.uid(map, times);
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("interfaceVersion", "1.0");
        params.addBodyParameter("times", times);
        params.addBodyParameter("uid", uid);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response body is not read; any success callback shows the local bitmap and a
                // toast.
                iv_headphoto.setImageBitmap(usableImage);
                showToast("上传成功！");

            }

            @Override
            public void onFailure(HttpException exception, String message) {
                showToast("上传失败，请重新上传！");
            }
        });
    }
}
