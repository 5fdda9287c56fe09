/*
 * Downloads one file in the background for WorkManager, resuming from the length of any partial
 * file already on disk, and reports start, progress, completion and failure on EventBus. startWork
 * hands a completer to startDownload, which reads the task settings from the input Data and passes
 * them to download. download enqueues an asynchronous OkHttp call and finishes the future through
 * the callback it was given. The instance fields hold the live call, the partial file and the last
 * reported percentage, shared by download, its response callback and onStopped.
 */
package app.cache.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.text.decode.StringDecoder;
import app.cache.download.task.notify.DownloadNotifier;
import app.cache.download.task.util.FileOpener;
import app.asset.crypto.JsonUtil;
import com.xiaomi.onetrack.util.Logger2;

/**
 * One instance handles one download, because progress and file state live in fields rather than
 * locals.
 */
public class DownloadWorker extends ListenableWorker {
	public OkHttpClient client;
	/**
	 * Kept so that onStopped can cancel the request that is in flight.
	 */
	public Call call;
	/**
	 * Bytes already on disk, which is where writing resumes; download sets it to 0 when the server
	 * sends the whole file again.
	 */
	public long resumeOffset;
	public RandomAccessFile outputFile;
	/**
	 * Starts at 0 and only rises, so each whole percentage is reported once.
	 */
	public int lastProgress;

	public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}

	@NonNull
	@Override
	public ListenableFuture<Result> startWork() {
		return CallbackToFutureAdapter.getFuture(this::startDownload);
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onStopped() {
		super.onStopped();
		// Cancelling makes OkHttp fail the call or throw from the body read, so the future ends
		// with an exception through the failure paths in download.
		Logger2.log(StringDecoder.formatStr(new byte[] {}, 194), StringDecoder.decode(new byte[] {}, 15));
		if (call != null) {
			call.cancel();
		}
	}

	/**
	 * The wrapper callback turns OkHttp's success or failure into the worker's Result, so the
	 * future stays pending until the enqueued call ends.
	 */
	private Object startDownload(CallbackToFutureAdapter.Completer<Result> completer) {
		Callback callback = new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				completer.setException(e);
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) {
				completer.set(Result.success());
			}
		};
		Data inputData = getInputData();
		String url = inputData.getString(StringDecoder.formatStr(new byte[] {}, 181));
		String dir = inputData.getString(StringDecoder.decode(new byte[] {}, 21));
		boolean notify = inputData.getBoolean(StringDecoder.decode(new byte[] {}, 212), false);
		// Notification icon and importance default to 1 when the input omits them; the open flag
		// below defaults to true, so a finished file is handed to FileOpener unless the task turns
		// it off.
		int icon = inputData.getInt(StringDecoder.decode(new byte[] {}, 40), 1);
		int importance = inputData.getInt(StringDecoder.formatStr(new byte[] {}, 169), 1);
		long taskId = inputData.getLong(StringDecoder.formatStr(new byte[] {}, 99), -1L);
		boolean open = inputData.getBoolean(StringDecoder.formatStr(new byte[] {}, 21), true);
		String title = inputData.getString(StringDecoder.decode(new byte[] {}, 24));
		download(url, dir, taskId, title, inputData.getString(StringDecoder.formatStr(new byte[] {}, 87)), notify, open,
			icon, importance, callback);
		return callback;
	}

	public void download(String url, String dir, long taskId, String title, String desc, boolean notify, boolean open,
			int icon, int importance, Callback callback) {
		File targetFile = new File(dir + StringDecoder.decode(new byte[] {}, 15));
		Logger2.log(StringDecoder.decode(new byte[] {}, 134),
			StringDecoder.formatStr(new byte[] {}, 48) + targetFile.getPath());
		// An existing regular file counts as a partial download: it is opened and its length
		// becomes the offset sent in the request header.
		if (targetFile.exists() && !targetFile.isDirectory()) {
			try {
				this.outputFile = new RandomAccessFile(targetFile, StringDecoder.decode(new byte[] {}, 167));
				resumeOffset = this.outputFile.length();
			} catch (FileNotFoundException e2) {
				callback.onFailure(null, e2);
			} catch (IOException e3) {
				callback.onFailure(null, e3);
			}
		} else {
			resumeOffset = 0;
		}
		Logger2.logInfo(StringDecoder.decode(new byte[] {}, 191), StringDecoder.decode(new byte[] {}, 129) + resumeOffset);
		client = new OkHttpClient();
		Request request = new Request.Builder().url(url).header(StringDecoder.formatStr(new byte[] {}, 46),
			StringDecoder.formatStr(new byte[] {}, 184) + resumeOffset + StringDecoder.formatStr(new byte[] {}, 2))
			.build();
		call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException e) {
				postEvent(new DownloadEvent(taskId, 3, (int) taskId, e.getMessage()));
				callback.onFailure(call, e);
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response) {
				int code = response.code();
				Logger2.log(StringDecoder.formatStr(new byte[] {}, 165), StringDecoder.formatStr(new byte[] {}, 35) + code);
				// 206 Partial Content: the body is appended at the resume offset; 200: the server sent the whole file
				if (code == 206 || code == 200) {
					InputStream is = null;
					byte[] buff = new byte[2048];
					try {
						long bodySize = response.body().contentLength();
						Logger2.log(StringDecoder.formatStr(new byte[] {}, 174),
							StringDecoder.decode(new byte[] {}, 79) + bodySize);
						// A full 200 body replaces the partial file, so the offset is reset before
						// the total size and truncation use it.
						if (code == 200) {
							resumeOffset = 0;
						}
						float size = bodySize + resumeOffset;
						postEvent(new DownloadEvent(taskId, 0, 0, (int) (1.0F * resumeOffset / size * 100.0F)));
						is = response.body().byteStream();
						if (outputFile == null) {
							outputFile = new RandomAccessFile(targetFile, StringDecoder.decode(new byte[] {}, 165));
						}
						// With offset 0 this truncates the old file to empty before the full body
						// is written from the start.
						outputFile.setLength(resumeOffset);
						long downloaded = resumeOffset;
						outputFile.seek(downloaded);
						// Each 2048-byte read is written at the file pointer; end of stream (-1)
						// is the only way out of the loop without an exception.
						while (true) {
							int byteCount = is.read(buff);
							if (byteCount != -1) {
								downloaded += byteCount;
								outputFile.write(buff, 0, byteCount);
								int progress = (int) (downloaded * 1.0f / (bodySize + resumeOffset) * 100.0f);
								if (progress > lastProgress) {
									lastProgress = progress;
									long downloadPathPos = outputFile.getFilePointer();
									Logger2.log(StringDecoder.formatStr(new byte[] {}, 106),
										StringDecoder.formatStr(new byte[] {}, 97) + progress);
									Logger2.log(StringDecoder.decode(new byte[] {}, 64),
										StringDecoder.formatStr(new byte[] {}, 50) + downloadPathPos);
									showProgressNotification(progress, url, notify);
									postEvent(new DownloadEvent(taskId, 1, progress, downloadPathPos));
								}
							} else {
								showCompleteNotification(notify, title, desc, icon, importance, url);
								handleDownloadedFile(targetFile.getPath(), url, notify, open);
								postEvent(new DownloadEvent(taskId, 2, targetFile.getPath()));
								callback.onResponse(call, response);
								// Returning here still runs the finally block, which closes the
								// stream and the file after success.
								return;
							}
						}
					} catch (IOException e3) {
						// Every failure path posts an event of type 3 before failing the callback,
						// so listeners hear about each failed download.
						postEvent(new DownloadEvent(taskId, 3, (int) taskId, e3.getMessage()));
						callback.onFailure(call, e3);
					} finally {
						try {
							if (is != null) {
								is.close();
							}
							if (outputFile != null) {
								outputFile.close();
							}
						} catch (IOException e5) {
						}
					}
				} else if (code == 416 && ("bytes */" + resumeOffset).equals(response.header("Content-Range"))) {
					// 416 with the file's own length as the whole size: the file is already complete
					try {
						if (outputFile != null) {
							outputFile.close();
						}
						showCompleteNotification(notify, title, desc, icon, importance, url);
						handleDownloadedFile(targetFile.getPath(), url, notify, open);
						postEvent(new DownloadEvent(taskId, 2, targetFile.getPath()));
						callback.onResponse(call, response);
					} catch (IOException e3) {
						postEvent(new DownloadEvent(taskId, 3, (int) taskId, e3.getMessage()));
						callback.onFailure(call, e3);
					}
				} else {
					// Any other status fails the task with the HTTP reason phrase as the exception
					// message.
					ResponseBody body = response.body();
					if (body != null) {
						Logger2.log(StringDecoder.decode(new byte[] {}, 42),
							StringDecoder.formatStr(new byte[] {}, 198) + body.toString());
					}
					IOException e2 = new IOException(response.message());
					postEvent(new DownloadEvent(taskId, 3, (int) taskId, e2.getMessage()));
					callback.onFailure(call, e2);
				}
			}
		});
	}

	public final void showCompleteNotification(boolean notify, String title, String desc, int icon, int importance,
			String url) {
		if (notify) {
			DownloadNotifier.getNotifier(getApplicationContext())
				.showComplete(title, desc, url, icon, importance);
		}
	}

	public final void showProgressNotification(int progress, String url, boolean notify) {
		if (notify) {
			DownloadNotifier.getNotifier(getApplicationContext())
				.showProgress(progress, url);
		}
	}

	/**
	 * Runs only after the file is complete. It optionally adds the file to the notifier, records
	 * the url and path through JsonUtil, and then, if open is set, passes the file to
	 * FileOpener.install.
	 */
	public final void handleDownloadedFile(String path, String url, boolean notify, boolean open) {
		File targetFile = new File(path);
		if (notify) {
			DownloadNotifier.getNotifier(getApplicationContext())
				.addDownload(targetFile, url);
		}
		JsonUtil.record(StringDecoder.decode(new byte[] {}, 137),
			url, path);
		if (open) {
			FileOpener.install(getApplicationContext(),
				targetFile);
		}
	}

	/**
	 * Events go to the default EventBus, so any subscriber registered there gets every event from
	 * every worker.
	 */
	public void postEvent(DownloadEvent e) {
		EventBus.getDefault().post(e);
	}
}
