/*
 * Shows a CameraX preview inside a RelativeLayout, with tap-to-focus, pinch zoom, a toggleable
 * guide-line overlay, and suspend functions that save photos and videos to file paths. The
 * constructor requests the ProcessCameraProvider asynchronously. bindCamera only records a
 * LifecycleOwner, and bindUseCases binds once the view has a measured size, building a Preview
 * plus image and/or video use cases according to captureMode. takePicture, recordToFile and
 * startRecording need that bind first, because they read the use cases and the capture executor it
 * creates. Touch handling, zoom and torch calls all act on the shared camera field and do nothing
 * useful while it is null.
 */
package com.drabelia.cameraview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.VideoCapture
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * View that owns the preview surface, overlays and camera binding, and exposes LiveData for
 * readiness, remaining recording time and the zoom ratio set by setZoomRatio.
 */
@SuppressLint("RestrictedApi")
@RequiresApi(21)
class CameraXView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Milliseconds of recording counted by startRecording in 1000 ms steps, reset to 0 when a
     * recording starts; it is not read from the encoder.
     */
    var videoDuration: Long = 0L
        private set

    /**
     * The three children are stacked in the order they are added in init: preview at the bottom,
     * guide lines over it, focus indicator on top.
     */
    private val previewView: PreviewView = PreviewView(context)
    private val supportLineView: CameraSupportLineView = CameraSupportLineView(context)
    private val focusImageView: FocusImageView = FocusImageView(context)

    /**
     * Owner handed to bindCamera that has not been bound yet; bindUseCases consumes it, so later
     * measure and layout passes do not rebind.
     */
    private var pendingLifecycleOwner: LifecycleOwner? = null
    /**
     * Owner currently bound, or accepted while the provider was still loading;
     * onCameraProviderReady and setCameraLensFacing rebind with it.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Single-thread executor on which capture callbacks run; created on the first bind and shut
     * down only by the destroy observer.
     */
    private var cameraExecutor: ExecutorService? = null
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture? = null
    private var camera: Camera? = null

    /**
     * Lens used by the next bind; switchCamera changes it and rebinds.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Atomic because the capture callbacks clear it on cameraExecutor while the main thread reads
     * it in the countdown loop and stopRecording.
     */
    private val recordingFlag = AtomicBoolean(false)
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Selects the use cases in bindUseCases: 1 binds image capture, 2 binds video capture, 3 binds
     * both; read from the capture_mode attribute, default 1.
     */
    private var captureMode: Int = 1
    private val zoomGestureEnabled = true
    private val scaleDetector = ZoomScaleDetector(context)
    /**
     * Turns true only after bindToLifecycle succeeds.
     */
    val cameraReady = MutableLiveData(false)
    val remainingVideoTime = MutableLiveData<Long>()
    val zoomRatioLiveData = MutableLiveData<Float>()

    /**
     * Tears down only when the destroyed owner is the one currently bound, so a stale owner cannot
     * release a newer binding.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(owner: LifecycleOwner) {
            if (owner == lifecycleOwner) {
                releaseCamera()
                cameraExecutor?.shutdown()
                cameraExecutor = null
            }
        }
    }

    /**
     * The focus indicator is a fixed 75 dp square placed by showAt; the other two children fill
     * the view.
     */
    init {
        addView(previewView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(supportLineView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(focusImageView, LayoutParams(dpToPx(75f), dpToPx(75f)))
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraXView)
            captureMode = typedArray.getInteger(R.styleable.CameraXView_capture_mode, 1)
            typedArray.recycle()
        }

        // The provider arrives asynchronously; the listener runs on the main thread, where every
        // binding in this class happens.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(
            { onCameraProviderReady(cameraProviderFuture) },
            ContextCompat.getMainExecutor(context)
        )
    }

    /**
     * If bindUseCases already ran before the provider existed, it stored lifecycleOwner and
     * returned early, so the bind is redone here through bindCamera.
     */
    private fun onCameraProviderReady(providerFuture: ListenableFuture<ProcessCameraProvider>) {
        cameraProvider = providerFuture.get()
        lifecycleOwner?.let {
            this.bindCamera(it)
            return
        }
    }

    /**
     * Routes info messages to CallbackHolder.primaryCallback when it is set, otherwise to Log.i;
     * logError does the same with secondaryCallback and Log.e.
     */
    private fun logInfo(tag: String, message: String) {
        val logger = CallbackHolder.primaryCallback
        if (logger == null) {
            Log.i(tag, message)
            return
        }
        logger(tag, message)
    }

    private fun logError(tag: String, message: String) {
        val logger = CallbackHolder.secondaryCallback
        if (logger == null) {
            Log.e(tag, message)
            return
        }
        logger(tag, message)
    }

    /**
     * Tap-to-focus: ignored without a bound camera or while the indicator is still animating a
     * previous tap, so taps do not queue overlapping focus requests.
     */
    private fun focusAt(x: Float, y: Float) {
        if (!isCameraBound()) {
            logError("CameraXView", "Use cases not attached to camera.")
            return
        }

        if (focusImageView.isFocusing()) {
            logInfo("CameraXView", "focusView isFocusing.")
            return
        }

        focusImageView.showAt(Point(x.toInt(), y.toInt()))
        logInfo("CameraXView", "Tap to focus: $x, $y")
        // The autofocus region is smaller than the exposure region; both sizes are fractions of
        // the preview, and the points are mapped from view coordinates by the PreviewView factory.
        val afPoint = previewView.meteringPointFactory.createPoint(x, y, 0.16666667f)
        val aePoint = previewView.meteringPointFactory.createPoint(x, y, 0.25f)
        // camera is non-null here because isCameraBound was checked above.
        val future = camera!!.cameraControl.startFocusAndMetering(
            FocusMeteringAction.Builder(afPoint, FocusMeteringAction.FLAG_AF).
            addPoint(aePoint, FocusMeteringAction.FLAG_AE).
            build()
        )
        // The indicator's result state is set on the main thread; a failed future and an
        // unsuccessful focus are shown the same way.
        Futures.addCallback(future, object : FutureCallback<FocusMeteringResult> {
            override fun onSuccess(result: FocusMeteringResult?) {
                if (result != null && result.isFocusSuccessful) {
                    focusImageView.showSucceeded()
                } else {
                    focusImageView.showFailed()
                }
            }

            override fun onFailure(t: Throwable) {
                focusImageView.showFailed()
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Argument order is value, max, min; for example 12f with max 10f and min 1f gives 10f.
     */
    private fun clampValue(value: Float, maxValue: Float, minValue: Float): Float {
        return min(max(value, minValue), maxValue)
    }

    /**
     * Chooses the CameraX ratio nearest the screen regardless of orientation; for example 1080 x
     * 2340 gives 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, so RATIO_16_9. Equal distances
     * pick 4:3.
     */
    private fun computeAspectRatio(width: Int, height: Int): Int {
        val aspectRatio = max(width, height) / min(width, height).toDouble()
        val diff43 = abs(aspectRatio - 4.0 / 3.0)
        val diff169 = abs(aspectRatio - 16.0 / 9.0)
        return if (diff43 > diff169) AspectRatio.RATIO_16_9 else AspectRatio.RATIO_4_3
    }

    @Suppress("RestrictedApi")
    fun bindCamera(lifecycleOwner: LifecycleOwner, captureMode: Int = this.captureMode) {
        this.pendingLifecycleOwner = lifecycleOwner
        this.captureMode = captureMode
        if (measuredWidth > 0 && measuredHeight > 0) {
            bindUseCases()
        }
    }

    private fun bindUseCases() {
        // Unbinding runs before the DESTROYED check, so a destroyed owner still clears the
        // previous binding and leaves nothing bound.
        val lifecycleOwner = this.pendingLifecycleOwner ?: return
        releaseCamera()
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            this.pendingLifecycleOwner = null
            return
        }
        this.lifecycleOwner = lifecycleOwner
        this.pendingLifecycleOwner = null
        // Without a provider, lifecycleOwner stays set so onCameraProviderReady can finish the
        // bind.
        if (cameraProvider == null) {
            return
        }
        val displayMetrics = DisplayMetrics()
        previewView.display.getRealMetrics(displayMetrics)
        logInfo("CameraXView", "Screen metrics: ${displayMetrics.widthPixels} x ${displayMetrics.heightPixels}")
        // The screen ratio is applied only to image capture; the preview uses the default ratio.
        val aspectRatio = computeAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels)
        logInfo("CameraXView", "Preview aspect ratio: $aspectRatio")
        val rotation = previewView.display.rotation
        val provider = cameraProvider ?: throw IllegalStateException("Camera initialization failed.")
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val useCases = mutableListOf<UseCase>()
        preview = Preview.Builder().setTargetRotation(rotation).build()
        useCases.add(preview!!)
        // Each bind rebuilds the use cases; a use case kept from an earlier bind with a different
        // mode stays in its field but is not bound.
        if (captureMode == 1 || captureMode == 3) {
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(1)
                .setTargetAspectRatio(aspectRatio)
                .setTargetRotation(rotation)
                .build()
            useCases.add(imageCapture!!)
        }
        if (captureMode == 2 || captureMode == 3) {
            videoCapture = VideoCapture.Builder()
                .setMaxResolution(Size(720, 480))
                .setBitRate(2097152)
                .build()
            useCases.add(videoCapture!!)
        }
        // Clears any use cases bound by other callers on the same provider before binding this
        // set.
        provider.unbindAll()
        try {
            logInfo("CameraXView", "start bindToLifecycle")
            camera = provider.bindToLifecycle(lifecycleOwner, cameraSelector, *useCases.toTypedArray())
            preview!!.setSurfaceProvider(previewView.surfaceProvider)
            cameraReady.value = true
        } catch (e: Exception) {
            logError("CameraXView", "Use case binding failed ${e.localizedMessage}")
        }
        if (cameraExecutor == null) {
            cameraExecutor = Executors.newSingleThreadExecutor()
        }
        // Registered after every bind so the current owner's destruction releases the camera and
        // the executor.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Rebinds only when the lens actually changes and a bound owner exists; otherwise the new lens
     * is used on the next bindCamera.
     */
    private fun setCameraLensFacing(lensFacing: Int) {
        if (this.lensFacing != lensFacing) {
            this.lensFacing = lensFacing
            val lifecycleOwner = this.lifecycleOwner ?: return
            this.bindCamera(lifecycleOwner)
        }
    }

    fun releaseCamera() {
        // Safe to call repeatedly: everything is null-checked and reset. The capture executor is
        // kept so callbacks of a capture in progress still run; it is shut down when the bound
        // owner is destroyed.
        cameraProvider?.unbindAll()
        preview?.setSurfaceProvider(null)
        camera = null
        lifecycleOwner = null
    }

    private fun isCameraBound(): Boolean {
        return camera != null
    }

    /**
     * Runs two coroutines on the main thread: one records until the file is saved, the other
     * publishes remaining time each second. The countdown loop depends on recordToFile setting
     * recordingFlag before the loop's first check; if it is not set, the loop exits at once. For
     * maxDuration 5000 it publishes 5000, 4000, 3000, 2000, 1000, 0, calls stopRecording at 0, and
     * keeps looping until the saved callback clears the flag.
     */
    suspend fun startRecording(path: String, maxDuration: Long): String {
        // Record on the main thread while counting down the remaining time every second
        return withContext(Dispatchers.Main) {
            val deferred1 = async {
                videoDuration = 0
                recordToFile(path)
            }

            val deferred2 = async {
                while (isRecording()) {
                    val time = maxDuration - videoDuration
                    remainingVideoTime.value = time
                    if (time <= 0) {
                        stopRecording()
                    }
                    videoDuration += 1000
                    delay(1000)
                }
            }

            // Rethrows a recording failure from the first coroutine; the countdown is awaited only
            // after it, so the result is the saved path.
            val result1 = deferred1.await()
            deferred2.await()
            return@withContext result1
        }
    }

    /**
     * Resumes with outputPath once the video is saved; an existing parent that is not a directory,
     * or one that cannot be created, fails before any recording starts.
     */
    suspend fun recordToFile(outputPath: String): String = suspendCancellableCoroutine { continuation ->
        val capture = this.videoCapture
        val executor = this.cameraExecutor
        if (capture == null) {
            continuation.resumeWithException(IllegalStateException("videoCapture is null"))
            return@suspendCancellableCoroutine
        }
        if (executor == null) {
            continuation.resumeWithException(IllegalStateException("cameraExecutor is null"))
            return@suspendCancellableCoroutine
        }
        val outFile = File(outputPath)
        val outputDir = outFile.parentFile
        if (outputDir == null || (if (outputDir.exists()) !outputDir.isDirectory else !outputDir.mkdirs())) {
            continuation.resumeWithException(IllegalStateException("创建录像文件夹失败"))
            return@suspendCancellableCoroutine
        }

        val outputOptions = VideoCapture.OutputFileOptions.Builder(outFile).build()
        // Set before startRecording is issued, on the calling thread. It is cleared only by the
        // callbacks.
        recordingFlag.set(true)
        capture.startRecording(outputOptions, executor, object : VideoCapture.OnVideoSavedCallback {
            // Both callbacks check isCompleted first, so a result that arrives after cancellation
            // or an earlier resume does not resume a second time.
            override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
                recordingFlag.set(false)
                if (!continuation.isCompleted) {
                    continuation.resumeWithException(IllegalStateException(message))
                }
            }

            override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
                recordingFlag.set(false)
                if (!continuation.isCompleted) {
                    continuation.resume(outputPath)
                }
            }
        })
        // Cancelling the calling coroutine stops the recorder, which then delivers onVideoSaved or
        // onError and clears the flag.
        continuation.invokeOnCancellation { videoCapture?.stopRecording() }
    }

    /**
     * A no-op unless a recording is in progress.
     */
    fun stopRecording() {
        if (recordingFlag.get()) {
            videoCapture?.stopRecording()
        }
    }

    /**
     * Saves one still image to outputPath and resumes with that path, or throws the
     * ImageCaptureException; parent-folder handling matches recordToFile.
     */
    suspend fun takePicture(outputPath: String): String = suspendCancellableCoroutine { continuation ->
        val capture = this.imageCapture
        val executor = this.cameraExecutor
        if (capture == null) {
            continuation.resumeWithException(IllegalStateException("imageCapture is null"))
            return@suspendCancellableCoroutine
        }
        if (executor == null) {
            continuation.resumeWithException(IllegalStateException("cameraExecutor is null"))
            return@suspendCancellableCoroutine
        }
        val outFile = File(outputPath)
        val outputDir = outFile.parentFile
        if (outputDir == null || (if (outputDir.exists()) !outputDir.isDirectory else !outputDir.mkdirs())) {
            continuation.resumeWithException(IllegalStateException("创建拍照文件夹失败"))
            return@suspendCancellableCoroutine
        }
        val outputOptions = ImageCapture.OutputFileOptions.Builder(outFile)
            .setMetadata(ImageCapture.Metadata().apply {
                // Mirror image when using the front camera
                isReversedHorizontal = (lensFacing == CameraSelector.LENS_FACING_FRONT)
            })
            .build()
        capture.takePicture(outputOptions, executor, object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                continuation.resumeWithException(exception)
            }

            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                continuation.resume(outputPath)
            }
        })
    }

    /**
     * Switches only when the other lens exists on this device; otherwise it does nothing.
     */
    fun switchCamera() {
        if (lensFacing == CameraSelector.LENS_FACING_BACK && hasFrontCamera()) {
            setCameraLensFacing(CameraSelector.LENS_FACING_FRONT)
            return
        }
        if (lensFacing == CameraSelector.LENS_FACING_FRONT && hasBackCamera()) {
            setCameraLensFacing(CameraSelector.LENS_FACING_BACK)
            return
        }
    }

    fun toggleSupportLine() {
        supportLineView.visibility = if (supportLineView.visibility == VISIBLE) GONE else VISIBLE
    }

    fun setSupportLineVisible(visible: Boolean) {
        supportLineView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * These getters fall back to 1.0f when no camera is bound or no zoom state is available yet.
     */
    fun getMaxZoomRatio(): Float {
        return camera?.cameraInfo?.zoomState?.value?.maxZoomRatio ?: 1.0f
    }

    fun getMinZoomRatio(): Float {
        return camera?.cameraInfo?.zoomState?.value?.minZoomRatio ?: 1.0f
    }

    fun getZoomRatio(): Float {
        return camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 1.0f
    }

    /**
     * Updates zoomRatioLiveData only after the camera accepts the ratio; postValue is used because
     * the callback runs on whichever thread completes the future.
     */
    fun setZoomRatio(zoomRatio: Float) {
        val camera = this.camera
        if (camera == null) {
            logError("CameraXView", "Failed to set zoom ratio")
            return
        }
        val listenableFuture = camera.cameraControl.setZoomRatio(zoomRatio)
        Futures.addCallback(listenableFuture,
            object : FutureCallback<Void> {
                override fun onSuccess(result: Void?) {
                    zoomRatioLiveData.postValue(zoomRatio)
                }

                override fun onFailure(t: Throwable) {
                    throw RuntimeException(t)
                }
            },
            CameraXExecutors.directExecutor()
        )
    }

    /**
     * The Boolean is the torch on/off value passed straight to enableTorch; the runnable runs on
     * the main thread once the request completes, whether or not it succeeded, and never runs when
     * no camera is bound.
     */
    fun enableTorch(handleOnInvisibleEvent: Boolean, runnable: Runnable) {
        val cameraControl = camera?.cameraControl
        if (cameraControl != null) {
            val listenableFuture = cameraControl.enableTorch(handleOnInvisibleEvent)
            listenableFuture?.addListener(runnable, ContextCompat.getMainExecutor(context))
        }
    }

    fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    fun hasFlashUnit(): Boolean {
        return camera?.cameraInfo?.hasFlashUnit() ?: false
    }

    fun isRecording(): Boolean {
        return recordingFlag.get()
    }

    fun isTorchOn(): Boolean {
        // Compares the current torch state with 1 and is false while no state is available.
        return camera?.cameraInfo?.torchState?.value == 1
    }

    /**
     * False while unbound, since getMaxZoomRatio then returns 1.0f.
     */
    fun canZoom(): Boolean {
        return getMaxZoomRatio() != 1.0f
    }

    /**
     * Rounds half up; for example 75 dp at density 3.0 gives 225.5, truncated to 225.
     */
    fun dpToPx(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Also called on every layout, but bindUseCases returns immediately unless bindCamera left a
     * pending owner.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bindUseCases()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredWidth > 0 && measuredHeight > 0) {
            bindUseCases()
        }
    }

    /**
     * The scale detector sees every event; two-finger events are consumed when zoom is possible,
     * and a one-finger release before the long-press timeout counts as a tap.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomGestureEnabled) {
            scaleDetector.onTouchEvent(event)
        }

        if (event.pointerCount == 2 && zoomGestureEnabled && canZoom()) {
            return true
        }

        if (event.pointerCount == 1 && event.action == MotionEvent.ACTION_UP && event.eventTime - event.downTime < ViewConfiguration.getLongPressTimeout()) {
            // Kept so performClick knows where the tap landed.
            lastTouchEvent = event
            performClick()
        }
        return true
    }

    private var lastTouchEvent: MotionEvent? = null
    /**
     * Focuses at the stored tap, or at the view centre when the click comes without a touch, such
     * as from accessibility; the event is cleared so a later such click falls back to the centre
     * again.
     */
    override fun performClick(): Boolean {
        val ev = lastTouchEvent
        val x = ev?.x ?: (width / 2f)
        val y = ev?.y ?: (height / 2f)
        focusAt(x, y)
        lastTouchEvent = null
        return super.performClick()
    }

    /**
     * Acts as its own scale listener: the listener must exist before the superclass constructor
     * runs, so a delegating listener is passed first and pointed back at this object afterwards.
     */
    private inner class ZoomScaleDetector : ScaleGestureDetector, ScaleGestureDetector.OnScaleGestureListener {
        constructor(context: Context) : this(context, DelegatingScaleListener())
        constructor(context: Context, scaleListener: DelegatingScaleListener)
                : super(context, scaleListener) {
            scaleListener.setDelegate(this)
        }

        /**
         * Doubles the pinch change before applying it: 1.1 becomes 1.2 and 0.9 becomes 0.8, so at
         * zoom 2.0 a 1.1 pinch requests 2.4, then clamped to the camera's range.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var scaleFactor = detector.scaleFactor
            scaleFactor = if (scaleFactor > 1) {
                (scaleFactor - 1) * 2 + 1
            } else {
                1 - (1 - scaleFactor) * 2
            }
            val newZoomRatio = getZoomRatio() * scaleFactor
            val newZoomRatio2 = clampValue(newZoomRatio, getMaxZoomRatio(), getMinZoomRatio())
            setZoomRatio(newZoomRatio2)
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }

    /**
     * Forwards only onScale to the delegate; other callbacks keep the SimpleOnScaleGestureListener
     * defaults, and onScale returns false until a delegate is set.
     */
    class DelegatingScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var delegate: ScaleGestureDetector.OnScaleGestureListener? = null
        fun setDelegate(delegate: ScaleGestureDetector.OnScaleGestureListener) {
            this.delegate = delegate
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            return delegate?.onScale(detector) ?: false
        }
    }
}
