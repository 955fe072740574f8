/*
 * An ImageView that paints a doodle board in one of two ways: when drawBridge.strokes.enabled,
 * through two ARGB_4444 bitmaps swapped as front and back buffers, and otherwise by drawing the
 * operation list straight onto the view in onDraw. Size changes and board-layout updates post
 * message 2 to a main-looper handler, which sizes the view from its parent, rebuilds the bitmaps
 * and tells the controller the new viewport. swapBuffers posts message 1 to show the new front
 * bitmap. Touches are forwarded to drawBridge only while strokes are started or a forwarded
 * gesture is still pending.
 */
package com.edu.classroom.doodle.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.converter.LogFacade
import com.edu.classroom.doodle.model.operations.BaseOperation
import com.edu.classroom.doodle.model.operations.DrawOperation
import edu.drariza.board.DynamicLayout

class DoodleView(context: Context, private val drawBridge: DoodleTouchController) : ImageView(context) {

    /**
     * After createBitmaps, drawCanvas is one of these two canvases and getBackCanvas returns the
     * other.
     */
    private var firstCanvas: Canvas? = null

    private var secondCanvas: Canvas? = null

    private var firstBitmap: Bitmap? = null

    private var secondBitmap: Bitmap? = null

    /**
     * Always the bitmap behind drawCanvas; message 1 hands it to setImageBitmap.
     */
    private var displayBitmap: Bitmap? = null

    private var drawCanvas: Canvas? = null

    // 用来避免不必要的数据传输
    var switchBoardFlag = false

    // 画板的缩放与偏移
    private var boardLayout: DynamicLayout? = null

    /**
     * Receives the view's canvas at the start of every onDraw, before either drawing path; the
     * default does nothing.
     */
    private var canvasTransferAction: (Canvas) -> Unit = {}

    fun setCanvasTransferAction(actor: (Canvas) -> Unit) {
        this.canvasTransferAction = actor
    }

    /**
     * The arguments are only compared with the cached size and are not stored, because
     * resizeBoardView recomputes the size from the parent; removing pending message 2 first merges
     * repeated calls into one resize.
     */
    fun setViewSize(w: Int, h: Int) {
        if ((w != viewWidth) || (h != viewHeight)) {
            handler.removeMessages(2)
            handler.sendEmptyMessage(2)
        }
    }

    /**
     * Runs on the main looper, so setImageBitmap and layout changes happen on the UI thread
     * whichever thread calls swapBuffers or setBoardLayout.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (msg.what == 1) {
                setImageBitmap(displayBitmap)
                invalidate()
            } else if (msg.what == 2) {
                resizeBoardView()
            }
        }
    }

    /**
     * When true, onDraw draws only shape overlays and wakes no drawLock waiters.
     */
    @Volatile
    var handlingCtrlOp: Boolean = false

    /**
     * True only while onDraw's full pass over operations runs.
     */
    @Volatile
    var selfDrawing: Boolean = false

    var drawLock: Any = Object()

    var hasSendHardMode = false

    /**
     * Set while a gesture is being forwarded under started strokes, so its later events keep being
     * forwarded after started turns false.
     */
    private var pendingTouch: Boolean = false

    /**
     * Stays -1 until the first resize; applyCanvasSize treats a value of zero or less as having no
     * canvas.
     */
    private var viewWidth = -1

    private var viewHeight = -1

    private var operations: List<BaseOperation>? = null

    fun getDrawCanvas(): Canvas? {
        return this.drawCanvas
    }

    fun postRedraw() {
        this.postInvalidate()
    }

    fun getBackCanvas(): Canvas? {
        val currentCanvas = this.drawCanvas
        return if (currentCanvas === this.firstCanvas) this.secondCanvas else this.firstCanvas
    }

    /**
     * Toggles the shown bitmap and drawCanvas together, so the canvas drawn on before the call
     * becomes the back canvas; the display update is posted so that it runs on the main thread.
     */
    fun swapBuffers() {
        if (this.drawCanvas === this.firstCanvas) {
            this.displayBitmap = this.secondBitmap
            this.drawCanvas = this.secondCanvas
        } else {
            this.displayBitmap = this.firstBitmap
            this.drawCanvas = this.firstCanvas
        }

        handler.obtainMessage(1).sendToTarget()
    }

    /**
     * Called only after resizeBoardView has changed the cached size; DrawOperation shapes get the
     * same size as drawBridge, even a non-positive one, and other operations are skipped.
     */
    private fun applyCanvasSize() {
        // A zero or negative size skips createBitmaps and switches editing off.
        if (viewWidth <= 0 || viewHeight <= 0) {
            drawBridge.setEditable(false)
        } else {
            createBitmaps()
        }
        drawBridge.onViewportChanged(viewWidth, viewHeight)
        operations?.forEach { op ->
            if (op is DrawOperation<*>) {
                op.shape.onSizeChanged(viewWidth, viewHeight)
            }
        }
    }

    /**
     * The size comes from the parent ViewGroup. Without a board layout, the parent size is used
     * unchanged and neither layout params nor translation are touched. Example: parent 1000x600,
     * width_scale 2, x_offset 2500 gives width 2000 and offsetX = -2500/10000*2000 = -500.
     */
    private fun resizeBoardView() {
        val group = this.parent ?: return
        if (group !is ViewGroup) return
        var width = group.width
        var height = group.height
        val dynamicLayout = boardLayout
        var offsetX = 0.0f
        var offsetY = 0.0f
        if (dynamicLayout != null) {
            width = (group.width.toFloat() * dynamicLayout.scale.width_scale).toInt()
            height = (group.height.toFloat() * dynamicLayout.scale.height_scale).toInt()

            // Offsets are truncated to integers, read as ten-thousandths of the scaled size and
            // negated, so a positive offset shifts the view left or up.
            offsetX = -dynamicLayout.offset.x_offset.toInt().toFloat().div(10000.0f).times(width)
            offsetY = -dynamicLayout.offset.y_offset.toInt().toFloat().div(10000.0f).times(height)
            LogFacade.monitorProperty(
                TAG,
                "resizeBoardView width=$width, height=$height, offsetX=$offsetX, offsetY=$offsetY"
            )
            val layoutParams = layoutParams
            layoutParams.width = width
            layoutParams.height = height
            setLayoutParams(layoutParams)
            translationX = offsetX
            translationY = offsetY
        }
        // Because the cache is updated here, the later onSizeChanged caused by setLayoutParams
        // reports the same size, and setViewSize posts nothing more.
        if ((viewWidth != width) || (viewHeight != height)) {
            viewWidth = width
            viewHeight = height
            applyCanvasSize()
        }
    }

    /**
     * Buffers are built only when strokes are enabled. On OutOfMemoryError with hardware
     * acceleration, editing is switched off and fields already assigned are kept; otherwise all
     * four references are dropped, a GC is requested and allocation is retried once, and a failure
     * of that retry is not caught here.
     */
    private fun createBitmaps() {
        if (drawBridge.strokes.enabled) {
            try {
                firstBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_4444)
                firstCanvas = Canvas(this.firstBitmap!!)
                secondBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_4444)
                secondCanvas = Canvas(this.secondBitmap!!)
                this.displayBitmap = this.firstBitmap
                this.drawCanvas = this.firstCanvas
            } catch (error: OutOfMemoryError) {
                val hardwareAccelerateEnabled: String
                if (isHardwareAccelerated) {
                    drawBridge.setEditable(false)
                    hardwareAccelerateEnabled = "yes"
                } else {
                    this.secondBitmap = null as Bitmap?
                    this.secondCanvas = null as Canvas?
                    this.firstBitmap = null as Bitmap?
                    this.firstCanvas = null as Canvas?
                    Runtime.getRuntime().gc()
                    this.firstBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_4444)
                    this.firstCanvas = Canvas(this.firstBitmap!!)
                    this.secondBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_4444)
                    this.secondCanvas = Canvas(this.secondBitmap!!)
                    this.displayBitmap = this.firstBitmap
                    this.drawCanvas = this.firstCanvas
                    hardwareAccelerateEnabled = "no"
                }

                val extras = Bundle()
                extras.putString("hardware_accelerate", hardwareAccelerateEnabled)
                LogFacade.logError("doodle_view_oom", error, extras)
            }

        }
    }

    /**
     * A layout without scale or offset, or a null layout, is ignored and the previous layout
     * stays; an accepted layout queues a merged resize.
     */
    fun setBoardLayout(boardLayout: DynamicLayout?) {
        if ((boardLayout?.scale != null) && (boardLayout.offset != null)) {
            this.boardLayout = boardLayout
            handler.removeMessages(2)
            handler.sendEmptyMessage(2)
        }
    }

    /**
     * postInvalidate lets this be called from any thread.
     */
    fun setOperations(op: List<BaseOperation>?) {
        operations = op
        postInvalidate()
    }

    /**
     * With strokes enabled, ImageView draws the front buffer; otherwise shapes are drawn into a
     * saved offscreen layer of viewWidth x viewHeight, which restoreToCount merges into the view.
     */
    override fun onDraw(canvas: Canvas) {
        // Logged at most once per view, the first time a software canvas is seen.
        if (!canvas.isHardwareAccelerated && !hasSendHardMode) {
            hasSendHardMode = true
            LogFacade.logError("canvas_disable_hard_mode", null, null)
        }
        canvasTransferAction(canvas)
        if (drawBridge.strokes.enabled) {
            super.onDraw(canvas)
        } else {
            val layer: Int
            // API 21 and later use the saveLayer overload without flags.
            layer = if (Build.VERSION.SDK_INT >= 21) {
                canvas.saveLayer(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), null)
            } else {
                canvas.saveLayer(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), null, 31)
            }
            operations?.let {
                // During a control operation only overlays are drawn, and selfDrawing and the
                // notify are skipped.
                if (handlingCtrlOp) {
                    for (op in it) {
                        if (op != null && op is DrawOperation<*>) {
                            op.shape.drawOverlay(canvas)
                        }
                    }
                } else {
                    selfDrawing = true
                    for (op in it) {
                        if (op != null && op is DrawOperation<*>) {
                            op.shape.draw(canvas)

                            // 按可绘制状态同步可见性
                            op.shape.setVisible(op.shape.isDrawable)
                        }
                    }
                    selfDrawing = false
                    // notifyAll needs the monitor, hence the synchronized block, and the cast is
                    // required to reach notifyAll from Kotlin's Any.
                    synchronized(drawLock) {
                        try {
                            (drawLock as java.lang.Object).notifyAll()
                        } catch (ignore: IllegalMonitorStateException) {
                            // it is not locked
                        }
                    }
                }
            }
            if (layer >= 1) {
                canvas.restoreToCount(layer)
            }
        }
    }

    /**
     * Example: strokes are started and DOWN then MOVE arrive, so each is forwarded and
     * pendingTouch becomes true; started then turns false and the next event is rewritten to
     * ACTION_UP, forwarded to close the gesture, and pendingTouch clears. With started false and
     * nothing pending, events go to ImageView's default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val enableSend = !drawBridge.strokes.started
        if (event.action == MotionEvent.ACTION_DOWN) {
            switchBoardFlag = false
        }
        // A switchBoardFlag set during a pending gesture sends later events to the default path,
        // leaving the pendingTouch field unchanged while the controller is told false; a new
        // ACTION_DOWN clears the flag first.
        val switchWhenDrawLocal = pendingTouch && switchBoardFlag
        val sendLocalEvent = !enableSend || pendingTouch
        LogFacade.monitorProperty(
            TAG,
            "onTouch: " + "event=" + event.action + ", enableSend=" + sendLocalEvent + ", switchWhenDrawLocal=" + switchWhenDrawLocal
        )
        return if (sendLocalEvent && !switchWhenDrawLocal) {
            switchBoardFlag = false
            // Events whose first pointer id is not 0 are not forwarded and end the pending state.
            if (event.getPointerId(0) == 0) {
                if (enableSend) {
                    event.action = MotionEvent.ACTION_UP
                    pendingTouch = false
                } else {
                    // UP or CANCEL is still forwarded but ends the pending state.
                    pendingTouch =
                        event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
                }
                drawBridge.handleTouch(event)
            } else {
                pendingTouch = false
            }
            drawBridge.setPendingTouch(pendingTouch)
            true
        } else {
            drawBridge.setPendingTouch(false)
            super.onTouchEvent(event)
        }
    }

    /**
     * The new size only triggers the comparison in setViewSize; the size actually used comes from
     * the parent.
     */
    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        LogFacade.monitorProperty(
            TAG,
            "onSizeChanged " + "newWidth=" + newWidth + ", newHeight=" + newHeight + ", oldWidth=" + oldWidth + ", oldHeight=" + oldHeight
        )
        setViewSize(newWidth, newHeight)
    }

    companion object {
        private const val TAG = "doodle_DoodleView"
    }

    /**
     * Runs after the property initializers above, so viewWidth is still -1 and the viewport call
     * is skipped; the first viewport report comes from applyCanvasSize.
     */
    init {
        LogFacade.monitorProperty(TAG, "DoodleView init")
        if (viewWidth > 0 && viewHeight > 0) {
            drawBridge.onViewportChanged(viewWidth, viewHeight)
        }
        // The background color is taken from the session's mode value as set by the options.
        setBackgroundColor(drawBridge.strokes.mode)
    }
}
