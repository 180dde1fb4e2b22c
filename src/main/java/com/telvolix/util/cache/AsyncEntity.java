/*
 * Holds a BufferWorkerTask only weakly, so it never keeps the task alive; getBufferWorkerTask
 * returns null once the task has been collected.
 */
package com.telvolix.util.cache;

import java.lang.ref.WeakReference;

public class AsyncEntity {
	private final WeakReference<FileCacheWork.BufferWorkerTask> bufferWorkerTaskReference;

	public AsyncEntity(FileCacheWork.BufferWorkerTask inpputWorkerTask) {
		bufferWorkerTaskReference = new WeakReference<FileCacheWork.BufferWorkerTask>(
				inpputWorkerTask);
	}

	public FileCacheWork.BufferWorkerTask getBufferWorkerTask() {
		return bufferWorkerTaskReference.get();
	}
}
