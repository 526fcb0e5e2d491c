/*
 * Asks the sales API whether a newer version exists and drives the update flow from the answer.
 * When an update is offered it shows UpdateDialog, whose bindViews listener checks external
 * storage, builds the APK path, locks the update button and starts FileDownloader on AsyncTask's
 * executor. The download callbacks update the progress views and, on success, install the APK. The
 * silent flag hides only the failure and already-latest messages, so a background check still
 * shows the dialog when an update exists.
 */
package com.caldalor.sales.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.caldalor.sales.R;
import com.caldalor.sales.application.MyApplication;
import com.caldalor.sales.model.bean.BaseBean;
import com.caldalor.sales.model.bean.UpdateBean;
import com.caldalor.sales.net2.HttpCallback;
import com.caldalor.sales.net2.SalesApi;
import com.caldalor.sales.view.MessageDialog;
import com.caldalor.sales.view.UpdateDialog;

import java.io.File;

/**
 * 检查是否有新版本
 */
public class UpdateChecker {


    private Activity activity;
    private boolean silent;

    public UpdateChecker(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    public void checkUpdate() {
        // The answer arrives through updateCallback; field initializers run during construction,
        // so it is already set whenever this can be called.
        SalesApi.getInstance().checkUpdate(activity, updateCallback);
    }

    private HttpCallback<UpdateBean> updateCallback = new HttpCallback<UpdateBean>() {
        @Override
        public void onFailure(BaseBean baseBean) {
            if (!silent) {
                // A null baseBean means there is no server result, so the generic poor-network
                // text is shown instead.
                String errMsg = baseBean != null ? baseBean.getResultMsg() : activity.getString(R.string.msg_err_poor_network);
                MessageDialog.showMessage(activity, errMsg);
            }
        }

        @Override
        public void onSuccess(final UpdateBean result) {
            if (result != null) {
                if (result.isUpdate()) {
                    UpdateDialog.with(activity).show(result.getContent(), result.isForce())
                            .setListener(new UpdateDialog.DialogViewListener() {
                                @Override
                                public void bindViews(final ProgressBar progressBar, final TextView tvProgress, LinearLayout llProgress, final Button btnUpdate) {

                                    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                        MessageDialog.showMessage(activity, "没找到SD卡或SD卡不可用!");
                                        return;
                                    }
                                    File sdDir = Environment.getExternalStorageDirectory();
                                    StatFs sf = new StatFs(sdDir.getPath());
                                    long BLOCK_SIZE = sf.getBlockSize();
                                    long availCount = sf.getAvailableBlocks();
                                    long availSize = availCount * BLOCK_SIZE;
                                    // 50 * 1024 * 1024 is 52,428,800 bytes; free space is
                                    // available blocks times block size, so 12,800 free blocks of
                                    // 4096 bytes is exactly 52,428,800 and is still rejected
                                    // because the test uses <=.
                                    if (availSize <= 50 * 1024 * 1024) {
                                        MessageDialog.showMessage(activity, "SD卡可用空间过小无法下载新版本安装包!");
                                        return;
                                    }
                                    // The APK goes into a download folder under the image loader's
                                    // cache directory, created on first use.
                                    File dir = new File(StorageUtils.getCacheDirectory(activity), "download");
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    // The file name includes MyApplication.getVersionStr(); any
                                    // existing file at that path is truncated by FileDownloader
                                    // before writing.
                                    final String apkPath = dir.getAbsolutePath() + File.separator + "yyfq_sale_android_" + MyApplication.getVersionStr() + ".apk";
                                    btnUpdate.setText("正在下载...");
                                    // The button stays disabled for the whole download so it
                                    // cannot start a second one; onComplete and onError re-enable
                                    // it as a retry button.
                                    btnUpdate.setClickable(false);
                                    btnUpdate.setEnabled(false);
                                    llProgress.setVisibility(View.VISIBLE);
                                    // AsyncTask.execute runs the downloader off the main thread,
                                    // while its listener calls are posted back to the main thread,
                                    // so these callbacks can update the views directly.
                                    AsyncTask.execute(new FileDownloader(result.getUrl(), apkPath, new FileDownloader.DownloadListener() {
                                        @Override
                                        public void onProgress(int progress) {
                                            progressBar.setProgress(progress);
                                            tvProgress.setText(progress + "%");
                                        }

                                        @Override
                                        public void onComplete() {
                                            progressBar.setProgress(100);
                                            tvProgress.setText("100%");
                                            btnUpdate.setText("重新下载");
                                            btnUpdate.setClickable(true);
                                            btnUpdate.setEnabled(true);
                                            File apkFile = new File(apkPath);
                                            // Installation is attempted only when the downloaded
                                            // file is present at apkPath.
                                            if (apkFile.exists()) {
                                                CallUtils.installApk(activity, "com.caldalor.sales", apkFile);
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                            btnUpdate.setText("重新下载");
                                            btnUpdate.setClickable(true);
                                            btnUpdate.setEnabled(true);
                                        }
                                    }));
                                }
                            });

                } else {
                    if (!silent) {
                        MessageDialog.showMessage(activity, "当前已是最新版本");
                    }
                }
            } else {
                // A successful call without a body is treated like a failure with no server
                // message, so the poor-network text appears unless silent.
                onFailure((BaseBean) null);
            }
        }
    };


}
