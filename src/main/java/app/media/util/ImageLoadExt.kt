/*
 * Puts an image into an ImageView: loadImage dispatches on the runtime type of its data, and
 * loadVideoThumbnail makes a frame bitmap and passes it through loadImage, so both follow the same
 * placeholder rule.
 */
package app.media.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.widget.ImageView

/**
 * Shows a drawable id, a Drawable, a Bitmap or an image file's path; a file is decoded down to
 * about [size] pixels wide (0 keeps it whole). What cannot be shown leaves [placeholder] (0: none).
 */
fun ImageView.loadImage(data: Any?, size: Int = 0, placeholder: Int = 0) {
    when (data) {
        is Int -> setImageResource(data)
        is Drawable -> setImageDrawable(data)
        is Bitmap -> setImageBitmap(data)
        is String -> {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(data, bounds)
            var sample = 1
            // Doubles the sample while half the width still reaches size. Example: width 4000 and
            // size 1000 give a sample of 2, then 4, and stop because 4000 / 8 is 500, so the
            // bitmap is 1000 px wide. An unreadable file leaves outWidth at -1, so the sample
            // stays 1.
            while (size > 0 && bounds.outWidth / (sample * 2) >= size) sample *= 2
            val bitmap = BitmapFactory.decodeFile(data, BitmapFactory.Options().apply { inSampleSize = sample })
            if (bitmap != null) setImageBitmap(bitmap) else if (placeholder != 0) setImageResource(placeholder)
        }
        else -> if (placeholder != 0) setImageResource(placeholder)
    }
}

/** A video's first-frame thumbnail, or [placeholder] when none can be made. */
@Suppress("DEPRECATION")
fun loadVideoThumbnail(view: ImageView, path: String?, size: Int, placeholder: Int) {
    // A null path or a thrown exception gives null, which loadImage turns into the placeholder.
    val thumbnail = path?.let { runCatching { ThumbnailUtils.createVideoThumbnail(it, MediaStore.Images.Thumbnails.MINI_KIND) }.getOrNull() }
    view.loadImage(thumbnail, size, placeholder)
}
