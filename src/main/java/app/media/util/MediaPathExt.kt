/*
 * Turns a content, document or file URI into a file-system path where it can. getRealPath chooses
 * a route by document authority or by scheme: it builds a MediaStore or downloads URI and asks
 * queryDataColumn for the provider's _data column, while external-storage documents are mapped to
 * paths straight from their id. Every route gives null when it finds no path, and only the
 * downloads route retries with a second URI.
 */
package app.media.util

import constants.UrlConstants

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

import java.io.File

/**
 * Get the value of the _data column for this Uri.
 *
 * @param ctx The context.
 * @param selection The where clause for getting data from content provider.
 * @param selectionArgs The selection arguments for getting data from content provider.
 */
fun Uri.queryDataColumn(ctx: Context, selection: String?, selectionArgs: Array<String>?): String? {
    val column = "_data"
    val projection = arrayOf(column)
    // Returns only the first row. A null cursor or an empty result gives null. use closes the
    // cursor on the early return too.
    ctx.applicationContext.contentResolver.query(this, projection, selection, selectionArgs, null)
        ?.use {
            if (it.moveToFirst()) {
                // Throws IllegalArgumentException if the provider has no _data column.
                val columnIndex = it.getColumnIndexOrThrow(column)
                return it.getString(columnIndex)
            }
        }
    return null
}

/**
 * Document URIs are tested before the plain content scheme, because a document URI is a content
 * URI too.
 */
fun Uri.getRealPath(ctx: Context): String? {
    // DocumentProvider
    if (DocumentsContract.isDocumentUri(ctx, this)) {
        // ExternalStorageProvider
        if ("com.android.externalstorage.documents" == authority) {
            val docId = DocumentsContract.getDocumentId(this)
            // split keeps empty pieces, so "primary:" gives ["primary", ""] and the path ends in a
            // separator.
            val split = docId!!.split(":")
            var fullPath: String? = null
            val type = split[0]
            if ("primary".equals(type, ignoreCase = true)) {
                // Example: docId "primary:DCIM/a.jpg" gives rootPath + "/DCIM/a.jpg"; "primary"
                // alone gives rootPath.
                fullPath =
                    if (split.size > 1) UrlConstants.rootPath + File.separator + split[1] else UrlConstants.rootPath
            } else {
                // Example: docId "1234-ABCD:Music/b.mp3" gives "/storage/1234-ABCD/Music/b.mp3";
                // every colon becomes a separator, not only the first.
                fullPath = File.separator + "storage" + File.separator + docId.replace(":", File.separator)
            }
            return fullPath
        } else if ("com.android.providers.downloads.documents" == authority) {
            try {
                val docId = DocumentsContract.getDocumentId(this)
                val contentUri = Uri.parse("content://downloads/my_downloads")
                // Only the digits are kept, so "msf:42" becomes 42. With no digits, toLong throws
                // and the fallback below runs. If that fails too, the result is null.
                val id = docId!!.filter { it.isDigit() }.toString()
                // An all-digit id too long for a Long also throws NumberFormatException here and
                // takes the fallback.
                val contentUriWithId = ContentUris.withAppendedId(contentUri, id.toLong())
                // A failing query here, such as one without a _data column, is caught as well and
                // leads to the fallback.
                return contentUriWithId.queryDataColumn(ctx, null, null)
            } catch (exception: Exception) {
                // The fallback repeats the digit filter against the downloads provider's document
                // URI; any failure there returns null instead of throwing.
                return try {
                    val docId = DocumentsContract.getDocumentId(this)
                    val contentUri2OS5 =
                        Uri.parse("content://com.android.providers.downloads.documents/document")
                    val id = docId!!.filter { it.isDigit() }.toString()
                    val contentUriWithId2OS5 = ContentUris.withAppendedId(contentUri2OS5, id.toLong())
                    contentUriWithId2OS5.queryDataColumn(ctx, null, null)
                } catch (exception: Exception) {
                    null
                }
            }
        } else if ("com.android.providers.media.documents" == authority) {
            try {
                val docId = DocumentsContract.getDocumentId(this)
                // Example: docId "image:31" gives type "image" and 31 as the _id to look up in
                // Images.Media.
                val split = docId!!.split(":")
                val type = split[0]
                var contentUri: Uri? = null
                // Types other than image, video and audio leave contentUri null, and the method
                // falls through to null.
                when {
                    "image".equals(type, ignoreCase = true) -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }

                    "video".equals(type, ignoreCase = true) -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }

                    "audio".equals(type, ignoreCase = true) -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                }
                if (contentUri != null) {
                    val selection = "_id = ?"
                    // A docId without ':' throws IndexOutOfBoundsException here, which is caught,
                    // and null is returned.
                    val selectionArgs = arrayOf(split[1])
                    return contentUri.queryDataColumn(ctx, selection, selectionArgs)
                }
            } catch (e: Exception) {
                // Only this branch logs its exception; control then falls through to the final
                // null.
                e.printStackTrace()
            }
        }
    } else if ("content".equals(scheme, ignoreCase = true)) {
        return if ("com.google.android.apps.photos.content" == authority) {
            // For this authority the last path segment is returned as-is, without querying.
            this.lastPathSegment
        } else {
            // Other content URIs are queried directly for _data; an exception from that query is
            // not caught here and reaches the caller.
            queryDataColumn(ctx, null, null)
        }
    } else if ("file".equals(scheme, ignoreCase = true)) {
        return path
    }
    // Reached by document URIs of other authorities, media documents of other types, and URIs with
    // any other scheme or none.
    return null
}
