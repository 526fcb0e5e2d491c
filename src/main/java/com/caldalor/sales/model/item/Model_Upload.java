/*
 * Uploads one image file, shrinking it first if it is larger than MAXSIZE, and reports each stage
 * to the registered observers. upload posts an Upload_Wich task to mHandler. When it runs, the
 * task compresses the file if needed, posts the start callback and sends the file through
 * mConnProxy.uploadPhoto. The reply is posted back as onUpload, or as onResult on error, and then
 * any compressed copy is deleted. Byte-level progress goes separately to the single UploadProgress
 * listener.
 */
package com.caldalor.sales.model.item;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.caldalor.sales.api.ApiEndpoint;
import com.caldalor.sales.model.base.BaseModel;
import com.caldalor.sales.model.base.JsonUtils;
import com.caldalor.sales.model.base.ModelApi.ModelObserver;
import com.caldalor.sales.model.base.ModelApi.RequestTask;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.yyfqandroid.error.ErrorCallback.ErrorCode;
import com.caldalor.yyfqandroid.util.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Model_Upload extends BaseModel {
	public interface Upload_Observer extends ModelObserver{
		void onUpload(String type, boolean success,String msg);
		
		void onUploadCompressing(String type);
		
		void onUploadCompressed(String type);
		
		void onUploadStart(String type);
	}
	
	public interface UploadProgress{
		void onProgress(int progress);
	}
	
	/**
	 * filepath is changed in run when compression succeeds, so listParams and cleanUp work on the
	 * compressed copy from then on.
	 */
	public class Upload_Wich implements RequestTask {
		public String filepath;
		public boolean isCompressed;
		public int progress;
		public String type;
		public int which;
		/**每次上传的图片最大不能超过256K*/
		public static final int MAXSIZE = 256*1024;

		public Upload_Wich(String type, String filepath) {
			this.filepath = filepath;
			isCompressed = false;
			progress = 0;
			this.type = type;
		}


		/**
		 * Only a copy made in run is deleted, never the caller's own file, because isCompressed is
		 * set only when compression returned a path.
		 */
		public void cleanUp() {
			if (isCompressed) {
				File file = new File(filepath);
				file.delete();
			}
		}

		@Override
		public void run() {
			// The limit is 262144 bytes: a 300000-byte file is compressed and a 200000-byte file
			// is sent as it is. A missing file has length 0 and is not compressed.
			if(new File(filepath).length()>MAXSIZE){
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						for (ModelObserver obs: mObservers) {
							((Upload_Observer)obs).onUploadCompressing(Upload_Wich.this.type);
						}
					}
				});
				String compressedPath = BitmapUtils.compressFileToSize(filepath, MAXSIZE, filepath + ".compress.jpg");
				// If compression returns null, the upload goes ahead with the original, oversized
				// file, although onUploadCompressed is still posted.
				if (compressedPath != null) {
					isCompressed = true;
					this.filepath = compressedPath;	
				}
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						for (ModelObserver obs: mObservers) {
							((Upload_Observer)obs).onUploadCompressed(Upload_Wich.this.type);
						}
					}
				});
				
			}
			// The compressing and compressed callbacks fire only on the compression path; the
			// start callback fires for every file.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					for (ModelObserver obs: mObservers) {
						((Upload_Observer)obs).onUploadStart(Upload_Wich.this.type);
					}
				}
			});
			mConnProxy.uploadPhoto(this, Model_Upload.this, true);
		}

		public int which() {
			return 1;
		}

		@Override
		public void handleResponseError(RequestTask request, ErrorCode err) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					for (ModelObserver obs : mObservers) {
						// Errors go to the general onResult with the ErrorCode, not to onUpload,
						// so an observer that only handles onUpload never hears of a failed
						// request.
						obs.onResult(Model_Upload.this, err);
					}
				}
			});
			((Upload_Wich) request).cleanUp();
		}

		@Override
		public void handleResponseJson(RequestTask request, String json) {
			final Upload_Wich wich = (Upload_Wich) request;
			final BaseBean baseBean = (BaseBean) JsonUtils.fromJson(json, new TypeToken<BaseBean>() {
			}.getType());
			// A code of 0 means success; any other code is reported with success false and the
			// server's message.
			if(baseBean.getCode() == 0){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for(ModelObserver obs : mObservers){
							((Upload_Observer)obs).onUpload(Upload_Wich.this.type, true, baseBean.getResultMsg());
						}
					}
				});
			}else{
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						for(ModelObserver obs : mObservers){
							((Upload_Observer)obs).onUpload(Upload_Wich.this.type, false,baseBean.getResultMsg());
						}
					}
				});
			}
			// Cleanup runs after the callback has only been posted, so the temporary file is gone
			// before observers run and by the time they get onUpload.
			wich.cleanUp();
		}
		@Override
		public Map<String, Object> listParams(RequestTask request) {
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("controller", ApiEndpoint.UploadImage.getModule());
			params.put("action", ApiEndpoint.UploadImage.getMethod());
			params.put("type", type);
			// The path, not the file's bytes, is put in the map.
			params.put("image_file", filepath);
			return params;
		}
	}

	/**
	 * Only one progress listener is kept; setting a new one replaces the old one, and null turns
	 * progress reports off.
	 */
	private UploadProgress uploadProgress;

	public Model_Upload(Context context) {
		super(context);
	}
	
	public UploadProgress getUploadProgress() {
		return uploadProgress;
	}
	
	@Override
	public void onProgress(RequestTask task, int progress, int maxvalue, boolean finish){
		// The percentage is truncated, for example 512 of 2048 gives 25. With maxvalue 0 the
		// division gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
		int mprograss = (int) (((float)progress/(float)maxvalue)*100);
		// Values of 100 and above are never forwarded, so the listener never sees completion and
		// must rely on onUpload for it.
		if(mprograss>=0&&mprograss<100&&uploadProgress!=null){
			uploadProgress.onProgress(mprograss);
		}
	}
	
	public void setUploadProgress(UploadProgress uploadProgress) {
		this.uploadProgress = uploadProgress;
	}
	
	public void upload(String type, String filePath){
		mHandler.post(new Upload_Wich(type, filePath));
	}
	
}
