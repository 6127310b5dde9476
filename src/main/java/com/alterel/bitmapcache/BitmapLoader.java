package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Single background worker that decodes queued image requests one at a time and hands the bitmaps
 * to the handler in batches.
 */
public class BitmapLoader {
	private static BitmapLoader instance = null;

	private ArrayList<LoadRequest> queue = new ArrayList<LoadRequest>();
	private Lock lock = new ReentrantLock();
	private final Condition notEmpty = lock.newCondition();

	private Thread thread = null;
	private boolean running = false;

	private ResultHandler handler = new ResultHandler();
	private ArrayList<LoadResult> pendingResults = new ArrayList<LoadResult>();
	private long lastSendTime = 0;

	private BitmapLoader() {
		startWorker();
	}

	public static synchronized BitmapLoader getInstance() {
		if (null == instance) {
			instance = new BitmapLoader();
		}

		return instance;
	}

	public void startWorker() {
		if (running) {
			return;
		}

		running = true;
		thread = new Thread(new WorkerRunnable());
		thread.start();
	}

	public void enqueue(LoadRequest request) {
		if (request == null) {
			return;
		}

		if (isDuplicate(request)) {
			return;
		}

		if (null == thread) {
			thread = new Thread(new WorkerRunnable());
			thread.start();
		}

		lock.lock();
		// When ten or more requests are waiting, a new one goes in at index 9, so it runs ahead of
		// anything queued after the tenth place.
		if (queue.size() >= 10) {
			queue.add(9, request);
		} else {
			queue.add(request);
		}
		if (running) {
			notEmpty.signal();
		}
		lock.unlock();
	}

	public void cancel(int requestId) {
		if (requestId < 0) {
			return;
		}

		lock.lock();
		LoadRequest item = null;
		for (int i = 0; i < queue.size(); i++) {
			item = queue.get(i);
			if (null == item) {
				continue;
			}

			if (item.requestId == requestId) {
				// The head request may already be handed to the worker, so it keeps its slot and
				// only loses the callback. A decoded bitmap with no callback gets recycled.
				if (0 == i) {
					// 队首的请求只把callback置空
					item.callback = null;
				} else {
					queue.remove(i);
					// Step back after a removal so the element that shifted into slot i is still
					// checked.
					i--;
					continue;
				}
			}
		}
		lock.unlock();

	}

	/**
	 * Returns true both for real duplicates and for requests that are not valid, so enqueue drops
	 * both.
	 */
	private boolean isDuplicate(LoadRequest request) {
		// 过滤不合法的
		if (request.requestId < 0 || null == request.key
				|| (null != request.key && request.key.equals(""))
				|| null == request.callback) {
			return true;
		}

		// 未找到合适的请求类型
		if (-1 == request.type) {
			return true;
		} else if (0 == request.type
				&& (null == request.path || request.path.length() <= 0)) {
			return true;
		} else if (1 == request.type
				&& (null == request.data || request.data.length <= 0)) {
			return true;
		}

		// 通过url/data地址判断是否已存在
		boolean existed = false;
		lock.lock();
		for (int i = 0; i < queue.size(); i++) {
			LoadRequest inQueue = queue.get(i);
			if (inQueue == null) {
				continue;
			}

			if (0 == request.type && 0 == inQueue.type
					&& (null != inQueue.path)
					&& request.path.equalsIgnoreCase(inQueue.path)) {
				existed = true;
				break;
			} else if (1 == request.type && 1 == inQueue.type
					&& (request.data == inQueue.data)) {
				// 通过data判断
				existed = true;
				break;
			}

			if (inQueue.callback != null
					&& request.callback != null
					&& inQueue.callback.getTag() == request.callback.getTag()) {
				// 检查是否已被取消了
				if (request.callback.isCancelled()) {
					// The index is not stepped back here, so the entry that moves into slot i is
					// skipped on this pass.
					queue.remove(i);
					continue;
				}
			}
		}
		lock.unlock();
		return existed;
	}

	private void processQueue() {
		LoadRequest request = null;
		while (running) {
			request = null;

			// 从队列中获取请求
			lock.lock();
			try {
				// 空队列就等吧
				if (queue.size() <= 0) {
					dispatchResults(true, null);
					notEmpty.await();
				}

				// Checked again because await can return with nothing queued.
				if (queue.size() > 0) {
					request = queue.get(0);
					queue.remove(0);
				}
				lock.unlock();
			} catch (InterruptedException e) {
				lock.unlock();
				continue;
			}

			Bitmap bitmap = null;
			if (request != null) {
				if (request.type == 0) {
					// 处理文件
					if (request.width > 0 && request.height > 0) {
						bitmap = BitmapCacheUtil.decodeSampled(request.path,
								request.width, request.height);
					} else {
						bitmap = BitmapCacheUtil.decodeFile(request.path);
					}
				}

				if (1 == request.type) {
					bitmap = BitmapCacheUtil.decodeBytes(request.data);
				}

				if (null != bitmap) {
					LoadResult result;
					if (null != request.callback) {
						result = new LoadResult();
						result.callback = request.callback;
						result.bitmap = bitmap;
						result.requestId = request.requestId;
						result.key = request.key;
						// A result is forced out at once only when the worker is stopping.
						// Otherwise it waits for the 500 ms throttle in dispatchResults.
						dispatchResults(!running, result);
					} else {
						bitmap.recycle();
						dispatchResults(!running, null);
					}

				} else {
					dispatchResults(!running, null);
				}
			} else {
				dispatchResults(true, null);
			}

			try {
				if (null != request) {
					// delayMs spaces out decodes and comes from each request. With no request, the
					// pause is 20 ms.
					Thread.sleep(request.delayMs);
				} else {
					Thread.sleep(20);
				}

			} catch (InterruptedException e) {
				lock.unlock();
			}
		}
	}

	/**
	 * Only the worker thread touches pendingResults and lastSendTime. A batch goes out when
	 * forced, or when at least 500 ms have passed since the last send.
	 */
	private void dispatchResults(boolean force, LoadResult newResult) {
		if (null != newResult) {
			pendingResults.add(newResult);
		}
		if (pendingResults.size() > 0) {
			Message msg;
			ArrayList<LoadResult> sendResults = new ArrayList<LoadResult>();
			if (force) {
				sendResults.addAll(pendingResults);
			} else {
				long current = System.currentTimeMillis();
				// Math.abs lets a backward clock change still trigger a send.
				if (Math.abs(current - lastSendTime) >= 500) {
					sendResults.addAll(pendingResults);
					lastSendTime = current;
				}
			}

			if (sendResults.size() > 0) {
				msg = new Message();
				msg.what = 0;
				msg.obj = sendResults;
				PathUtils.getInstance().post(msg, handler);
				pendingResults.clear();
			}
		}
	}

	private class WorkerRunnable implements Runnable {

		@Override
		public void run() {
			processQueue();
		}
	}

	private class LoadResult {
		public Bitmap bitmap = null;
		public ImageFetcher.ImageCallback callback = null;
		public int requestId = -1;
		public String key = null;
	}

	private class ResultHandler implements PathUtils.FileEntry {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.obj != null
					&& msg.obj instanceof ArrayList) {
				ArrayList<LoadResult> results = (ArrayList<LoadResult>) msg.obj;
				CachedBitmap bitmap = null;
				for (LoadResult result : results) {
					if (result == null || result.key == null) {
						continue;
					}

					bitmap = new CachedBitmap(result.bitmap, result.requestId,
							result.key);

					// 先检查view是否是alive的
					// 没有的话直接丢到cache就可以了
					if (Cache.activityHashes.contains(result.requestId)) {
					} else {
						Cache.put(result.key, bitmap);
					}

					if (result.callback != null) {
						result.callback.onLoaded(bitmap);
					}
				}
			}
		}
	}
}
