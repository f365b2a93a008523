// Stand-in for com.dinuscxj.progressbar's CircleProgressBar, which no registry serves: a ring with
// an arc for progress (0 to 100), shaded from the start colour to the end colour.
package com.dinuscxj.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 12 * resources.displayMetrics.density
    }
    private val bounds = RectF()
    private var startColor = Color.BLUE
    private var endColor = Color.BLUE

    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    fun setProgressStartColor(color: Int) {
        startColor = color
        invalidate()
    }

    fun setProgressEndColor(color: Int) {
        endColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        paint.shader = null
        paint.color = Color.LTGRAY
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        // the gradient starts where the arc does, at the top
        paint.shader = SweepGradient(bounds.centerX(), bounds.centerY(), startColor, endColor).apply {
            setLocalMatrix(Matrix().apply { setRotate(-90f, bounds.centerX(), bounds.centerY()) })
        }
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, paint)
    }
}
