/*
 * Lets the user change the avatar by taking a photo or choosing one from the album, cropping it to
 * 500 by 500 and uploading it. A button click records the choice in selectType and asks for camera
 * and photo permission; the granted callback then starts the camera or album with a temp path in
 * avatarTempPath. onActivityResult sends each picture to cropping and, when the crop returns,
 * alterUserIcon posts the file; a successful reply stores the new avatar in preferences and closes
 * the screen. The temp path is kept in the instance state so it survives recreation while another
 * app is in front.
 */
package com.selviro.heiniubus.activity.mine;

import com.selviro.heiniubus.cons.Cons;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selviro.heiniubus.R;
import com.selviro.heiniubus.bean.User;
import com.selviro.heiniubus.bean.UserRoot;
import com.selviro.heiniubus.uitl.AppUtils;
import com.selviro.heiniubus.uitl.FilePathUtil;
import com.selviro.heiniubus.uitl.L;
import com.selviro.heiniubus.uitl.SPUtils;
import com.selviro.heiniubus.uitl.T;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadSetActivity extends Activity implements View.OnClickListener {

    private Button bt_select_icon;
    private Button bt_zhaoxiang;
    private Button bt_cancel;
    /**
     * REQUEST_CODE_PHOTO serves both as the permission request code and as the camera result code;
     * the three codes route onActivityResult.
     */
    public static final int REQUEST_CODE_PHOTO = 100;//相机
    public static final int SELECT_IMAGE_FROM_ALBUM = 101;//相册
    public static final int CROP_PHOTO = 102; //图片裁剪
    private Bitmap head;//头像Bitmap
    private static String path = "/sdcard/myHead/";//sd路径
    /**
     * The file sent as "img"; alterUserIcon builds it from avatarTempPath when that path is set.
     */
    private File avatarFile;
    private String token;
    private int id;
    private File files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset);
        // Token and user id are read once here; id is -1 when none is stored.
        token = (String) SPUtils.get(getApplicationContext(), "token", "");
        id = (int) SPUtils.get(getApplicationContext(), "id", -1);
        if (savedInstanceState != null) {//重建后取回临时图片路径
            // Without this, a recreation of this activity while the camera is open would leave
            // avatarTempPath null when the result arrives.
            avatarTempPath = savedInstanceState.getString("carFrontTempPath");
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("carFrontTempPath", avatarTempPath);
    }

    private void initView() {
        bt_select_icon = (Button) findViewById(R.id.bt_select_icon);
        bt_zhaoxiang = (Button) findViewById(R.id.bt_zhaoxiang);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);

        bt_select_icon.setOnClickListener(this);
        bt_zhaoxiang.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    /**
     * 1 means album and 2 means camera; any value other than 2, including the initial 0, takes the
     * album branch once permission is granted.
     */
    int selectType = 0;//选择类型

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_select_icon://选择头像
                selectType = 1;
                // Both buttons make the same permission request; selectType alone decides what
                // follows the grant.
                AppUtils.getCameraAndPhotoPermission(this, REQUEST_CODE_PHOTO);
                break;
            case R.id.bt_zhaoxiang://拍照
                selectType = 2;
                AppUtils.getCameraAndPhotoPermission(this, REQUEST_CODE_PHOTO);
                break;
            case R.id.bt_cancel://取消
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改头像
     */
    private void alterUserIcon() {
        RequestParams params = new RequestParams(Cons.BASE_URL + "/hnzcAPI/in/general!changeuser");
        params.addQueryStringParameter("p", "a");
        // Multipart is needed to send the image file; "p" goes on the query string while the image
        // and token are body parts.
        params.setMultipart(true);
        params.addParameter("user.id", id);
        if (avatarTempPath != null) {
            avatarFile = new File(avatarTempPath);

        }
        params.addBodyParameter("img", avatarFile);
        params.addBodyParameter("token", token);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                UserRoot userRoot = gson.fromJson(result, UserRoot.class);
                // Code "1" saves the returned avatar and closes the screen, "0" only shows the
                // server message, and any other code does nothing.
                if (userRoot.getCode().equals("1")) {
                    User user = userRoot.getUser();
                    String icon = user.getAvatar();
                    //先移除
                    SPUtils.remove(getApplicationContext(), "avatar");
                    //再保存
                    SPUtils.put(HeadSetActivity.this, "avatar", icon);
                    finish();
                    T.show(HeadSetActivity.this, userRoot.getMsg(), Toast.LENGTH_SHORT);

                } else if (userRoot.getCode().equals("0")) {
                    T.show(HeadSetActivity.this, userRoot.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the application context from x.app(), so the message can show even after
                // this screen is gone.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {//取消了选择、拍照或裁剪
            return;
        }
        Uri originalUri = null;// 得到图片的原始Uri
        if (data != null) {//说明是正确返回
            if (data.getData() != null) {
                originalUri = data.getData();
            }
            L.e("返回数据", "data不为空" + originalUri);
        } else {//修复重返回问题
            L.e("返回数据", "data为空");
            // When the camera returns no Intent, the picture is taken from avatarTempPath, the
            // file it was asked to write.
            originalUri = Uri.fromFile(new File(avatarTempPath));
        }
        switch (requestCode) {
            case REQUEST_CODE_PHOTO: //拍照完成
                // Crops to 500 by 500 with avatarTempPath as the output path; the boolean differs
                // from the album call below.
                AppUtils.cropImage(this, originalUri, 500, 500, CROP_PHOTO, false, avatarTempPath);

                break;
            case SELECT_IMAGE_FROM_ALBUM:
                // Album results without a data Uri fall back to the temp file.
                if (originalUri == null) {
                    originalUri = Uri.fromFile(new File(avatarTempPath));
                }
                AppUtils.cropImage(this, originalUri, 500, 500,
                        CROP_PHOTO, true, avatarTempPath);
                break;
            case CROP_PHOTO://裁剪完成
                Bitmap croppedBitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
                //修改头像信息
                alterUserIcon();
                break;
            default:
                break;
        }
    }

    /**
     * Set in getCameraPermissionSuccess, saved in onSaveInstanceState and read back in onCreate;
     * null until a choice has been made.
     */
    String avatarTempPath = null;//临时图片路径

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method below annotated with the
        // matching requestCode.
        PermissionGen.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    // 相机、相册权限成功，后续设置
    @PermissionSuccess(requestCode = REQUEST_CODE_PHOTO)
    public void getCameraPermissionSuccess() {
        if (selectType == 2) {//拍照
            //定义路径
            avatarTempPath = FilePathUtil.getPhotoFile() + "carFrontTemp.jpg";
            AppUtils.requestTakePhoto(this, REQUEST_CODE_PHOTO, avatarTempPath);
        } else {//选择照片
            // The album branch sets the path too, because the crop step is given this path for its
            // output.
            avatarTempPath = FilePathUtil.getPhotoFile() + "carFrontTemp.jpg";
            AppUtils.selectImageFromAlbum(this, SELECT_IMAGE_FROM_ALBUM);
        }
    }

    // 相机、相册申请失败，处理
    @PermissionFail(requestCode = REQUEST_CODE_PHOTO)
    private void getCameraPermissionFail() {
        // A denied permission only shows this message; no picture is taken and nothing is
        // uploaded.
        T.show(HeadSetActivity.this, "相机权限获取失败", Toast.LENGTH_SHORT);
    }

}
