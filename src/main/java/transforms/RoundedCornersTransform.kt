/*
 * A Picasso transformation that paints the whole source, through a clamped bitmap shader, into a
 * rounded rectangle on a new bitmap of the same size and config.
 */
package transforms

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Rounds the corners of a bitmap; the radius is a tenth of its shorter side.
 */
class RoundedCornersTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val config = source.config ?: Bitmap.Config.ARGB_8888
        // The new bitmap has the source's config, or ARGB_8888 when the source reports none.
        val result = Bitmap.createBitmap(source.width, source.height, config)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // For a 400x300 bitmap the radius is 300 * 0.1 = 30 pixels, used for both the x and y
        // corner radii.
        val radius = minOf(source.width, source.height) * RADIUS_FRACTION
        Canvas(result).drawRoundRect(
            RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint
        )
        // The source is recycled only after drawRoundRect has copied its pixels into result.
        if (result != source) {
            source.recycle()
        }
        return result
    }

    /**
     * Picasso uses this key to tell cached transformed results apart.
     */
    override fun key(): String = "rounded"

    companion object {
        private const val RADIUS_FRACTION = 0.1f
    }
}
