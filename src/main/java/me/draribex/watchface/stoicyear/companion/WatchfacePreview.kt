/*
 * Renders a preview of the watch face: a device frame image with an analog clock drawn over it.
 * WatchfacePreview picks a dial drawable for the current day of the month by resource name,
 * falling back to a default dial. It then passes that dial and three hand painters to
 * AnalogClockImages. That composable reads the time once, turns it into starting angles, and spins
 * each hand with its own endless linear rotation from one shared infinite transition, so the hands
 * keep moving without reading the clock again.
 */
package me.draribex.watchface.stoicyear.companion

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Calendar
import java.util.Locale
import me.draribex.watchface.stoicyear.R

@Composable
fun WatchfacePreview(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {

        val context = LocalContext.current
        // The day is read once and remembered, so the dial stays the same until this composable
        // leaves composition, even if the date changes while it is shown.
        val currentDay = remember {
            Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        }

        val backgroundId = remember {
            // Day 7 gives "bg_en_07". Locale.US keeps the digits in ASCII whatever the device
            // locale is.
            val background = String.format(Locale.US, "bg_en_%02d", currentDay)
            // getIdentifier returns 0 when no drawable with that name exists in this package.
            val dynamicBgRes = context.resources.getIdentifier(
                background, "drawable", context.packageName
            )
            if (dynamicBgRes != 0) dynamicBgRes else R.drawable.background
        }

        // The frame is the first child, so everything after it in the Box is drawn on top of it.
        Image(
            painter = painterResource(R.drawable.galaxy_watch_8),
            contentDescription = stringResource(R.string.content_description_frame),
            modifier = Modifier.fillMaxSize()
        )


        val dialPainter = painterResource(backgroundId)
        val hourPainter = painterResource(R.drawable.hour_hand)
        val minutePainter = painterResource(R.drawable.minute_hand)
        val secondPainter = painterResource(R.drawable.second_hand)

        // The uneven padding fits the square clock inside the frame's screen area. A pivotY of 0.5
        // rotates the hands around the centre of their images.
        AnalogClockImages(
            dial = dialPainter,
            hour = hourPainter,
            minute = minutePainter,
            second = secondPainter,
            modifier = Modifier
                .aspectRatio(1f)
                .padding(start = 65.dp, // padding from left
                    top = 80.dp,   // padding from top
                    end = 65.dp, // padding from right
                    bottom = 55.dp // padding from bottom
                ),
            pivotY = 0.5f, // offset from the top
        )
    }
}

/**
 * pivotY is the vertical rotation centre as a fraction of each hand image's height, measured from
 * the top. All three hands share it and turn around their horizontal centre.
 */
@Composable
fun AnalogClockImages(
    dial: Painter,
    hour: Painter,
    minute: Painter,
    second: Painter,
    modifier: Modifier = Modifier,
    pivotY: Float = 0.9f, // offset from the top
) {
    // The Calendar is remembered, so the time is sampled only once. Recompositions do not re-sync
    // the hands, which rely on the animation durations matching real time.
    val now = remember { Calendar.getInstance() }
    // HOUR is the 12-hour field, so both noon and midnight give 0.
    val h = now.get(Calendar.HOUR)        // 0..11
    val m = now.get(Calendar.MINUTE)      // 0..59
    val s = now.get(Calendar.SECOND)      // 0..59
    val ms = now.get(Calendar.MILLISECOND)

    // initial angles
    val secInitial  = (s + ms / 1000f) * 6f
    // Each minute is worth 6 degrees. At 10:15:30, the minute hand starts at (15 + 0.5) × 6 = 93
    // degrees, the hour hand at (10 + 0.25) × 30 = 307.5 degrees, and the second hand at 30 × 6 =
    // 180 degrees.
    val minInitial  = (m + s / 60f) * 6f
    val hourInitial = (h + m / 60f) * 30f

    val infinite = rememberInfiniteTransition(label = "clock")

    // one full rotation per 12 hours
    val hourTarget = hourInitial + 360f
    // infiniteRepeatable restarts from initialValue by default. That start is exactly 360 degrees
    // short of the target, so each restart draws the hand in the same place and no jump is
    // visible.
    val hourRot by infinite.animateFloat(
        initialValue = hourInitial,
        targetValue = hourTarget,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 60 * 1000 * 60 * 12, // 12 h
                easing = LinearEasing,
                delayMillis = 0 ),
        ),
        label = "hour"
    )

    // one full rotation per hour (60 min)
    val minuteTarget = minInitial + 360f
    // The hand moves 360 degrees per hour, which is 6 degrees per minute, matching the rate used
    // in minInitial.
    val minRot by infinite.animateFloat(
        initialValue = minInitial,
        targetValue = minuteTarget,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 60 * 1000 * 60, // 1 h
                easing = LinearEasing,
            delayMillis = 0 ),
        ),
        label = "minute"
    )

    // one full rotation per minute (60 s)
    val secondTarget = secInitial + 360f
    // The hand moves 360 degrees in 60,000 ms, which is 6 degrees per second.
    val secRot by infinite.animateFloat(
        initialValue = secInitial ,
        targetValue = secondTarget,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 60 * 1000, // 1 min
                easing = LinearEasing ,
                delayMillis = 0 ),
        ),
        label = "second"
    )

    // Children are drawn in order: dial first, then hour, minute and second hands, so the
    // red-tinted second hand sits on top.
    Box(modifier, contentAlignment = Alignment.Center) {
        // Dial under the hands
        Image(
            painter = dial,
            contentDescription = stringResource(R.string.content_description_dial),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillHeight,
        )

        // Hour
        Image(
            painter = hour,
            contentDescription = stringResource(R.string.content_description_hour_hand),
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    rotationZ = hourRot,
                    transformOrigin = TransformOrigin(0.5f, pivotY)
                ),
            contentScale = ContentScale.Fit
        )

        // Minutes
        Image(
            painter = minute,
            contentDescription = stringResource(R.string.content_description_minute_hand),
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    rotationZ = minRot,
                    transformOrigin = TransformOrigin(0.5f, pivotY)
                ),
            contentScale = ContentScale.Fit
        )

        // Seconds
        Image(
            painter = second,
            contentDescription = stringResource(R.string.content_description_second_hand),
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer(
                    rotationZ = secRot,
                    transformOrigin = TransformOrigin(0.5f, pivotY) // shifted center
                ),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color = Color.Red)
        )
    }
}
