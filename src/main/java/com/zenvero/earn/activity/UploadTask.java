/*
 * Uploads the four image paths chosen in UploadActivity for the ad whose id is the adid query
 * parameter of the category's download URL. A non-cancelable dialog is shown during the upload.
 * Afterwards the response picks the toast, and all four paths and labels are cleared whatever the
 * outcome.
 */
package com.zenvero.earn.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvero.zqr.api.ImageUploader;

final class UploadTask extends AsyncTask {
	final UploadActivity activity;
	
	UploadTask(UploadActivity _activity) {
		activity = _activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ImageUploader imageUploader = new ImageUploader(activity);
		String adId =  Uri.parse(activity.category.getCateDownUrl()).getQueryParameter("adid") ;
		// The array always has four slots; an unchosen path is passed as null in its slot.
		String response = imageUploader.uploadImages(adId, new String[]{activity.imagePath1,activity.imagePath2, activity.imagePath3, activity.imagePath4});
		return response;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, null,
                "正在上传...", true, false);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		activity.progressDialog.dismiss();
		// "200" means uploaded, "1" means the upload was already done, and any other response is
		// reported as a failure.
		if(response.equals("200")){
			Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
		}else if(response.equals("1")){
			Toast.makeText(activity, "已完成，请勿重复上传", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
		}
		activity.imageInfo1.setText("");
		activity.imagePath1 = null;
		activity.imageInfo2.setText("");
		activity.imagePath2 = null;
		activity.imageInfo3.setText("");
		activity.imagePath3 = null;
		activity.imageInfo4.setText("");
		activity.imagePath4 = null;
	}
}
