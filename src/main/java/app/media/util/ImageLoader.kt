package app.media.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Shows a drawable id, a Drawable, a Bitmap or an image file path; anything else clears the view. */
fun ImageView.loadImage(data: Any?) {
    when (data) {
        is Int -> if (data != 0) setImageResource(data) else setImageDrawable(null)
        is Drawable -> setImageDrawable(data)
        is Bitmap -> setImageBitmap(data)
        is String -> setImageBitmap(BitmapFactory.decodeFile(data))
        else -> setImageDrawable(null)
    }
}
