/*
 * Downloads an APK from a URL into external storage, or into the app's files directory when
 * external storage is not mounted. A horizontal progress dialog that cannot be cancelled stays up
 * during the download, and the package installer opens on the finished file. The dialog, URL and
 * file live in static fields shared with the download thread, so a second call overwrites them
 * while a first download is running.
 */
package com.fensarel.gzyp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateApk {

	private static ProgressDialog m_pDialog = null;
	private static String m_Url = "";
	private static String m_FileName = "";
	private static File m_File = null;

	public static void DownLoadApk(String urlDownload) {
		m_Url = urlDownload;
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() + "/"
					+ "ArcadeRaidenDownload" + "/"; 
		} else {
			path = ArcadeRaiden.getContext_2().getFilesDir().getPath() + "/";
		}
		File f = new File(path);
		if (f.exists() == false) {
			f.mkdirs();
		}
 
		// The file name is the last URL segment: ".../game.apk" gives "game.apk". Any query string
		// stays in the name.
		String apkName = urlDownload.substring(urlDownload.lastIndexOf("/") + 1);
		String fileName = path + apkName;
		File file = new File(fileName);
		m_File = file;
		m_FileName = fileName;
		// A leftover file from an earlier attempt is removed so the download starts from empty.
		if (file.exists()) { 
			file.delete();
		}
			
		// Built and shown on the calling thread, which must therefore be able to show dialogs.
		m_pDialog = new ProgressDialog(ArcadeRaiden.getContext_2());
		// 设置进度条的形式为水平进度条
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pDialog.setTitle("游戏更新");
		m_pDialog.setMessage("下载进度");

		// 设置进度条的一些初始化属性
		m_pDialog.setIndeterminate(false);
		// 设置是否可以按下退回键取消
		m_pDialog.setCancelable(false);
	 
		m_pDialog.show();

		new Thread() {
			public void run() {
				InputStream is = null;
				OutputStream os = null;
				try {
					URL url = new URL(m_Url);

					URLConnection con = url.openConnection();
					// When the server sends no length, this is -1 and becomes the dialog's
					// maximum.
					int contentLength = con.getContentLength(); // 得到内容的尺寸
				    					    
				    m_pDialog.setMax(contentLength);
					is = con.getInputStream();

					byte[] bs = new byte[1024];
					int len;
					int downloadedLength = 0;
					os = new FileOutputStream(m_FileName);

					// Reads 1 KB at a time; the progress value counts bytes written so far.
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
						// This countdown of remaining bytes feeds only the log line.
						contentLength = contentLength - len;
						System.out
								.println("len  ======   "
										+ String.valueOf(contentLength) + "????");
						downloadedLength = downloadedLength + len;
						m_pDialog.setProgress(downloadedLength);
					}
					
					// The installer is launched only after the whole body has been written without
					// an exception.
					openFile(m_File);
					os.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the partial file is deleted, and the toast goes through
					// SpendControl.handler because this code runs on the background thread.
					m_File.delete();
					SpendControl.handler.post(new Runnable() {
						public void run() {
							DialogControl.showToastDialog("游戏更新失败");
						}
					});
				} finally {
					try {
						if (os != null) os.close();
						if (is != null) is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached after both success and failure, so the dialog always closes.
				m_pDialog.dismiss();
			}
		}.start();

	}
	
	private static void openFile(File file)
	{
		Log.e("OpenFile", file.getName());
		 Intent intent = new Intent();
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 intent.setAction(Intent.ACTION_VIEW);
		 // The Android package MIME type makes the system installer handle the intent.
		 String type = "application/vnd.android.package-archive";
		 intent.setDataAndType( Uri.fromFile(file), type);
		 ArcadeRaiden.getContext_2().startActivity(intent);
	}

}
