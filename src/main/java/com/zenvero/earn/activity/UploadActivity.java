/*
 * Lets the user pick up to four images from the internal media store and upload them for a
 * category. Each pick button starts ACTION_PICK with request code 1 to 4. onActivityResult maps
 * that code to its slot, resolves the returned Uri to a file path and shows the path in the slot's
 * label. Submit needs at least one filled slot and then starts UploadTask with this activity.
 * onCreate reads the CategoryInfo "cate" extra for the title, intro, invite text and icon, and the
 * icon is loaded through an ImageLoader built with the UploadHandler.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenvero.zqr.R;
import com.zenvero.zqr.api.ApiConfig;
import com.zenvero.zqr.api.CategoryInfo;
import com.zenvero.download.utils.ApkManager;
import com.zenvero.download.utils.ImageLoader;

public class UploadActivity extends BaseActivity implements View.OnClickListener
{
  private Button backButton;
  private  Button signButton;
  private Button pickButton1;
  private  Button pickButton2;
  private  Button pickButton3;
  private  Button pickButton4;
  /**
   * Each path stays null until a pick succeeds for its slot. The all-null check in onClick relies
   * on this.
   */
  String imagePath1;
  String imagePath2;
  String imagePath3;
  String imagePath4;
  private  TextView titleView;
  private  TextView titleInfoView;
  private  TextView gameInfoView;

  ImageView titleIcon;
  private ImageLoader imageLoader;
  CategoryInfo category;
  TextView imageInfo1;
  TextView imageInfo2;
  TextView imageInfo3;
  TextView imageInfo4;
  ProgressDialog progressDialog;
  private Handler imageHandler;

  public UploadActivity()
  {
    // The handler is created in the constructor so that it already exists when onCreate passes it
    // to ImageLoader.
    this.imageHandler = new UploadHandler(this);
  }

  private String resolveImagePath(Uri uri)
  {
    // Queries only the "_data" column for the picked Uri. managedQuery ties the cursor to the
    // activity lifecycle.
    Cursor cursor = managedQuery(uri, new String[] { "_data" }, null, null, null);
    startManagingCursor(cursor);
    int idx = cursor.getColumnIndexOrThrow("_data");
    // The first row is read without checking the result of moveToFirst, so the Uri must match at
    // least one row.
    cursor.moveToFirst();
    String imagePath = cursor.getString(idx);
    String tempFilePath = ApkManager.resolveImagePath(this, imagePath);
    // A non-empty path from ApkManager.resolveImagePath takes precedence; otherwise the raw "_data"
    // path is returned.
    if ((tempFilePath != null) && (!tempFilePath.equals("")))
    {
      return tempFilePath;
    }
    return imagePath;
  }

  private void pickImage(int reqType)
  {
    // Because the pick uses INTERNAL_CONTENT_URI, only images in internal storage are listed.
    // reqType comes back as the request code in onActivityResult and selects the slot there.
    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), reqType);
  }

  protected void onActivityResult(int reqType, int resultCode, Intent returnData)
  {
    super.onActivityResult(reqType, resultCode, returnData);
    // A cancelled pick leaves the slot's path and label unchanged.
    if (resultCode != RESULT_OK)
      return;
    // Any request code other than 1 to 4 changes nothing.
    switch (reqType)
    {
    case 1:
      imagePath1 = resolveImagePath(returnData.getData());
      imageInfo1.setText(imagePath1);
      break;
    case 2:
      imagePath2 = resolveImagePath(returnData.getData());
      imageInfo2.setText(imagePath2);
      break;
    case 3:
      imagePath3 = resolveImagePath(returnData.getData());
      imageInfo3.setText(imagePath3);
      break;
    case 4:
      imagePath4 = resolveImagePath(returnData.getData());
      imageInfo4.setText(imagePath4);
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.btn_title_back:
        finish();
        break;
      case R.id.btn_sign:
        // A single filled slot is enough. For example, if only slot 3 was picked, the upload still
        // starts.
        if ((imagePath1 == null) && (imagePath2 == null) && (imagePath3 == null) && (imagePath4 == null))
        {
          Toast.makeText(UploadActivity.this, "请先选择图片~", Toast.LENGTH_SHORT).show();
          return;
        }
        new UploadTask(this).execute(new Integer[0]);
        break;
      case R.id.btn1:
        pickImage(1);
        break;
      case R.id.btn2:
        pickImage(2);
        break;
      case R.id.btn3:
        pickImage(3);
        break;
      case R.id.btn4:
        pickImage(4);
        break;
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.upload);
    category = ((CategoryInfo)getIntent().getSerializableExtra("cate"));
    backButton = ((Button)findViewById(R.id.btn_title_back));
    backButton.setOnClickListener(this);
    signButton = ((Button)findViewById(R.id.btn_sign));
    signButton.setOnClickListener(this);
    titleIcon = ((ImageView)findViewById(R.id.titleicon));
    imageLoader = new ImageLoader(this.imageHandler, this);
    // A null bitmap leaves the icon as the layout set it.
    Bitmap cateBitmap = imageLoader.loadBitmap(this.category.getCateIcon(), 0);
    if (cateBitmap != null)
      titleIcon.setImageBitmap(cateBitmap);

    titleView = ((TextView)findViewById(R.id.title));
    titleInfoView = ((TextView)findViewById(R.id.titleinfo));
    titleView.setText(this.category.getCateName());
    titleInfoView.setText(this.category.getCateIntro());
    gameInfoView = ((TextView)findViewById(R.id.gameinfo));
    gameInfoView.setText(this.category.getInviteContent());

    imageInfo1 = ((TextView)findViewById(R.id.info1));
    imageInfo2 = ((TextView)findViewById(R.id.info2));
    imageInfo3 = ((TextView)findViewById(R.id.info3));
    imageInfo4 = ((TextView)findViewById(R.id.info4));
    pickButton1 = ((Button)findViewById(R.id.btn1));
    pickButton2 = ((Button)findViewById(R.id.btn2));
    pickButton3 = ((Button)findViewById(R.id.btn3));
    pickButton4 = ((Button)findViewById(R.id.btn4));
    // All four pick buttons share onClick, which tells them apart by view id.
    pickButton1.setOnClickListener(this);
    pickButton2.setOnClickListener(this);
    pickButton3.setOnClickListener(this);
    pickButton4.setOnClickListener(this);
  }

  public void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  public void onResume()
  {
    super.onResume();
    ApkManager localApkManager = ApkManager.getInstance(this);
    String str = localApkManager.getChannel("zqer_market");
    MobclickAgent.onResume(this, ApiConfig.appKey, str);
  }
}
