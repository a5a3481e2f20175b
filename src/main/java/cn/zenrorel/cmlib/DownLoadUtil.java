/*
 * Builds paths on external storage and downloads a URL into a local file with a blocking HTTP GET,
 * reporting progress to a DownLoadStateListener with the DOWNLOAD_STATE_* codes. The instance
 * method downLoadFile names a file in the external cache's audio folder, made through
 * getDiskFielsDir and createDir, and hands it to downLoadFile2. The network transfer and every
 * listener callback run on the calling thread. The static path helpers create a missing parent
 * directory before returning a name, and the PDF helpers show a Toast when they cannot.
 */
package cn.zenrorel.cmlib;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtil {
	public final static int DOWNLOAD_STATE_WAIT = 0;
	public final static int DOWNLOAD_STATE_ING = 1;
	public final static int DOWNLOAD_STATE_OK = 2;
	public final static int DOWNLOAD_STATE_FAIL = -1;
	/**
	 * Computed once when the class loads; AUDIO_PATH and FILE_PATH extend it, and FILE_PATH ends
	 * in a slash so a file name can be appended directly.
	 */
	public static String BASE_PATH = Environment.getExternalStorageDirectory() + "/eky/";
	public static String AUDIO_PATH = BASE_PATH + "audio";
	public static String FILE_PATH = BASE_PATH + "file/";
	Context _context;

	private DownLoadUtil(Context context) {
		_context = context;
	}

	public interface DownLoadStateListener {
		void downLoadStateChage(int state, String url);
	}

	public static DownLoadUtil instance;

	/**
	 * Creates the shared instance on the first call and keeps that call's Context; the context
	 * passed on later calls is ignored.
	 */
	public static DownLoadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DownLoadUtil(context);
			return instance;
		}
		return instance;
	}

	/**
	 * 
	 * @param url
	 *            下載的url路徑
	 * @param listener
	 *            下載完成後回调
	 */
	public void downLoadFile(final String url, final DownLoadStateListener listener) {
		// The name is the current time in milliseconds plus ".aac", giving a path of the form
		// <cache>/audio/<millis>.aac.
		downLoadFile2(getDiskFielsDir(_context) + System.currentTimeMillis() + ".aac", url, listener);
	}

	/**
	 * mkdir creates one level only, so BASE_PATH is made before FILE_PATH inside it; a URL path
	 * ending in /docs/report.pdf gives FILE_PATH + "report.pdf".
	 */
	public static String getFileName(String url) {
		Uri uri = Uri.parse(url);
		File file = new File(BASE_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(FILE_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		return FILE_PATH + uri.getLastPathSegment();
	}

	/**
	 * Returns the full path when the parent folder exists or is created, "" when creating it
	 * fails, and null when external storage is not mounted; both failures also show a Toast.
	 * Example: recordid 7 and last segment a.pdf give <external files dir>/PDF_7_a.pdf.
	 */
	public static String getCachePdfName(Context context, int recordid, String url) {
		Uri uri = Uri.parse(url);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String dir = context.getExternalFilesDir("").getAbsolutePath();
			String name = "PDF_" + recordid + "_" + uri.getLastPathSegment();

			final String pdfName = dir + "/" + name;

			File file = new File(pdfName);
			if (!file.getParentFile().exists()) {
				boolean b = file.getParentFile().mkdirs();
				if (!b) {
					Toast.makeText(context, "创建文件夹失败...", Toast.LENGTH_SHORT).show();
				} else {
					return pdfName;
				}
			} else {
				return pdfName;
			}
			return "";
		} else {
			Toast.makeText(context, "没有SD卡...", Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * Same result rules as the overload above, but the name has no record id, so two URLs ending
	 * in the same segment share one path (PDF_a.pdf).
	 */
	public static String getCachePdfName(Context context, String url) {
		Uri uri = Uri.parse(url);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String dir = context.getExternalFilesDir("").getAbsolutePath();
			String name = "PDF_" + uri.getLastPathSegment();

			final String pdfName = dir + "/" + name;

			File file = new File(pdfName);
			if (!file.getParentFile().exists()) {
				boolean b = file.getParentFile().mkdirs();
				if (!b) {
					Toast.makeText(context, "创建文件夹失败...", Toast.LENGTH_SHORT).show();
				} else {
					return pdfName;
				}
			} else {
				return pdfName;
			}
			return "";
		} else {
			Toast.makeText(context, "没有SD卡...", Toast.LENGTH_SHORT).show();
		}
		return null;
	}

	/**
	 * An IOException from createDir is only printed, so the folder string is returned whether or
	 * not the directory exists.
	 */
	public String getDiskFielsDir(Context context) {
		String folder = context.getExternalCacheDir() + "/audio/";
		// 在sd卡上创建目录
		try {
			createDir(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return folder;
	}

	/**
	 * Makes a single directory level, and only when external storage is mounted; it prints the
	 * mkdir result and returns the File either way.
	 */
	public static File createDir(String dirPath) throws IOException {
		File dir = new File(dirPath);
		String state = Environment.getExternalStorageState();
		// 判断sd卡是否存在
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			System.out.println("createSDDir:" + dir.getAbsolutePath());
			System.out.println("createSDDir:" + dir.mkdir());
		}
		return dir;
	}

	/**
	 * 文件下载
	 * 
	 * @param path
	 *            保存路径
	 * @param downLoadUrl
	 *            文件url
	 */
	public static boolean downLoadFile2(String path, String downLoadUrl, DownLoadStateListener listener) {
		// listener must be non-null; it is told ING first, then OK or FAIL. OK carries the saved
		// path, and every FAIL here carries an empty string.
		listener.downLoadStateChage(DOWNLOAD_STATE_ING, "");
		File file = new File(path);
		// A leftover file is deleted and an empty one created, so old content cannot pass the
		// non-empty check that serves as the success test below.
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			file.setReadable(true);
			file.setReadable(true);
		} catch (IOException e) {

			listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
			return false;// 错误
		}
		if (file.exists() && file.canWrite()) {
			try {
				HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downLoadUrl).openConnection();
				// 设置超时间为3秒
				httpURLConnection.setReadTimeout(3000);
				// 设置请求方式
				httpURLConnection.setRequestMethod("GET");
				if (httpURLConnection.getResponseCode() == 200) {
					InputStream inputStream = httpURLConnection.getInputStream();
					int len = -1;
					// Copies the body in 10240-byte chunks (1024 * 10).
					byte[] bytes = new byte[1024 * 10];
					OutputStream outputStream = null;
					try {
						outputStream = new FileOutputStream(file);
						while ((len = inputStream.read(bytes)) != -1) {
							outputStream.write(bytes, 0, len);
						}
					} finally {
						// The nested finally closes the input stream and disconnects even when
						// closing the output stream throws.
						try {
							if (outputStream != null) {
								outputStream.close();
							}
						} finally {
							inputStream.close();
							httpURLConnection.disconnect();
						}
					}
					// Success is judged only by a non-empty file; an exception during the copy,
					// such as a read timeout, goes to the catch below and reports FAIL.
					if (file.length() > 0) {
						listener.downLoadStateChage(DOWNLOAD_STATE_OK, path);
						return true;
					} else {
						listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
						return false;
					}
				} else {
					listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
					return false;

				}
			} catch (Exception e) {
				listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
				e.printStackTrace();
				return false;
			}
		} else {
			listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
			return false;
		}
	}

	/**
	 * 文件下载
	 * 
	 * @param path
	 *            保存路径
	 * @param downLoadUrl
	 *            文件url
	 */
	private boolean downLoadFile(String path, String downLoadUrl, DownLoadStateListener listener) {
		// Also requires a positive Content-Length and an exact size match; on a size mismatch the
		// FAIL callback carries the path instead of an empty string.
		listener.downLoadStateChage(DOWNLOAD_STATE_ING, "");
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			file.setReadable(true);
			file.setReadable(true);
		} catch (IOException e) {

			return false;// 错误
		}
		if (file.exists() && file.canWrite()) {
			try {
				HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downLoadUrl).openConnection();
				// 设置超时间为3秒
				httpURLConnection.setReadTimeout(3000);
				// 设置请求方式
				httpURLConnection.setRequestMethod("GET");
				// 获得文件文件的长度
				int lenght;
				if (httpURLConnection.getResponseCode() == 200) {
					// getContentLength returns -1 when the length is unknown, so such responses
					// take the FAIL branch just like non-200 ones.
					lenght = httpURLConnection.getContentLength();
				} else {
					lenght = -1;
				}
				if (lenght > 0) {
					InputStream inputStream = httpURLConnection.getInputStream();
					int len = -1;
					byte[] bytes = new byte[1024 * 10];
					OutputStream outputStream = new FileOutputStream(file);
					while ((len = inputStream.read(bytes)) != -1) {
						outputStream.write(bytes, 0, len);
					}
					outputStream.close();
					inputStream.close();
					if (file.length() == lenght) {
						listener.downLoadStateChage(DOWNLOAD_STATE_OK, path);
						return true;
					} else {
						listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, path);
						return false;
					}
				} else {
					listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
					return false;

				}
			} catch (Exception e) {
				listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
				e.printStackTrace();
				return false;
			}
		} else {
			listener.downLoadStateChage(DOWNLOAD_STATE_FAIL, "");
			return false;
		}
	}

}
