package app.media.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Shows data in the view: a drawable id, a Drawable, a Bitmap or an image file's path. */
fun ImageView.loadImage(data: Any?) {
    when (data) {
        is Int -> setImageResource(data)
        is Drawable -> setImageDrawable(data)
        is Bitmap -> setImageBitmap(data)
        is String -> setImageBitmap(BitmapFactory.decodeFile(data))
        else -> setImageDrawable(null)
    }
}
