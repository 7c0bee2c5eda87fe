package app.media.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView

/**
 * Shows an image: a drawable id (Int), a Drawable, a Bitmap or a file path. A path is decoded at
 * most about maxSize px on its longer side; a file that cannot be decoded clears the view.
 */
fun ImageView.loadImage(data: Any?, maxSize: Int = 1024) {
    when (data) {
        is Int -> setImageResource(data)
        is Drawable -> setImageDrawable(data)
        is Bitmap -> setImageBitmap(data)
        is String -> {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(data, bounds)
            var sample = 1
            while (maxSize > 0 && maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) sample *= 2
            setImageBitmap(BitmapFactory.decodeFile(data, BitmapFactory.Options().apply { inSampleSize = sample }))
        }
        else -> setImageDrawable(null)
    }
}
