/*
 * Copies a local file into a content Uri on a background thread and reports success to a callback
 * on the main thread. execute submits an AsyncRunnable to a new single-thread executor, which runs
 * doInBackground and posts the result to onPostExecute through a main-looper Handler. The callback
 * is read only when that result is delivered, so it must be set by then or the result is dropped.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.file

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

class SaveFileToStorageTask(
    private val srcFile: File, private val destUri: Uri, private val context: Context) {

    companion object {
        const val TAG: String = "SaveFileToStorageTask"
    }
    private var callback: SaveFileToStorageTaskCallback? = null

    interface SaveFileToStorageTaskCallback {
        fun callback(result: Boolean)
    }

    fun setCallback(callback: SaveFileToStorageTaskCallback) {
        this.callback = callback
    }

    fun execute() {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(AsyncRunnable())
        // shutdown lets the submitted task finish but accepts no new work, so each execute uses
        // and releases its own thread.
        executor.shutdown()
    }

    fun doInBackground(): Boolean {
        Log.d(TAG, "doInBackground")
        var inputStream: FileInputStream? = null
        var pfd: ParcelFileDescriptor? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            // Read file
            inputStream = srcFile.inputStream()
            // Write to Storage
            pfd = context.contentResolver.openFileDescriptor(destUri, "w")
            fileOutputStream = FileOutputStream(pfd!!.fileDescriptor)
            // Write
            val buf = ByteArray(4096)
            var len: Int
            // Copies in 4096-byte chunks, writing only the len bytes that each read returned,
            // until read signals end of stream with -1.
            while (inputStream.read(buf).also { len = it } != -1) {
                fileOutputStream.write(buf, 0, len)
            }
            // Only an IOException turns into false. Either way, the finally block closes both
            // streams and then the descriptor.
            return true
        } catch (e: IOException) {
            Log.e(TAG, "Failed to save:", e)
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                inputStream.close()
            }
            if (fileOutputStream != null) {
                fileOutputStream.close()
            }
            if (pfd != null) {
                pfd.close()
            }
        }
        return false
    }

    fun onPostExecute(result: Boolean) {
        Log.d(TAG, "onPostExecute()")
        callback?.callback(result)
    }

    inner class AsyncRunnable : Runnable {
        private var result = false
        val handler = Handler(Looper.getMainLooper())
        override fun run() {
            result = doInBackground()
            handler.post { onPostExecute(result) }
        }
    }
}
