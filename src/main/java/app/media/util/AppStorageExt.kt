/*
 * Helpers on Context and activities for the app's stored data and common UI chores. backupDatabase
 * and restoreDatabase move the database and its "<name>-" sidecar files between the database
 * folder and the backup folder named in UrlConstants, and restore also prepares that folder and a
 * .nomedia file each time it runs. The rest convert between URIs, paths and file names, pick
 * icons, post events, schedule the restarter worker and show toasts, with no state of their own.
 */
package app.media.util

import H5.g_2
import base.BaseActivity
import constants.UrlConstants
import dialog.actions.EventBusHelper
import logging.Logger

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.jalleria.videophoto.R
import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.model.EventAppSettingsModel
import com.jalleria.videophoto.data.model.FileModel
import com.jalleria.videophoto.ui.applock.RestarterWorker

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * With no database file nothing happens, so an older backup is kept rather than replaced.
 */
fun Context.backupDatabase() {
    val dbFile = getDatabasePath(UrlConstants.databaseName)
    if (dbFile.exists()) {
        val backupFolder = File(UrlConstants.backupFolderPath)
        if (!backupFolder.exists()) {
            backupFolder.mkdirs()
        }
        val backupFile = File(UrlConstants.backupDatabasePath)
        try {
            // overwrite = true replaces the previous backup; without it copyTo would throw
            // FileAlreadyExistsException on every backup after the first.
            dbFile.copyTo(backupFile, overwrite = true)
            // Sidecar files named "<db>-..." (such as SQLite -wal, -shm or -journal files) are
            // copied with the main file so the backup stays consistent.
            dbFile.parentFile?.listFiles()?.forEach { file ->
                if (file.name.startsWith(UrlConstants.databaseName + "-")) {
                    file.copyTo(
                        File(UrlConstants.backupFolderPath + File.separator + file.name),
                        overwrite = true
                    )
                }
            }
        } catch (e: Exception) {
            // Failures are logged and reported, not rethrown, so a copy that fails partway can
            // leave a partial backup.
            Logger.e(e)
            g_2.a().b(e)
        }
    }
}

/**
 * Runs entirely on the caller's thread, with onFinished called synchronously; the folder and
 * .nomedia steps run whether or not anything was restored.
 */
fun Context.restoreDatabase(onFinished: () -> Unit) {
    val backupFolder = File(UrlConstants.backupFolderPath)
    val dbFile = getDatabasePath(UrlConstants.databaseName)
    // An existing database is never overwritten. The backup is restored only when no database file
    // exists.
    if (dbFile.exists()) {
        onFinished.invoke()
    } else {
        val backupFile = File(UrlConstants.backupDatabasePath)
        if (backupFile.exists()) {
            // copyTo without overwrite throws if the target already exists, and nothing here
            // catches that.
            backupFile.copyTo(dbFile)
            // listFiles gives null when the backup folder is missing or cannot be read; the ?:
            // branch then finishes without copying sidecars.
            backupFolder.listFiles()?.let { files ->
                files.forEach { file ->
                    if (file.name.startsWith(UrlConstants.databaseName + "-")) {
                        // Each sidecar keeps its name and lands beside the restored database; like
                        // the main copy it does not overwrite, so a sidecar already there throws.
                        dbFile.parentFile?.let { parent ->
                            file.copyTo(File(parent.path + File.separator + file.name))
                        }
                    }
                }
                // onFinished runs exactly once on every path that does not throw, and always
                // before the folder and .nomedia setup below.
                onFinished.invoke()
            } ?: onFinished.invoke()
        } else {
            onFinished.invoke()
        }
    }

    // This runs after onFinished, so on a first start the callback can run before the backup
    // folder exists.
    if (!backupFolder.exists()) {
        backupFolder.mkdirs()
    }

    try {
        // A .nomedia file makes the media scanner skip the folder it sits in, so files there stay
        // out of gallery listings.
        val noMediaFile = File(UrlConstants.noMediaFilePath)
        if (!noMediaFile.exists()) {
            noMediaFile.createNewFile()
        }
    } catch (e: IOException) {
        // The fallback also changes the global rootPath to the app's external files dir, so later
        // path building uses that location.
        runCatching {
            UrlConstants.rootPath = getExternalFilesDir(null)?.absolutePath.toString()
            val noMediaFile = File(UrlConstants.rootPath + File.separator + ".nomedia")
            if (!noMediaFile.exists()) {
                // Anything thrown in this block is caught by runCatching and passed to g_2.a().b,
                // so restoreDatabase still returns normally.
                noMediaFile.createNewFile()
            }
        }.exceptionOrNull()?.let { error ->
            g_2.a().b(error)
        }
    }
}

/**
 * A chooser is shown every time, even when the user has set a default handler; the data URI comes
 * from the model's encryptedPath and its type from mimeType.
 */
fun Context.openFileWith(fileModel: FileModel) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(Uri.parse(fileModel.encryptedPath), fileModel.mimeType)
    try {
        startActivity(Intent.createChooser(intent, getString(R.string.open_file_with)))
    } catch (ex: ActivityNotFoundException) {
        // A missing handler is swallowed and nothing is shown to the user.
        ex.message
    }
}

/**
 * Follows baseContext links recursively; for example, a theme wrapper around an activity gives
 * that activity. An application context, or an activity that is not an AppCompatActivity, ends at
 * a non-wrapper base and gives null.
 */
fun Context.findActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> this.baseContext.findActivity()
    else -> null
}

fun Context.uriToFilePath(uri: Uri): String {
    var res = Uri.decode(uri.toString())!!
    res = if(res.contains("com.jalleria.videophoto.fileprovider")){
        if(res.contains("/")){
            res.substringAfterLast("/")
        }
        else{
            res
        }
    } else{
        if(res.startsWith("file")){
            if(res.contains("/")){
                res.substringAfterLast("/")
            }
            else{
                res
            }
        }
        else if(res.contains(":")){
            res.substringAfterLast(":")
        } else {
            res
        }
    }
    return res
}

fun Context.toUri(path: String?): Uri? {
    return when {
        path != null -> {
            if(path.startsWith("content")){
                Uri.parse(path)
            } else {
                Uri.fromFile(File(path))
            }
        }
        else -> null
    }
}

@DrawableRes
fun BaseActivity<*, *>.getFileIconRes(mimeType: String?): Int? {
    // The first matching prefix wins, so order matters when prefixes overlap. A null mime type
    // yields null.
    return when {
        mimeType?.startsWith(UrlConstants.unknownMimePrefix) == true -> R.drawable.ic_file_unknown
        mimeType?.startsWith(UrlConstants.archiveMimePrefix) == true -> R.drawable.ic_file_archive
        mimeType?.startsWith(UrlConstants.archiveMimePrefixAlt) == true -> R.drawable.ic_file_archive
        mimeType?.startsWith(UrlConstants.pptMimePrefix) == true -> R.drawable.ic_file_ppt
        mimeType?.startsWith(UrlConstants.pptMimePrefixAlt) == true -> R.drawable.ic_file_ppt
        mimeType?.startsWith(UrlConstants.zipMimePrefix) == true -> R.drawable.ic_file_zip
        mimeType?.startsWith(UrlConstants.zipMimePrefixAlt) == true -> R.drawable.ic_file_zip
        mimeType?.startsWith(UrlConstants.otherMimePrefix) == true -> R.drawable.ic_file_other
        mimeType?.startsWith(UrlConstants.textMimePrefix) == true -> R.drawable.ic_file_text
        mimeType?.startsWith(UrlConstants.docMimePrefix) == true -> R.drawable.ic_file_doc
        else -> null
    }
}

/**
 * Returns true if the total RAM in GB is below the [limit], otherwise false.
 **/
fun Context.isLowMemory(limit: Int): Boolean {
    // totalMem is the memory the kernel can use, often a little under the installed size, so a
    // limit equal to a device's nominal size can report low.
    val actManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memInfo = ActivityManager.MemoryInfo()
    actManager.getMemoryInfo(memInfo)
    // 1073741824 bytes is 2^30 (1 GiB). Example: totalMem of 3221225472 is 3.0, so isLowMemory(4)
    // is true.
    return (memInfo.totalMem.toDouble() / 1073741824) < limit
}

fun Context.notifyContentChanged() {
    EventBusHelper.post(EventAppSettingsModel().apply {
        this.event = "change_content"
        this.fileType = null
    })
}

/**
 * True when the count is zero or below.
 */
fun Context.hasNoPendingFiles() = MyApplication.instance.appSettingsModel.countAddingFile < 1

/**
 * WorkManager keeps periodic work across process death and reboots, so one call is enough; with
 * REPLACE, any run of the older request still in progress is cancelled.
 */
fun Context.scheduleRestarter() {
    val restartPeriod: TimeUnit = TimeUnit.MINUTES
    // 30 minutes is 1,800,000 ms, above WorkManager's 15-minute minimum period.
    val duration = 30L
    val restarterWorkRequestBuilder = PeriodicWorkRequestBuilder<RestarterWorker>(
        restartPeriod.toMillis(duration), TimeUnit.MILLISECONDS
    )
    val restarterPeriodicWorkRequest = restarterWorkRequestBuilder.build()
    // REPLACE under one unique name means each call replaces the existing schedule instead of
    // adding another.
    WorkManager.getInstance(this)
        .enqueueUniquePeriodicWork("worker_restarter", ExistingPeriodicWorkPolicy.REPLACE, restarterPeriodicWorkRequest)
}

/**
 * An Int is read as a string resource id, so an Int that names no string resource throws
 * Resources.NotFoundException. Char and any CharSequence, String included, are shown as text; null
 * and other types show a fixed error message.
 */
fun Context.showToast(messageId: Any?, isLongLength: Boolean = false) {
    Toast.makeText(
        this,
        when (messageId) {
            is Int -> getString(messageId)
            is Char -> messageId.toString()
            is CharSequence -> messageId.toString()
            is String -> messageId
            else -> "Error: message type is not supported"
        },
        if (isLongLength) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    ).show()
}

/**
 * setApplicationLocales is app-wide, and AppCompat recreates running activities to apply it; the
 * returned wrapper is around the context argument, not this activity.
 */
fun BaseActivity<*, *>.wrapWithLocale(context: Context, language: String?): ContextWrapper {
    // A null language leaves the application locales unchanged. The wrapper itself applies no
    // configuration.
    language?.let {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(it))
    }
    return ContextWrapper(context)
}
